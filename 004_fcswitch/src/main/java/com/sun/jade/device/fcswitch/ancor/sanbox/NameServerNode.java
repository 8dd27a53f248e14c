/*
 * Decodes a name-server reply's data field as a node record. The superclass constructor loads the
 * whole reply first. The data bytes are then copied into a second block laid out as an 8-byte node
 * name, a length byte, a 255-byte symbolic name and further fixed fields.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

public class NameServerNode extends NameServer
{
    private static VariableDefinition [] ns_get_all_2_ret_s = {
        new VariableDefinition("node_name",  8),
        new VariableDefinition("sym_node_length",  1),
        new VariableDefinition("sym_node_name",  255),
        new VariableDefinition("init_proc_assoc", 4, 2),
        new VariableDefinition("ip_addr", 4, 4),
        new VariableDefinition("class_of_service",  4),
        new VariableDefinition("fc_4_types", 4, 8),
    };

    /**
     * Field initializers run after super(data) returns but before the rest of the constructor, so
     * this block exists when useData is called.
     */
    private DataBlock nodeBlock = new DataBlock(ns_get_all_2_ret_s);


    public NameServerNode(byte [] data)
    {
        super(data);
        nodeBlock.useData(block.getVariableBytes("data"));
    }

    public long getWorldWideName()
    {
        return(nodeBlock.getVariableValue("node_name"));
    }

    public String getSymNodeName()
    {
        int length = (int) nodeBlock.getVariableValue("sym_node_length");
        byte [] name = nodeBlock.getVariableBytes("sym_node_name");
        // The length byte is at most 255, which fits the name array; the bytes are decoded with
        // the platform default charset.
        return (new String(name,0,length));
    }

    private static final String sccs_id = "@(#)NameServerNode.java	1.1 10/08/01 SMI";
}
