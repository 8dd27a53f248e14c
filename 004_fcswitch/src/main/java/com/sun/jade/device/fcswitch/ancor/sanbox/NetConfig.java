/*
 * Requests and decodes the switch's IP settings. The no-argument constructor builds a request
 * carrying command 0x84. The byte-array constructor loads a reply laid out as six 4-byte fields,
 * and each getter reads one field by name as an int.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

public class NetConfig extends SanboxHeader
{
    private static final String sccs_id = "@(#)NetConfig.java	1.1 10/08/01 SMI";

	private static final int AN_UTIL_GET_IP_CFG = 0x84;

    private static VariableDefinition [] ret = {
        new VariableDefinition("netAddress",  4),
        new VariableDefinition("netMask",  4),
        new VariableDefinition("broadcast",  4),
        new VariableDefinition("gateway",  4),
        new VariableDefinition("useBootp",  4),
        new VariableDefinition("arpTimeout",  4)
	};

	public NetConfig()
	{
		super(ret);
		setCommand(AN_UTIL_GET_IP_CFG);
	}
	
    public NetConfig(byte [] data)
    {
        super(ret);
        block.useData(data);
    }
	
	public int getNetAddress()
	{
		// Bytes 0A 00 00 01 read big-endian give 0x0A000001.
		return (int) block.getVariableValue("netAddress");
	}
	
	public int getNetMask()
	{
		return (int) block.getVariableValue("netMask");
	}

	public int getBroadcast()
	{
		return (int) block.getVariableValue("broadcast");
	}

	public int getGateway()
	{
		return (int) block.getVariableValue("gateway");
	}
	
	public int getUseBootp()
	{
		return (int) block.getVariableValue("useBootp");
	}

	public int getArpTimeout()
	{
		return (int) block.getVariableValue("arpTimeout");
	}
}
