package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * This class represent a fiber switch
 * WWN zoning utility reply
 */

public class WWNZone extends SanboxHeader
{
    /**
     * Number of wwn_zones records in both request and reply; toString walks exactly this many.
     */
    private static final int NUM_RECORDS_WWN_UTIL_REQ_NAME = 4;
    private static final int COMMAND = 0x30; // 48 //UNIT_TEST 
        //Unit Test is being used for Configuration Management Messages
    private static final int SUB_COMMAND = 0x3c; // 60
        //Used with COMMAND = UNIT_TEST
	//Used with opcode UNIT_TEST
	//Queries nameserver for specified number of WWN 
	//zoning utility records. The returned structure,
	//WWN_NAME_UTIL_REQ_NAME, contains fields to describe
	//the total number of available records as well as
	//returning requested record zoning bitmap information.

    
    private static VariableDefinition[] req = {
		    new VariableDefinition ("sub_cmd", 4),
                    new VariableDefinition ("off_set", 4),
                    new VariableDefinition ("total_num_wwn_entries", 4),
                    new VariableDefinition ("include_name_info", 1),
                    new VariableDefinition ("reserved", 1, 3),

		    //wwn_zones =
		    //NUM_RECORDS_WWN_UTIL_REQ_NAME * sizeof (nsu_name_info_s)
		    //wwn_zone is 40 bytes long
                    new VariableDefinition ("wwn_zones", 40, 4) 

    };


    /**
     * The request is 176 bytes: 16 header bytes (4+4+4+1+3) plus 4 zone records of 40 bytes. Only
     * sub_cmd is set here.
     */
    public static byte [] getWWNZoneRequest () {
        SanboxHeader sb = new SanboxHeader (req);
        sb.setCommand (COMMAND);

        DataBlock db = sb.getBlock ();
        db.setVariable ("sub_cmd", SUB_COMMAND);

        return sb.getBytes ();
    }

    
    /**
     * The reply layout is identical to the request, so the same 176-byte offsets apply.
     */
    private static VariableDefinition[] ret = {
                    new VariableDefinition ("sub_cmd", 4),
                    new VariableDefinition ("off_set", 4),
                    new VariableDefinition ("total_num_wwn_entries", 4),
                    new VariableDefinition ("include_name_info", 1),
                    new VariableDefinition ("reserved", 1, 3),

		    //wwn_zones =
		    //NUM_RECORDS_WWN_UTIL_REQ_NAME * sizeof (nsu_name_info_s)
		    //wwn_zone is 40 bytes long
                    new VariableDefinition ("wwn_zones", 40, 4) 
    };

    /**
     * One wwn_zones record: 8 one-byte name elements plus 8 four-byte bitmap words, 8+32 = 40
     * bytes.
     */
    private static VariableDefinition[] wwn_zone = {
                    new VariableDefinition ("WoldWide_Name", 1, 8),
                    new VariableDefinition ("wwn_zones_bitmap", 4, 8)
    };


    /**
     * To create a WWNZone from reply data
     * @param data The response data containing WWN data
     */

    public WWNZone (byte[] data) {
    	super (ret);
	block.useData (data);
    }

    public int getTotalNumWWNEntries() {
        return (int)block.getVariableValue ("total_num_wwn_entries");
    }

    public String getWoldWideName(int zoneIndex) {
        StringBuffer buff = new StringBuffer();
        DataBlock db = new DataBlock( wwn_zone ) ;
        // zoneIndex is 0 based and must be below 4, the wwn_zones array size.
        db.useData(block.getVariableBytes("wwn_zones",zoneIndex));

        for ( int i = 0 ; i < 8 ; i++) {
            // Each raw byte becomes one char, so the result is always 8 characters, not a hex
            // string.
            char c = (char)db.getVariableValue("WoldWide_Name", i);
            buff.append(c);
        }

        return buff.toString();
    }

    /**
     * To get information from this object represented as a string
     * @return the info from this object
     */

    public String toString () {
        StringBuffer buff = new StringBuffer();
        buff.append("total_num_wwn_entries ");
        buff.append(getTotalNumWWNEntries());

        // Lists all four records whatever total_num_wwn_entries reports.
        for ( int i = 0 ; i < NUM_RECORDS_WWN_UTIL_REQ_NAME ; i++) {
            buff.append("\nzone ");
            buff.append(i+1);
            buff.append(" WWN ");
            buff.append(getWoldWideName(i));
        }
        return buff.toString();
    }


    /** This is a unit test for the class WWNZone */

    public static class Test extends UnitTest {
        /**
         * Only checks that construction from a filled buffer succeeds; no field is read back.
         */
        public void test () {
            byte [] data = new byte[100];

            for ( int i = 0 ; i < 100 ; ++i ) {
                data[i] = (byte)i;
            }

            WWNZone wwn = new WWNZone (data);
	    assertNotNull (wwn);
        }
    }

    private static final String 
    sccs_id = "@(#)WWNZone.java\t1.3 10/08/01 SMI";
}
//end of WWNZone
