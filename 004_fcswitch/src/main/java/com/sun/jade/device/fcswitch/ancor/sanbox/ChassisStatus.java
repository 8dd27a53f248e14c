/*
 * Builds the switch status request and decodes the chassis status reply into typed readings. The
 * reply table lays out a fixed record: a 4-byte first port address, single bytes for port count,
 * power supply, in-order delivery and heat status, a 4-byte temperature, four fan bytes, then 16
 * one-byte GBIC entries and 16 four-byte addresses. The byte-array constructor hands raw reply
 * bytes to the inherited block. Each getter then looks its field up by name in that block, so the
 * names used here must match the table exactly.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

public class ChassisStatus extends SanboxHeader
{
    private static final String sccs_id = "@(#)ChassisStatus.java	1.8 10/08/01 SMI";

    /**
     * OK and FAILURE are compared against the power supply and fan failure bytes, while OK, WARM
     * and OVERHEAT classify the heat status byte; a heat byte of 1 therefore reads as WARM, not
     * FAILURE.
     */
    public static final int OK = 0;
    public static final int FAILURE = 1;

    public static final int WARM = 1;
    public static final int OVERHEAT = 2;
    /**
     * Command code passed to SanboxHeader when the status request is built.
     */
    public static final int UT_SWTCH_STATUS_REQ = 18;
    public static final int NUM_OF_PORTS = 16;

    /**
     * Codes for a GBIC module, numbered 0 to 7, with 7 meaning no module is present.
     */
    public interface GBIC_Types
    {
        public final static short OPTICAL_SW 	       = 0;
        public final static short OPTICAL_LW 	       = 1;
        public final static short OPTICAL_SW2 	       = 2;
        public final static short COPPER_STYLE_ACTIVE  = 3;
        public final static short OPTICAL_LW2 	       = 4;
        public final static short COPPER_STYLE 	       = 5;
        public final static short SERIAL_MODULE_DEFINITION 
                                                       = 6;
        public final static short GBIC_NOT_PRESENT     = 7;
    }

    public static byte[] getChassisStatusRequest(int ms)
    {
        return new SanboxHeader(UT_SWTCH_STATUS_REQ).getBytes();
    }
    
    /**
     * Offsets follow from the sizes in order: first_port_addr at 0, num_of_ports at 4, board_temp
     * at 8, the fan bytes at 12 to 15, gbic_types at 16 and fc_addr at 32, giving 16 + 16 + 64 =
     * 96 bytes in all.
     */
    static VariableDefinition reply [] = {
        new VariableDefinition ("first_port_addr", 4),
        new VariableDefinition ("num_of_ports", 1),
        new VariableDefinition ("power_supply_failed", 1),
        new VariableDefinition ("in_order_delivery_on", 1),
        new VariableDefinition ("board_heat_status", 1),
        new VariableDefinition ("board_temp", 4),
        new VariableDefinition ("fan1_installed", 1),
        new VariableDefinition ("fan2_installed", 1),
        new VariableDefinition ("fan1_failure", 1),
        new VariableDefinition ("fan2_failure", 1),
        new VariableDefinition ("gbic_types", 1, NUM_OF_PORTS),
        new VariableDefinition ("fc_addr", 4, NUM_OF_PORTS)
    };
    
    public ChassisStatus(byte [] data)
    {
        super (reply);
        // useData copies at most the block size, so a 100-byte buffer fills the 96 bytes and the
        // rest is dropped, and a shorter reply leaves the later fields at zero.
        block.useData(data);
    }

    public long getFirstPortAddr ()
    {
        // Four bytes read big-endian; the result is never negative because only 4 of the 8 bytes
        // of the long are filled.
        return (block.getVariableValue("first_port_addr"));
    }
    
    public short getNumOfPorts()
    {
        return ((short) block.getVariableValue("num_of_ports"));
    }
	
    public int getPowerSupplyFailed()
    {
        return ((int) block.getVariableValue("power_supply_failed"));
    }
    
    public String getPowerSupplyFailedString()
    {
        // Any nonzero byte reads as FAILURE, not only the value 1.
        if ((int) block.getVariableValue("power_supply_failed") == OK) 
            return("OK");
        else
            return("FAILURE");
    }
	
    public boolean isInOrderDeliveryOn()
    {
        // Any nonzero byte counts as on.
        if (block.getVariableValue("in_order_delivery_on") == 0)
            return(false);
	else
            return(true);
    }
    public int getBoardHeatStatus()
    {
        return ((int) block.getVariableValue("board_heat_status"));
    }
    
    public String getBoardHeatStatusString()
    {
        int status = (int) block.getVariableValue("board_heat_status");
        String desc = new String();

        // Values outside 0 to 2 give "Unknown" rather than an exception.
        switch (status)
        {
	case OK:
            desc = "OK";
            break;
					
	case WARM:
            desc = "WARM";
            break;
						
	case OVERHEAT:
            desc = "OVERHEAT";
            break;
						
	default:
            desc = "Unknown";
            break;
        }
        return desc;
    }
    
    public int getBoardTemp()
    {
        return ((int) block.getVariableValue("board_temp"));
    }
        
    /**
     * Fan numbers start at 1; any number other than 1 or 2 reports not installed instead of
     * throwing.
     */
    public boolean isFanInstalled(int fan)
    {
        switch(fan)
        {			
        case 1: if (block.getVariableValue("fan1_installed") == 0)
                return(false);
            else
                return(true);
                
        case 2: if (block.getVariableValue("fan2_installed") == 0)
                return(false);
            else
                return(true);

        default:
            return false;
        }
    }
    
    /**
     * Returns the raw failure byte for fans 1 and 2; an unknown fan number reports FAILURE.
     */
    public int getFanStatus(int fan)
    {
        switch(fan)
        {
        case 1:
            return((int) block.getVariableValue("fan1_failure"));
        case 2:
            return((int) block.getVariableValue("fan2_failure"));
        default:
            return(FAILURE);
        }
    }

    public String getFanStatusString(int fan)
    {
        switch(fan)
        {			
        // Same mapping as the power supply string: 0 is OK and any other byte is FAILURE.
        case 1: if ((int) block.getVariableValue("fan1_failure") == OK)
                return("OK");
            else
                return("FAILURE");
                
        case 2: if ((int) block.getVariableValue("fan2_failure") == OK)
                return("OK");
            else
                return("FAILURE");
        default:
            return("FAILURE");
        }
    }
    
    public static class Test extends UnitTest
    {
        public void test()
        {
            // Filling bytes 0 to 99 gives each field distinct values; the test only checks that
            // decoding constructs an object.
            byte [] data = new byte[100];
            
            for (int j = 0; j < 100; j++)
                data[j] = (byte) j;
            
            ChassisStatus cs = new ChassisStatus (data);
            
            assertNotNull(cs);
        }
    }    
}
