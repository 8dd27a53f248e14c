/*
 * Builds the request for a single port's state and decodes the reply into numbers and display
 * text. The request can be produced as bytes by getPortStateRequest or kept as an object by the
 * int constructor; both fill the req layout with message type 0x30, sub-command 0x51 and the port
 * number. The byte-array constructor lays the ret layout over a reply, and the getters read its
 * fields by name. The string methods and toString turn state codes 1 to 4 and PortType codes 1 to
 * 5 into text through switch statements.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * Read and parse the ancor port state.
 *
 * Usage:
 * <p>
 * Building a request:
 * <PRE>
 *   request = getPortStateRequest(port_num);
 * </PRE>
 * <p>
 * Extracting info from the returned state
 * <PRE>
 *   portState = new PortState(byteArray);
 *   int port_num = portState.getPortNum();
 *   int operational_state = portState.getOperationalState();
 *   int administrative_state = portState.getAdministrativeState();
 * </PRE>
 */

public class PortState extends SanboxHeader {

    private static final String sccs_id = "@(#)PortState.java	1.8 11/21/02 SMI";

    /**
     * State codes compared against operational_state and actv_admin_state by the string methods
     * and by toString.
     */
    public static final int	ONLINE = 1;	// Normal, online use
    public static final int	OFFLINE = 2;	// Taken off line for maintenance.
    public static final int	INTEST = 3;	// Being tested.
    public static final int	FAILURE = 4;	// failure detected during testing.

    /**
     * Port type codes matched against port_type in getPortTypeString; any other value is shown by
     * its number.
     */
    public static class PortType {
	public static final int	F_Port     = 1;//CFG_PORTTYPE_F
	public static final int	FL_Port    = 2;//CFG_PORTTYPE_FL
	public static final int	T_Port     = 3;//CFG_PORTTYPE_T
	public static final int	SL_Port    = 4;//CFG_PORTTYPE_SL
	public static final int	TL_Port    = 5;//CFG_PORTTYPE_TL
    }


    public static final int MAX_PORTS = 16;
    private static final int PORT_COMMAND = 0x30;
    private static final int STATE_ALL_SUB_COMMAND = 0x50;
    /**
     * Sub-command for one port's state, set by both request paths below.
     */
    private static final int STATE_SUB_COMMAND = 0x51;

