package com.sun.netstorage.mgmt.esm.logic.alarmservice.impl;

import com.sun.netstorage.mgmt.esm.logic.alarmservice.api.AlarmSummarySortFields;

/**
 * This class is an internal class used to convert from a listing of
 * all properties to be sorted upon to a set of strings that
 * can be used to modify a pre-defined SQL statement.  The strings 
 * are the FROM, WHERE, and ORDERBY.
 */
public class AlarmSummarySortFieldsImpl implements AlarmSummarySortFields {
    
    private static final String sccs_id = "@(#)AlarmSummarySortFieldsImpl.java 1.9   04/01/28 SMI";

    private static final String TYPE_BUNDLE
            = "com.sun.netstorage.mgmt.esm.logic.identity.api.Type";

    private int[] sortProps = null;
    private String localeStr = null;
    private AlarmSummarySort alarmSummarySort = null;

    /**
     * Constructor
     * @param sortProps array of properties to sort upon
     * @param localeStr the locale
     */
    public AlarmSummarySortFieldsImpl(int[] sortProps, String localeStr) {
        // A null or empty array is rejected here, so the builders below can always index
        // sortProps.
        if ( (sortProps == null) || (sortProps.length == 0)) {
            throw new IllegalArgumentException("empty sortProps");
        }

        // The caller's array is kept, not copied, so later changes to it show up in the next
        // getSortString call.
        this.sortProps = sortProps;
        this.localeStr = localeStr;

        // create the object for the strings
        alarmSummarySort = new AlarmSummarySort();
    }

    /**
     * Get the object that contains the separate strings that can
     * be used to modify a pre-defined SQL statement
     * @return AlarmSummarySort
     */
    public AlarmSummarySort getSortString() {

        // Each call rebuilds the strings from sortProps into the same AlarmSummarySort instance,
        // so every caller gets that one shared object. A setter runs only when its fragment is
        // non-empty; an unused fragment stays null.
        createFromWhereStr();

        createOrderByStr();

        return alarmSummarySort;
    }

    /**
     * Create the strings to be added to the from and where clauses
     * of the SQL statement.
     */
    private void createFromWhereStr() {

        // These flags add each join only once, even when both the ascending and descending code
        // for a field appear. They also keep the AND separators right.
        boolean whereAddedV1 = false;
        boolean fromTypeAddedV1 = false;
        boolean fromAlarmTypeAddedV1 = false;

        StringBuffer fromBuf = new StringBuffer();
        StringBuffer whereBuf = new StringBuffer();

        for (int ix = 0; ix < sortProps.length; ix++) {
            int sortProp = sortProps[ix];

            switch (sortProp) {
                case 4: // element flavor ascending
                case 5: // element flavor descending
                    // need to add ", LocalizeProps lpElementFlavor "
                    if (fromTypeAddedV1 == false) {
                        fromTypeAddedV1 = true;
                        // Starts with a comma because it is appended after the table list already
                        // in the FROM clause.
                        fromBuf.append(", LocalizeProps lpElementFlavor ");

                        // now add to the WHERE the join, type resource bundle,
                        // and locale

                        if (whereAddedV1 == false) {
                            // nothing in the where statement yet
                            whereAddedV1 = true;
                        } else {
                            // Later joins are joined to earlier ones with AND, which gives " (a)
                            // AND (b) ".
                            whereBuf.append(" AND ");
                        }

                        whereBuf.append("(lpElementFlavor.ResBundle = '");
                        whereBuf.append(TYPE_BUNDLE);
                        whereBuf.append("' AND ");
                        whereBuf.append("lpElementFlavor.Key = ea.ElementFlavorKey AND ");
                        whereBuf.append("lpElementFlavor.Locale = '");
                        // The locale is embedded as a quoted literal, so any quote in it is
                        // doubled first.
                        whereBuf.append(escapeSqlLiteral(localeStr));
                        whereBuf.append("') ");
                    }
                    break;

                case 16: // alarm type ascending
                case 17: // alarm type descending
                    // need to add ", LocalizeProps lpAlarmType "
                    if (fromAlarmTypeAddedV1 == false) {
                        fromAlarmTypeAddedV1 = true;
                        fromBuf.append(", LocalizeProps lpAlarmType ");

                        // now add to the WHERE the join, type resource bundle,
                        // and locale

                        if (whereAddedV1 == false) {
                            // nothing in the where statement yet
                            whereAddedV1 = true;
                        } else {
                            whereBuf.append(" AND ");
                        }

                        whereBuf.append("(lpAlarmType.ResBundle = '");
                        whereBuf.append("com.sun.netstorage.mgmt.esm.logic.alarmservice.api.Alarm");
                        whereBuf.append("' AND ");
                        whereBuf.append("lpAlarmType.Key = ea.AlarmTypeKey AND ");
                        whereBuf.append("lpAlarmType.Locale = '");
                        whereBuf.append(escapeSqlLiteral(localeStr));
                        whereBuf.append("') ");
                    }
                    break;

                default:
                    // no addition to FROM/WHERE for other fields
            }
        }

        // For {4, 16} this gives ", LocalizeProps lpElementFlavor , LocalizeProps lpAlarmType  ".
        if (fromBuf.length() > 0) {
            fromBuf.append(" ");
            alarmSummarySort.setFromStr(fromBuf.toString());
        }

        if (whereBuf.length() > 0) {
            // Bracketing the whole condition lets the caller AND it onto an existing WHERE clause
            // without precedence problems.
            whereBuf.insert(0, " ( ");
            whereBuf.append(" ) ");
            alarmSummarySort.setWhereStr(whereBuf.toString());
        }
    }

