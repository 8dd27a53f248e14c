/*
 * Builds the hard-zone query and decodes its reply. The request bytes come from SimpleSubCommand
 * with command 0x30 and sub-command 0x26. The byte-array constructor loads a reply laid out by ret
 * into the inherited block, and each getter reads its field from that block by name.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

public class HardZone extends SanboxHeader
{
	private static final String sccs_id = "@(#)HardZone.java	1.3 10/08/01 SMI";

	private static final int MAX_NUM_HRD_ZONES = 16;
	private static final int COMMAND = 0x30;
	private static final int SUB_COMMAND = 0x26;

	private static VariableDefinition [] req = {
		new VariableDefinition("sub_cmd", 4),
		new VariableDefinition("chksum", 4)
	};

	public static byte [] getHardZoneRequest()
	{
		return new SimpleSubCommand(COMMAND, SUB_COMMAND).getBytes();
	}

	/**
	 * sub_cmd is at 0 and hard_zones_enable at 4, the two count bytes are at 8 and 9, two reserved
	 * bytes follow, and 16 eight-byte zone entries start at offset 12, 140 bytes in all.
	 */
	private static VariableDefinition [] ret = {
		new VariableDefinition("sub_cmd", 4),
		new VariableDefinition("hard_zones_enable", 4),
		new VariableDefinition("num_of_hard_zones", 1),
		new VariableDefinition("num_of_ports", 1),
		new VariableDefinition("reserved", 1, 2),
		new VariableDefinition("hard_zones", 8, MAX_NUM_HRD_ZONES)
	};

	public HardZone(byte [] data)
	{
		super(ret);
		block.useData(data);
	}
	
	public int getHardZonesEnable()
	{
		// The 4-byte field is read big-endian and cast to int, so a set top bit gives a negative
		// value.
		return (int) block.getVariableValue("hard_zones_enable");
	}
		
    public int getNumOfHardZones()
    {
        return (int) block.getVariableValue("num_of_hard_zones");
    }

    public int getNumOfPorts()
    {
        return (int) block.getVariableValue("num_of_ports");
    }

	/**
	 * Reports only the zone count.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();

        result.append("Num of Hard Zones:  ");
		result.append(getNumOfHardZones());
		result.append("\n");
		return (result.toString());
	}
	
	public static class Test extends UnitTest
	{
	    public void test ()
	    {
		    byte [] data = new byte[100];
		    
		    for (int j = 0; j < 100; j++)
			    data[j] = (byte) j;
		    
		    HardZone hz = new HardZone(data);
		    
		    assertNotNull(hz);
		}
	}	
}