    //--------------------------------------------------------------------
    //		One port state
    //--------------------------------------------------------------------
    private static VariableDefinition[] req = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("port_num", 1),
	new VariableDefinition("reserved", 1, 3)
  };

    //----------------------------------------------------------------------
    // static getPortStateRequest(portNum) 
    //----------------------------------------------------------------------
    public static byte[] getPortStateRequest(int portNum) {

        // Header, req and checksum in one block; the command field stays unset until the next
        // line.
        SanboxHeader ancorPortState = new SanboxHeader(req);
	ancorPortState.setCommand(PORT_COMMAND);

        DataBlock block = ancorPortState.getBlock();
        block.setVariable("sub_cmd", (long) STATE_SUB_COMMAND);
        block.setVariable("port_num", portNum);

        // The checksum is computed inside getBytes, after all fields are set.
        return ancorPortState.getBytes();
    }

    //--------------------------------------------------------------------
    //		All port states
    //--------------------------------------------------------------------
  private static VariableDefinition[] ret_all = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("num_of_ports", 1),
	new VariableDefinition("reserved", 1, 3),
	new VariableDefinition("actv_admin_state", 1, 16), // CFG_SW_PORT_INFO_T
	new VariableDefinition("pndg_admin_state", 1, 16), // CFG_SW_PORT_INFO_T
	new VariableDefinition("operational_state", 1, 16), //E_SW_PORT_OPER_STATE
	new VariableDefinition("port_type", 1, 16), // E_SW_PORT_TYPE
	new VariableDefinition("logged_in", 1, 16), // logged_in
	new VariableDefinition("al_disabled", 1, 16) //al_disabled
  };

  //--------------------------------------------------------------------
  //		returned port states
  //--------------------------------------------------------------------
  private static VariableDefinition[] ret = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("port_num", 1),
	new VariableDefinition("actv_admin_state", 1), // CFG_SW_PORT_INFO_T
	new VariableDefinition("pndg_admin_state", 1), // CFG_SW_PORT_INFO_T
	new VariableDefinition("operational_state", 1), //E_SW_PORT_OPER_STATE
	new VariableDefinition("port_type", 1), // E_SW_PORT_TYPE
	new VariableDefinition("logged_in", 1), // logged_in
	new VariableDefinition("al_disabled", 1), //al_disabled
	new VariableDefinition("mfs_mode", 1)
  };


    //----------------------------------------------------------------------
    // PortState()
    //----------------------------------------------------------------------
    public PortState(int portNum) {
        // Sets the same field values as getPortStateRequest but returns the object, so the caller
        // can change fields such as the destination address before calling getBytes.
        super(req);
	setCommand(PORT_COMMAND);
	block.setVariable("sub_cmd", (long) STATE_SUB_COMMAND);
	block.setVariable("port_num", portNum);
    }

    //----------------------------------------------------------------------
    // PortState()
    //----------------------------------------------------------------------
    public PortState(byte[] data) {
        // Parse path: ret has no reserved bytes, so the one-byte state fields follow port_num
        // directly.
        super(ret);

	// Received bytes replace the generated header, so the getters see the reply.
	block.useData(data);
    }


    //----------------------------------------------------------------------
    // getPortNum()
    //----------------------------------------------------------------------
    public int getPortNum() {
	// Returned as received; toString adds one for display.
	return (int) block.getVariableValue("port_num");
    }


    //----------------------------------------------------------------------
    // getOperationalState()
    //----------------------------------------------------------------------
    public int getOperationalState() {

	return (int) block.getVariableValue("operational_state");
    }


    //----------------------------------------------------------------------
    // getAdministrativeState()
    //----------------------------------------------------------------------
    public int getAdministrativeState() {
	// Reads the active administrative state, not pndg_admin_state.
	return (int) block.getVariableValue("actv_admin_state");
    }

    //----------------------------------------------------------------------
    // getOperationalStateString()
    //----------------------------------------------------------------------
    public String getOperationalStateString() {

        // Example: a stored 3 gives "In test", 4 gives "Failure", and 0 or 9 give "Unknown".
        long state = block.getVariableValue("operational_state");
	String result = "";

	switch((int)state) {
	case ONLINE:	result = "Online"; break;
	case OFFLINE:	result = "Off Line"; break;
	case INTEST:	result = "In test"; break;
	case FAILURE:	result = "Failure"; break;
	default:	result = "Unknown"; break;
	}
	return result;
    }


    //----------------------------------------------------------------------
    // getAdministrativeStateString()
    //----------------------------------------------------------------------
    public String getAdministrativeStateString() {

        // Only codes 1 to 3 have labels here; any other value returns "Unknown".
        long state = block.getVariableValue("actv_admin_state");
	String result = "";

	switch((int)state) {
	case ONLINE:	result = "Online"; break;
	case OFFLINE:	result = "Off Line"; break;
	case INTEST:	result = "In test"; break;
	default:	result = "Unknown"; break;
	}
	return result;
    }

    //----------------------------------------------------------------------
    // getPortType()
    //----------------------------------------------------------------------
    public int getPortType() {
	return (int) block.getVariableValue("port_type");
    }

    //----------------------------------------------------------------------
    // getPortTypeString()
    //----------------------------------------------------------------------
    public String getPortTypeString() {
	String str = "";
	// The default case reads the field a second time to embed the raw code, so 7 gives "Type(7)".
	switch (getPortType()) {
	case PortType.F_Port:		str = "F_Port";		break;
	case PortType.FL_Port:		str = "FL_Port";	break;
	case PortType.T_Port:		str = "T_Port";		break;
	case PortType.SL_Port:		str = "SL_Port";	break;
	case PortType.TL_Port:		str = "TL_Port";	break;
	default: str = "Type(" + getPortType() + ")";	break;
	}
	return str;
    }

    //----------------------------------------------------------------------
    // getLoggedIn()
    //----------------------------------------------------------------------
    public boolean getLoggedIn() {
	// Any nonzero value counts as logged in, not only 1.
	if (0 != block.getVariableValue("logged_in"))
	    return true;
	return false;
    }



    //----------------------------------------------------------------------
    // toString()
    //----------------------------------------------------------------------
    public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append("Port ");
	// One is added for display, so port_num 0 prints as "Port 1".
	buf.append(getPortNum() + 1);
	buf.append(" ");
	buf.append(getPortTypeString());

	// Example: port_num 2, port_type 2 and operational_state 1 give "Port 3 FL_Port Online". These
	// labels differ slightly from getOperationalStateString, for instance "Offline" against "Off
	// Line".
	switch (getOperationalState()) {
	case ONLINE:
	    buf.append(" Online");
	    break;
	case OFFLINE:
	    buf.append(" Offline");
	    break;
	case INTEST:
	    buf.append(" In test");
	    break;
	case FAILURE:
	    buf.append(" Failure");
	    break;
	default:
	    buf.append(" Unknown");
	}
	return buf.toString();
    }


    /**
     * Only checks that parsing 100 ascending bytes yields an object.
     */
    public static class Test extends UnitTest {
	public void test() {
	    byte[] buff = new byte[100];
	    for (int i = 0; i < 100; i++) {
		buff[i] = (byte) i;
	    }

	    PortState obj = new PortState(buff);
	    assertNotNull(obj);
	}
    }
}
