package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

import java.util.Map;

/**
 * Container classs used to assemble a collection of {@link JobFilter}s
 * and apply them to JobService to further refine results.
 */


public class JobAggregateFilter extends JobFilter {

    /**
     * <code>AND</code> This filter will return only jobs that satisfy all member
     * filters.
     */
    public static final int AND = 20;

    /**
     * <code>NAND</code> ( not ( and ) ) This filter will return only jobs that fail to satisfy all member
     * filters.
     */
    public static final int NAND = 21;

    /**
     * <code>OR</code> This filter will return only jobs that satisfy any member
     * filters.
     */
    public static final int OR = 22;

    /**
     * <code>NOR</code> ( not ( or ) ) This filter will return only jobs that fail to satisfy any member
     * filters.
     */
    public static final int NOR = 23;

    /**
     * Shared with COMPLETE_OK by reference.
     */
    private static final JobFilter[] defaults = { JobFilter.TRACKED, JobFilter.OK };

    // operator and the filters it combines
    int operator;
    JobFilter[] value;

    public static final JobAggregateFilter TRACK_ACT =
            new JobAggregateFilter(AND,
                                   new JobFilter[] { JobFilter.TRACKED, JobFilter.ACTIVE });

    public static final JobAggregateFilter COMPLETE_OK =
            new JobAggregateFilter(AND, defaults);

    public static final JobAggregateFilter COMPLETE_NOTOK =
            new JobAggregateFilter(AND, new JobFilter[] { JobFilter.TRACKED, JobFilter.NOT_OK });


    /**
     * Constructor.<br>
     * Pre: operator is legal ( AND, NAND, OR, or NOR ), operands has a valid
     * array of one or more JobFilters<br>
     * Post: this constructor will create a filter
     * @param operator the boolean operator ( AND, NAND, OR, or NOR )
     * @param filters the filters on which the operator acts
     */
    public JobAggregateFilter(int operator, JobFilter[] filters) {

        this.operator = operator;
        // The array is kept as given, not copied, so later changes by the caller alter this
        // filter.
        this.value = filters;

    }


    /**
     *
     * Returns true if this JobFilter object matches the supplied
     * map.
     * @param props the map to test the member filters against
     * @return True if this JobFilter matches the map, false otherwise
     *
     */
    public boolean matches( Map props) {
        boolean result = true;
        boolean local;

        for ( int i = 0; i < value.length; i++ ) {

            local = value[i].matches(props);

            // AND and NOR return false on the first deciding member (a miss for AND, a match for
            // NOR); OR and NAND return true on theirs (a match for OR, a miss for NAND).
            switch( operator ) {
            case AND:
                if ( !local ) return false;
                break;
            case NAND:
                if ( !local ) return true;
                break;
            case NOR:
                if ( local ) return false;
                break;
            case OR:
                if ( local ) return true;
                break;
            }
        }

        // end of all filters: no member decided, so AND and NOR hold and OR and NAND do not
        return operator != OR && operator != NAND;
    }

}
