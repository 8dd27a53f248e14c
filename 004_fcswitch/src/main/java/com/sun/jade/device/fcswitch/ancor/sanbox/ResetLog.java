/*
 * Builds the request that resets the switch's online error log, and wraps the reply, which holds
 * only a sub-command and a checksum. SimpleSubCommand makes the request from message type 0x31 and
 * sub-command 0x08, and the reply is parsed through the reply layout.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

public class ResetLog extends SanboxHeader {

    private static final String sccs_id = "@(#)ResetLog.java	1.4 10/08/01 SMI";

  //--------------------------------------------------------------------
  //		online diag request.
  //--------------------------------------------------------------------
  //              sub_command_data  data                              offset
  //--------------------------------------------------------------------
  static VariableDefinition[] request = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("chksum", CHECKSUM_SIZE)
  };

    /**
     * Message type passed to SimpleSubCommand as the request command.
     */
    public static final int UT_ONLINE_TEST_MSG = 0x31;
    public static final int OL_RESET_OL_ERR_LOG = 0x08;

  //----------------------------------------------------------------------
  // static getResetLogRequest(port)
  //----------------------------------------------------------------------
  public static byte[] getResetLogRequest(int port) {

        // Header, sub-command and checksum handling are left to SimpleSubCommand; only its bytes
        // are returned.
        return new SimpleSubCommand(UT_ONLINE_TEST_MSG,
                                    OL_RESET_OL_ERR_LOG).getBytes();
  }

  //--------------------------------------------------------------------
  //		online diag reply.
  //--------------------------------------------------------------------
  static VariableDefinition[] reply = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("chksum", CHECKSUM_SIZE)
  };

    //----------------------------------------------------------------------
    // ResetLog()
    //----------------------------------------------------------------------
    public ResetLog(byte[] data) {
        // The reply is laid over the header plus the reply layout. No getters are defined, so
        // sub_cmd can be read only through getBlock.
        super(reply);

	block.useData(data);

    }

    /**
     * Only checks that an object is built from 100 ascending bytes.
     */
    public static class Test extends UnitTest {
	public void test() {
	    byte[] buff = new byte[100];
	    for (int i = 0; i < 100; i++) {
		buff[i] = (byte) i;
	    }

	    ResetLog	obj  = new ResetLog(buff);
	    assertNotNull(obj);
	}
    }
}
