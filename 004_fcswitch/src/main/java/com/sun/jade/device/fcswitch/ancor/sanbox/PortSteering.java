/*
 * Builds the port steering request for one port and decodes the three 64-entry tables in the
 * reply. getPortSteeringRequest writes message type 0x30, sub-command 0x7d and the port number
 * into the req layout behind the common header and returns the checksummed bytes. The constructor
 * lays ret over the reply, the array getters copy each table entry by entry, and toString prints
 * the three tables side by side.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * Read and parse the ancor port steering 
 *
 * Usage:
 * <p>
 * Building a request:
 * <PRE>
 *   request = getPortSteeringRequest(port_num);
 * </PRE>
 * <p>
 * Extracting info from the returned steering data
 * <PRE>
 *   portSteering = new PortSteering(byteArray);
 *   int port_num = portSteering.getPortNum();
 *   int[] dest_valid = portSteering.getPortDestValid();
 *   int[] dest_port = portSteering.getChassisDestPort();
 * </PRE>
 */

public class PortSteering extends SanboxHeader {

    private static final String sccs_id = "@(#)PortSteering.java	1.3 10/08/01 SMI";

    public static final int MAX_PORTS = 16;
    /**
     * Equals the 64 entries of each table in ret; the getters and toString use the literal 64
     * rather than this constant.
     */
    public static final int MAX_COUNT = 64;
    private static final int PORT_COMMAND = 0x30;
    /**
     * Sub-command written into sub_cmd of the request.
     */
    private static final int STATE_SUB_COMMAND = 0x7d;

    //--------------------------------------------------------------------
    //		One port request
    //--------------------------------------------------------------------
    private static VariableDefinition[] req = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("port_num", 1),
	new VariableDefinition("reserved", 1, 3)
  };

    //----------------------------------------------------------------------
    // static getPortSteeringRequest(portNum) 
    //----------------------------------------------------------------------
    public static byte[] getPortSteeringRequest(int portNum) {
        // The command is set separately because the roles constructor leaves it empty.
        SanboxHeader ancorPortState = new SanboxHeader(req);
	ancorPortState.setCommand(PORT_COMMAND);

        DataBlock block = ancorPortState.getBlock();
        block.setVariable("sub_cmd", (long) STATE_SUB_COMMAND);
        block.setVariable("port_num", portNum);

        return ancorPortState.getBytes();
    }


  //--------------------------------------------------------------------
  //		returned port steering
  //--------------------------------------------------------------------
  private static VariableDefinition[] ret = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("port_num", 1),
	new VariableDefinition("num_of_port", 1),
	new VariableDefinition("reserved", 1, 2),
	new VariableDefinition("port_dest_valid", 1, 64),
	new VariableDefinition("chassis_dest_valid", 1, 64),
	new VariableDefinition("chassis_dest_port", 1, 64),
	new VariableDefinition("chksum", 4)
  };


    //----------------------------------------------------------------------
    // PortSteering()
    //----------------------------------------------------------------------
    public PortSteering(byte[] data) {
        super(ret);
	// Received bytes replace the generated header, so the getters read the reply.
	block.useData(data);
    }


    //----------------------------------------------------------------------
    // getPortNum()
    //----------------------------------------------------------------------
    public int getPortNum() {
	return (int) block.getVariableValue("port_num");
    }


    //----------------------------------------------------------------------
    // getNumOfPort()
    //----------------------------------------------------------------------
    public int getNumOfPort() {

	// Number of ports as given in the reply, read independently of port_num.
	return (int) block.getVariableValue("num_of_port");
    }


    //----------------------------------------------------------------------
    // getPortDestValid()
    //----------------------------------------------------------------------
    public int[] getPortDestValid() {
        // Copies entries 0 to 63 into a new array on each call and narrows each one to int, so
        // callers get a fresh array they may change.
        int[] valid = new int[64];

        for (int i=0; i<64; i++)
            valid[i] = (int)block.getVariableValue("port_dest_valid", i);

	return valid;
    }


    //----------------------------------------------------------------------
    // getChassisDestValid()
    //----------------------------------------------------------------------
    public int[] getChassisDestValid() {
        // Same entry-by-entry copy as getPortDestValid, for chassis_dest_valid.
        int[] valid = new int[64];

        for (int i=0; i<64; i++)
            valid[i] = (int)block.getVariableValue("chassis_dest_valid", i);

	return valid;
    }


    //----------------------------------------------------------------------
    // getChassisDestPort()
    //----------------------------------------------------------------------
    public int[] getChassisDestPort() {
        // Raw port numbers; toString adds one to each for display, as it does for the port number.
        int[] port = new int[64];

        for (int i=0; i<64; i++)
            port[i] = (int)block.getVariableValue("chassis_dest_port", i);

	return port;
    }


    //----------------------------------------------------------------------
    // toString()
    //----------------------------------------------------------------------
    public String toString() {
	// Example first line: port_num 0 and num_of_port 16 give "Port 1 of 16".
	StringBuffer buf = new StringBuffer();
	buf.append("Port ");
	buf.append(getPortNum() + 1);
	buf.append(" of " + getNumOfPort());
        buf.append("\n");

        buf.append("#" +
                    "    " + "port_dest_valid" +
                    "    " + "chassis_dest_valid" +
                    "    " + "chassis_dest_port");
        buf.append("\n");

        // Each row prints its number counting from 1, the two validity values, and the destination
        // port plus one. For example, row 1 with values 1, 1, 3 prints 1, 1, 1, 4.
        for (int i = 0; i < 64; i++) {
            buf.append((i+1) +
                    "               " + getPortDestValid()[i] +
                    "               " + getChassisDestValid()[i] +
                    "               " + (getChassisDestPort()[i] + 1));
	    buf.append("\n");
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

	    PortSteering obj = new PortSteering(buff);
	    assertNotNull(obj);
	}
    }
}
