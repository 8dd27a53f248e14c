/*
 * Builds the request for, and parses the reply to, a per-port loop status query. The int
 * constructor lays out the request format, sets the management command and the loop-status
 * sub-command, and fills in the port number. The byte-array constructor lays the reply format over
 * received bytes so the getters can read fields from it.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

/**
 *
 * port Al_Port_Status (<status_block>)
 *
 */
public class AlPortStatus extends SanboxHeader {

    private static final int UT_CONFIG_MGMT_MSG = 0x30;
    private static final int CFG_ARB_LOOP_STATUS_REQ = 0x57;

    /**
     * Request packet format
     */
    private static VariableDefinition[] req = {
        new VariableDefinition("sub_cmd", 4),
        new VariableDefinition("port_num", 1),
        new VariableDefinition("reserved", 1, 3)
    };

    /**
     * Return packet format
     */
    private static VariableDefinition[] ret = {
        new VariableDefinition("sub_cmd", 4),
        new VariableDefinition("port_num", 1),
        new VariableDefinition("entry_count", 1),
        new VariableDefinition("entries_in_order", 1),
        new VariableDefinition("port_al_pa", 1),
        new VariableDefinition("first_port_addr", 4),
        new VariableDefinition("al_port_addr", 1, 128),
        new VariableDefinition("al_port_status", 1, 128)
    };

    /**
     * Build the request
     */
    public AlPortStatus(int port) {
        super(req);
        // 48 == ut_config_mgmt_msg
        setCommand(UT_CONFIG_MGMT_MSG);
        // 87 ==  CFG_ARB_LOOP_STATUS
        block.setVariable("sub_cmd", (long) CFG_ARB_LOOP_STATUS_REQ);
        block.setVariable("port_num", port);
    }

    public AlPortStatus(byte[] buf) {
        super(ret);
        block.useData(buf);
    }

    /**
     * The cast keeps the low 32 bits, so a stored value of 0x80000000 or above comes back
     * negative; 0x80000000 returns -2147483648.
     */
    public int getFirstPortAddr() {
        // actually a uint32
        return (int) block.getVariableValue("first_port_addr");
    }

    public int getSwitchAlpa() {
        return (int) block.getVariableValue("port_al_pa");
    }

    /**
     * index selects an entry of the 128-entry al_port_addr list; callers use 0 up to
     * getPortEntryCount() minus one.
     */
    public int getDeviceAlpa(int index) {
        return (int) block.getVariableValue("al_port_addr", index);
    }

    public int getPortEntryCount() {
        return (int) block.getVariableValue("entry_count");
    }

    private static final String sccs_id =
        "@(#)AlPortStatus.java\t1.1 10/08/01 SMI";
}
