/*
 * Builds the switch's fabric topology request and decodes the reply. getTopologyRequest fills a
 * header laid out by req with the opcode and sub-command and returns its bytes. The reply bytes go
 * to the constructor, which lays them over the ret layout, and the getters read named fields from
 * that block. Link data sits in port_links as sixteen 12-byte records, each decoded on demand with
 * the port_link_s layout.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

public class Topology extends SanboxHeader
{
    private static final int UT_CONFIG_MGMT_MSG = 0x30; // 48
        //Unit Test for Configuration Management Messages

    private static final int CFG_FABRIC_TOPOLOGY_REQ = 0x10; // 16
        //Used with opcode UT_CONFIG_MGMT_MSG
        //Get topology data for the specified port and the next n-1 
        //higher numbered ports.
                

    
    private static VariableDefinition[] req = {
                    new VariableDefinition ("sub_cmd", 4),
                    new VariableDefinition ("first_port", 1),
                    new VariableDefinition ("reserved", 1, 3)
    };

    /**
     * The argument is written into the first_port field; other request fields are left as the new
     * header leaves them.
     */
    public static byte [] getTopologyRequest (int num_ports) {
        SanboxHeader sb = new SanboxHeader (req);
        sb.setCommand (UT_CONFIG_MGMT_MSG);

        DataBlock db = sb.getBlock ();
        db.setVariable ("sub_cmd", CFG_FABRIC_TOPOLOGY_REQ);
        db.setVariable ("first_port", num_ports);

        return sb.getBytes ();
    }



    private static VariableDefinition[] ret = {
                    new VariableDefinition ("sub_cmd", 4),
                    new VariableDefinition ("first_port", 1),
                    new VariableDefinition ("total_ports", 1),
                    new VariableDefinition ("rprt_chassis_num", 1),
                    new VariableDefinition ("rprt_stage_type", 1),
                    new VariableDefinition ("rprt_port0_addr", 4),
                    new VariableDefinition ("port_links", 12, 16)
    };


    /**
     * The reply must follow the ret layout: a 4-byte sub_cmd, four 1-byte fields, a 4-byte
     * address, then 16 link records of 12 bytes.
     */
    public Topology (byte[] data) {
    	super (ret);
	block.useData (data);
    }


    public int getFirstPort () {
    	return (int)block.getVariableValue ("first_port");
    }


    public int getTotalPorts () {
    	return (int)block.getVariableValue ("total_ports");
    }


    public int getRprtChassisNum () {
    return (int)block.getVariableValue ("rprt_chassis_num");
    }


    public int getRprtStageType () {
    return (int)block.getVariableValue ("rprt_stage_type");
    }


    public int getRprtPort0Addr () {
    return (int)block.getVariableValue ("rprt_port0_addr");
    }

    // Index is 0 base which is off by one from the port number
    public int getLinkPortAddr (int portNo) {
    	// A scratch block with the 12-byte port_link_s layout (1+1+1+1+4+4) is filled with one
    	// port_links record, and link_port_addr is its last four bytes, so portNo 2 reads the
    	// third record.
    	DataBlock tmp = new DataBlock (port_link_s);
	tmp.useData (block.getVariableBytes ("port_links", portNo));
	return (int)tmp.getVariableValue ("link_port_addr");
    }	


    private static VariableDefinition[] port_link_s = {
                    new VariableDefinition ("link_chassis_num", 1),
                    new VariableDefinition ("link_stage_type", 1),
                    new VariableDefinition ("link_status", 1),
                    new VariableDefinition ("reserved", 1),
                    new VariableDefinition ("rprt_port_addr", 4),
                    new VariableDefinition ("link_port_addr", 4)
    };



    private static final String 
    sccs_id = "@(#)Topology.java\t1.1 10/08/01 SMI";
}

// end of class Topology