    /**
     * Double any single quotes so the value stays inside its SQL string literal.
     * A null value is passed through unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        // For example "it's" becomes "it''s".
        return value.replace("'", "''");
    }

    /**
     * Create the strings to be added to the orderby clause
     * of the SQL statement.
     *
     */
    private void createOrderByStr() {

        boolean orderByAdded = false;
        StringBuffer orderByBuf = null;

        // Terms keep the order of sortProps, so earlier codes are the major sort keys.
        // Unrecognized codes are skipped.
        for (int ix = 0; ix < sortProps.length; ix++) {
            int sortProp = sortProps[ix];
            String fieldSortStr = getFieldSortString(sortProp);

            if (fieldSortStr != null) {
                if (orderByAdded == true) {
                    orderByBuf.append(", ");
                } else {
                    // create the buffer on the first field
                    orderByAdded = true;
                    // The buffer is created only when the first recognized code is found. If no
                    // code is recognized, orderByStr stays null.
                    orderByBuf = new StringBuffer();
                }

                orderByBuf.append(fieldSortStr);
            }
        }

        if (orderByBuf != null) {
            // For {0, 11} the result is " ORDER BY ElementName ASC, SourceTime DESC ".
            orderByBuf.insert(0, " ORDER BY ");
            orderByBuf.append(" ");
            alarmSummarySort.setOrderByStr(orderByBuf.toString());
        }
    }

    /**
     * Given an element of sort properties, convert to a string
     * for the ORDER BY statement.
     * @param sortProp  the context specific sort property
     * @return a String to use in the ORDER BY clause
     */
    public static String getFieldSortString(int sortProp) {

        // Codes 4, 5, 16 and 17 refer to join aliases, so they are valid only with the FROM/WHERE
        // text built in createFromWhereStr.
        String fieldSortStr = null;

        switch (sortProp) {
            case 16: // alarm type ascending
                fieldSortStr = "lpALarmType.SeqNum ASC";
                break;
            case 17: // alarm type descending
                fieldSortStr = "lpALarmType.SeqNum DESC";
                break;

            case 4: // element flavor ascending
                fieldSortStr = "lpElementFlavor.SeqNum ASC";
                break;
            case 5: // element flavor descending
                fieldSortStr = "lpElementFlavor.SeqNum DESC";
                break;

            case 0: // element name ascending
                fieldSortStr = "ElementName ASC";
                break;
            case 1: // element name descending
                fieldSortStr = "ElementName DESC";
                break;

            case 10: // source time ascending
                fieldSortStr = "SourceTime ASC";
                break;
            case 11: // source time descending
                fieldSortStr = "SourceTime DESC";
                break;

            case 18: // associated resource ascending
                fieldSortStr = "ParentDisplayName ASC";
                break;
            case 19: // associated resource descending
                fieldSortStr = "ParentDisplayName DESC";
                break;

            case 8: // severity ascending
                fieldSortStr = "Severity ASC";
                break;
            case 9: // severity descending
                fieldSortStr = "Severity DESC";
                break;

            case 12: // alarm state ascending
                fieldSortStr = "State ASC";
                break;
            case 13: // alarm state descending
                fieldSortStr = "State DESC";
                break;

            case 14: // summary text ascending
                fieldSortStr = "Subject ASC";
                break;
            case 15: // summary text descending
                fieldSortStr = "Subject DESC";
                break;

            default:
                fieldSortStr = null;
        }
        
        return fieldSortStr;
    }

    /**
     * The created strings.
     */
    public static class AlarmSummarySort {

        private String fromStr = null;
        private String whereStr = null;
        private String orderByStr = null;

        /**
         * Get the From string.
         * @return the string to add to the FROM part of the SQL statement
         */
        public String getFromStr() {
            return fromStr;
        }

        /**
         * Get the WHERE sub-clause string.
         * @return the string to add to the WHERE part of the SQL statement
         */
        public String getWhereStr() {
            return whereStr;
        }

        /**
         * Get the String for the ORDERBY clause of the SQL statement.
         * @return the string to add to the ORDERBY part of the SQL statement
         */
        public String getOrderByStr() {
            return orderByStr;
        }

        public void setFromStr(String fromStr) {
            this.fromStr = fromStr;
        }

        public void setWhereStr(String whereStr) {
            this.whereStr = whereStr;
        }

        public void setOrderByStr(String orderByStr) {
            this.orderByStr = orderByStr;
        }

        /**
         * Debug output string
         */
        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append("AlarmSummarySort{");
            buf.append("fromStr=<");
            buf.append(fromStr);
            buf.append(">, whereStr=<");
            buf.append(whereStr);
            buf.append(">, orderByStr=<");
            buf.append(orderByStr);
            buf.append(">}");
            return buf.toString();
        }

    }

}
