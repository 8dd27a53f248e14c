/*
 * Holds the name-server message layouts: a request built from a switch port number, and a reply
 * whose trailing data field subclasses parse further. Both layouts share a twelve-byte head of
 * request code, status bytes, entry index and port fields. Each then fills the rest of the utility
 * data size.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

public class NameServer extends SanboxHeader
{ 
    private static final int UT_NAME_SRVR_MSG = 0x33;

    private static final int MAX_UTIL_PAYLOAD = 128;
    private static final int MAX_UTIL_MSG_SIZE = 512;
    private static final int UTIL_MSG_HDR_SIZE = 12;
    private static final int UTIL_CHECKSUM_SIZE = 4;
    /**
     * 512 - 12 - 4 = 496 bytes; both layouts add up to 506 bytes.
     */
    private static final int MAX_UTIL_DATA_SIZE = (MAX_UTIL_MSG_SIZE - UTIL_MSG_HDR_SIZE - UTIL_CHECKSUM_SIZE);

    //
    // Response protocol for all requests
    //
    protected static VariableDefinition [] ret = {
        new VariableDefinition("request_code",4),
        new VariableDefinition("seq_complete",1),
        new VariableDefinition("msg_rejected",1),
        new VariableDefinition("reason_code",1),
        new VariableDefinition("reason_explanation",1),
        new VariableDefinition("entry_index",2),
        new VariableDefinition("num_of_ports",  1),
        new VariableDefinition("port_num",1),
        new VariableDefinition("data",MAX_UTIL_DATA_SIZE-2),
    };

    //
    // Request block for fc addr request 
    //
    private static VariableDefinition [] fc_addr = {
        new VariableDefinition("request_code",4),
        new VariableDefinition("seq_complete",1),
        new VariableDefinition("msg_rejected",1),
        new VariableDefinition("reason_code",1),
        new VariableDefinition("reason_explanation",1),
        new VariableDefinition("entry_index",2),
        new VariableDefinition("num_of_ports",  1),
        new VariableDefinition("port_num",1),
        new VariableDefinition("switch_port_num",4),
        new VariableDefinition("data",MAX_UTIL_DATA_SIZE-6),
    };

    /**
     * request_code is 2 when extended is true and 1 otherwise. entryIndex and switchPortNum are
     * written big-endian into their 2- and 4-byte fields, and the request data begins at offset
     * 16.
     */
    public NameServer(int switchPortNum, boolean extended, int entryIndex)
    {
        super(fc_addr);
        setCommand(UT_NAME_SRVR_MSG);
        if(extended)
            block.setVariable("request_code", 0x2);
        else
            block.setVariable("request_code", 0x1);
        block.setVariable("entry_index", entryIndex);
        block.setVariable("switch_port_num", switchPortNum);
    }

    /**
     * In the reply layout the data field starts at offset 12 and spans 494 bytes; NameServerNode
     * and NameServerPort copy it into their own blocks.
     */
    public NameServer(byte [] data)
    {
        super(ret);
        block.useData(data);
    }

    private static final String sccs_id = "@(#)NameServer.java	1.2 10/10/01 SMI";
}
