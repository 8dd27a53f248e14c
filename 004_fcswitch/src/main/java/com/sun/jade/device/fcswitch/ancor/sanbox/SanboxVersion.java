/*
 * Wraps the reply a Sanbox switch sends to a version request, laying its bytes out through the
 * version_reply table of named fields. The byte-array constructor hands the raw reply to the
 * inherited block. Each getter then looks up its field by the same name string used in that table,
 * so renaming an entry there means renaming it in its getter too. isValidVersion and toString
 * build on those getters rather than reading the block directly.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 *  Version reply of a Sanbox switch.
 */
public class SanboxVersion extends SanboxHeader {
	
	/** SCCS ID String. */
    private final static String sccs_id = "@(#)SanboxVersion.java\t1.7 09/20/01 SMI";

    /**
     * Field order here is the order of the reply; inserting or resizing an entry shifts every
     * field after it. The listed widths add up to 68, with the world wide name taking 8 and the
     * MAC address 6.
     */
    static VariableDefinition version_reply[] = {
        new VariableDefinition("util_msg_version", 4),
        new VariableDefinition("flash_revision", 4),
        new VariableDefinition("prom_hw_version", 4),
        new VariableDefinition("prom_sw_version", 4),
        new VariableDefinition("flash_sw_version", 4),
        new VariableDefinition("num_of_quadrants", 4),
        new VariableDefinition("chassis_type", 4),
        new VariableDefinition("chassis_number", 4),
        new VariableDefinition("topology", 4),
        new VariableDefinition("fabric_id", 4),
        new VariableDefinition("module_addr", 4),
        new VariableDefinition("world_wide_name", 8),
        new VariableDefinition("sys_config_reg", 4),
        new VariableDefinition("mac_address", 6),
        new VariableDefinition("reserved", 2),
        new VariableDefinition("long_hw_version", 4)   };
 
    /**
     * Named values for the chassis_type field returned by getChassisType.
     */
    public final static int CHASSIS_TYPE_16PORT = 0; 
    public final static int CHASSIS_TYPE_8PORT = 2; 

    /**
     * Named values for the topology field returned by getTopology.
     */
    public final static int TOPOLOGY_IO_TRANSFER = 0;
    public final static int TOPOLOGY_CROSS_CONNECT = 1;

    /**
     * Builds the layout only, with no reply bytes attached.
     */
    public SanboxVersion() { 
    	super(version_reply); 
    }

    /**
     * The super call must set the layout first so that useData can place b under the named fields.
     */
    public SanboxVersion(byte b[]) { 
    	super(version_reply); 
    	block.useData(b);
    }

    /**
     * Treats the reply as usable only when the hardware version, PROM software version, flash
     * revision, world wide name and MAC address are all non-zero; the first zero found returns
     * false.
     */
    public boolean isValidVersion() {
    	if (getPromHWVersion() == 0)
    		return false;
    	else if (getPromSWVersion() == 0)
    		return false;
    	else if (getFlashRevision() == 0)
    		return false;
    	else if (getWorldWideName() == 0)
    		return false;
    	else if (getMACAddr() == 0)
    		return false;
    	else
    		return true;
    }

	public long getUtilMsgVersion() { 
		return block.getVariableValue("util_msg_version"); 
	}

	public long getFlashRevision() { 
		return block.getVariableValue("flash_revision"); 
	}

	public long getPromHWVersion() { 
		return block.getVariableValue("prom_hw_version"); 
	}

	public long getPromSWVersion() { 
		return block.getVariableValue("prom_sw_version"); 
	}

	public long getFlashSWVersion() { 
		return block.getVariableValue("flash_sw_version"); 
	}

	public long getNumOfQuadrants() { 
		return block.getVariableValue("num_of_quadrants"); 
	}

	public long getChassisType() { 
		return block.getVariableValue("chassis_type"); 
	}

	public long getChassisNumber() { 
		return block.getVariableValue("chassis_number"); 
	}

	public long getTopology() { 
		return block.getVariableValue("topology"); 
	}

	public long getFabricID() { 
		return block.getVariableValue("fabric_id"); 
	}

	public long getModuleAddr() { 
		return block.getVariableValue("module_addr"); 
	}

	public long getWorldWideName() { 
		return block.getVariableValue("world_wide_name"); 
	}

	/**
	 * Joins the high and low 32 bits as hex without zero-padding either half, so a name of
	 * 0x0000000100000abc yields "1abc" rather than a fixed 16-digit string.
	 */
	public String getWorldWideNameString() { 
		return Integer.toHexString( (int) (getWorldWideName()>>32)) 
			+ Integer.toHexString( (int)getWorldWideName());
	}

	public long getSysConfigReg() { 
		return block.getVariableValue("sys_config_reg"); 
	}

	public long getMACAddr() { 
		return block.getVariableValue("mac_address"); 
	}

	public long getLongHWVersion() { 
		return block.getVariableValue("long_hw_version"); 
	}

    /**
     * Prints each version value as hex of its low 32 bits, and prints the WWN and MAC in the same
     * unpadded high-then-low way as getWorldWideNameString.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("HW:     ");
        sb.append(Integer.toHexString((int)getPromHWVersion()));
        sb.append("\nPROM:   ");
        sb.append(Integer.toHexString((int)getPromSWVersion()));
        sb.append("\nFLASH:  ");
        sb.append(Integer.toHexString((int)getFlashRevision()));
        sb.append("\nWWN:    ");
        sb.append( Integer.toHexString( (int) (getWorldWideName()>>32))); 
        sb.append( Integer.toHexString( (int) getWorldWideName())); 
        sb.append("\nMAC:    ");
        sb.append( Integer.toHexString( (int) (getMACAddr()>>32))); 
        sb.append( Integer.toHexString( (int) getMACAddr()));
        sb.append("\n");
	   
        return sb.toString();
    }

    /**
     * For unit testing. 
     */
    public static class Test extends UnitTest {
        /**
         * Fills 100 bytes with 0 to 99 and checks only that construction succeeds, not any field
         * value.
         */
        public void test() {
            byte b1[] = new byte[100];
            for (int i = 0; i < 100; i++) {
                b1[i] = (byte)i;
            }
            assertNotNull( new SanboxVersion(b1) );
        }
    }
}
