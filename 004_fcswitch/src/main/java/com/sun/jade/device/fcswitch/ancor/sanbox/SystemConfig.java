/*
 * Builds the request for a switch's system configuration and decodes its reply, which holds an
 * uptime value and a description of up to COUNT one-wide characters. getSystemConfigRequest wraps
 * the command and sub command codes in a SimpleSubCommand. The byte-array constructor lays a reply
 * over config_reply so the getters can read it.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * 
GSMCommand   = 0x30
GSMSubCmd    = 0x204

 */
public class SystemConfig extends SanboxHeader {
	
	/** SCCS ID String. */
    private final static String sccs_id = "@(#)SystemConfig.java\t1.3 10/08/01 SMI";
    
	private final static int	COUNT = 64;
	private final static int COMMAND     	 = 0x30;
	private final static int SUB_COMMAND  	 = 0x204;

    /**
     * Reply layout: sub_cmd first, then uptime, then COUNT one-wide elements that form the
     * description.
     */
    private static VariableDefinition config_reply[] = {
    	new VariableDefinition("sub_cmd", 4),
        new VariableDefinition("sysUpTime", 4),
		new VariableDefinition("sysDescr", 1, COUNT), };

	public static byte[] getSystemConfigRequest() {
        return new SimpleSubCommand(COMMAND,SUB_COMMAND).getBytes();
	}
	
	public SystemConfig(byte b[]) { 
		super(config_reply); 
		block.useData(b);
	}

	public long getSysUpTime() { 
		return block.getVariableValue("sysUpTime"); 
	}
    
	/**
	 * Reads elements in order and stops at the first zero, so elements 'S', 'W', 0 give "SW"; if
	 * there is no zero, all 64 are used.
	 */
	public String getSysDescr() { 	
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < COUNT; i++) {
			int value = (int) block.getVariableValue("sysDescr", i);
			if (value != 0)
				sb.append((char)value);
			else
				break;
		}
		return sb.toString(); 
	}

	public String toString() { 
		StringBuffer sb = new StringBuffer();
		sb.append("System Uptime: ");
		// Appends the raw uptime value followed by an s suffix.
		sb.append(getSysUpTime() +"s"+ "\n");
		sb.append("System Description: ");
		sb.append(getSysDescr() + "\n");
		return sb.toString(); 
	}
	
    /**
     * For unit testing. 
     */
    public static class Test extends UnitTest {
        public void test() {
            byte b1[] = new byte[100];
            for (int i = 0; i < 100; i++) {
                b1[i] = (byte)i;
            }
            assertNotNull( new SystemConfig(b1) );
        }
    }
            
}
