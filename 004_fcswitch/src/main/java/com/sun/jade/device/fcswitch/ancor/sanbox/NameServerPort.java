/*
 * Decodes a name-server reply's data field as a port record. The superclass constructor loads the
 * reply. The data bytes are then copied into portBlock, and each getter reads from that second
 * block rather than from the reply.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

public class NameServerPort extends NameServer
{
    private static VariableDefinition [] ns_get_all_1_ret_s = {
        new VariableDefinition("port_type",  1),
        new VariableDefinition("fc_addr",  1,3),
        new VariableDefinition("port_name",  8),
        new VariableDefinition("sym_port_length",  1),
        new VariableDefinition("sym_port_name",  255)
    };

    /**
     * port_type is at 0, fc_addr at 1 to 3, port_name at 4, the length byte at 12 and the name at
     * 13, so 268 of the 494 data bytes are used.
     */
    private DataBlock portBlock = new DataBlock(ns_get_all_1_ret_s);

    public NameServerPort(byte [] data)
    {
        super(data);
        portBlock.useData(block.getVariableBytes("data"));
    }

    public int getPortType()
    {
        return((int)portBlock.getVariableValue("port_type"));
    }

    public int getFCAddr()
    {
        return((int)portBlock.getVariableValue("fc_addr"));
    }    

    public long getWorldWideName()
    {
        return(portBlock.getVariableValue("port_name"));
    }

    public String getSymPortName()
    {
        int length = (int) portBlock.getVariableValue("sym_port_length");
        byte [] name = portBlock.getVariableBytes("sym_port_name");
        // Only the first length bytes form the name, decoded with the platform default charset.
        return (new String(name,0,length));
    }

    private static final String sccs_id = "@(#)NameServerPort.java	1.1 10/08/01 SMI";
}
