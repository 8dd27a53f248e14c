/*
 * Builds the request that asks the switch for one port's counters and decodes the reply into named
 * counter values. getPortCountsRequest puts the counts_req fields behind the common message
 * header, sets message type 0x30 and sub-command 0x5f, and returns the bytes with the checksum
 * filled in. The constructor lays the counts_ret layout over received bytes, and each getter reads
 * one counter by field name from that shared block. A getter and its layout entry are linked only
 * by the string, so renaming one without the other breaks the lookup.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

public class PortCounts extends SanboxHeader {

    private static final String sccs_id = "@(#)PortCounts.java	1.7 10/08/01 SMI";

    /**
     * Message type written into the header command field of the request.
     */
    public static final int	UT_CONFIG_MGMT_MSG  = 0x30;
    /**
     * Sub-command value placed in sub_cmd, the first body field of the request.
     */
    public static final int	CFG_ALL_PORT_CNTS_REQ = 0x5f;

  //--------------------------------------------------------------------
  //              sub_command_data  data                              offset
  //--------------------------------------------------------------------
  static VariableDefinition[] counts_req = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("port_num", 1),
	new VariableDefinition("reserved", 1, 3)
  };


    //----------------------------------------------------------------------
    // static getPortCountsRequest(portNum) 
    //----------------------------------------------------------------------
    public static byte[] getPortCountsRequest(int portNum) {
        // This constructor puts header, counts_req and checksum into one block and fills version,
        // destination, length and sequence number. It leaves the command field unset, which is why
        // setCommand follows.
        SanboxHeader ancorPortCounts = new SanboxHeader(counts_req);
	ancorPortCounts.setCommand(UT_CONFIG_MGMT_MSG);

        DataBlock block = ancorPortCounts.getBlock();
        block.setVariable("sub_cmd", (long) CFG_ALL_PORT_CNTS_REQ);
        // portNum is written unchanged into a field declared one byte wide, so the caller must
        // supply a value that fits.
        block.setVariable("port_num", portNum);

        // getBytes recomputes the checksum over the current field values before returning the
        // block bytes, so every setVariable call must come before it.
        return ancorPortCounts.getBytes();
    }


  /**
   * Reply layout in wire order: the same three leading fields as the request, then 38 counters
   * declared 4 bytes each. The getters can be in any order, but reordering these entries changes
   * which bytes each name reads.
   */
  static VariableDefinition[] counts_ret = {
	new VariableDefinition("sub_cmd", 4),
	new VariableDefinition("port_num", 1),
	new VariableDefinition("reserved", 1, 3),
	new VariableDefinition("fcFPortC23InFrames", 4),
	new VariableDefinition("fcFPortC23OutFrames", 4),
	new VariableDefinition("fcFPortC23Discards", 4),
	new VariableDefinition("fcFPortC2FbsyFrames", 4),
	new VariableDefinition("fcFPortC2FrjtFrames", 4),
	new VariableDefinition("fcFPortLinkFailures", 4),
	new VariableDefinition("fcFPortSyncLosses", 4),
	new VariableDefinition("fcFPortPrimSeqProtoErrors", 4),
	new VariableDefinition("fcFPortInvalidTxWords", 4),
	new VariableDefinition("fcFPortInvalidCrcs", 4),
	new VariableDefinition("fcFPortDelimiterErrors", 4),
	new VariableDefinition("fcFPortAddressIdErrors", 4),
	new VariableDefinition("fcFPortLinkResetIns", 4),
	new VariableDefinition("fcFPortLinkResetOuts", 4),
	new VariableDefinition("fcFPortOlsIns", 4),
	new VariableDefinition("fcFPortOlsOuts", 4),
	new VariableDefinition("total_lip_rcvd_cnt", 4),
	new VariableDefinition("lip_nrml_no_al_pa_cnt", 4),
	new VariableDefinition("lip_err_no_al_pa_cnt", 4),
	new VariableDefinition("lip_nrml_has_al_pa_cnt", 4),
	new VariableDefinition("lip_err_has_al_pa_cnt", 4),
	new VariableDefinition("lip_reset_cnt", 4),
	new VariableDefinition("al_init_err_cnt", 4),
	new VariableDefinition("al_init_attempts_cnt", 4),
	new VariableDefinition("LIF_flow_cntrl_err_cnt", 4),
	new VariableDefinition("short_frame_err_cnt", 4),
	new VariableDefinition("long_frame_err_cnt", 4),
	new VariableDefinition("smth_ovrflw_err_cnt", 4),
	new VariableDefinition("loss_of_signal_cnt", 4),
	new VariableDefinition("laser_fault_cnt", 4),
	new VariableDefinition("sync_loss", 4),
	new VariableDefinition("lism_failed", 4),
	new VariableDefinition("loop_init_failed", 4),
	new VariableDefinition("retry_lip", 4),
	new VariableDefinition("lof_timeout_els", 4),
	new VariableDefinition("lof_timeout", 4),
	new VariableDefinition("lip_during_init", 4),
	new VariableDefinition("opn_returned", 4)
  };


    //----------------------------------------------------------------------
    // PortCounts()
    //----------------------------------------------------------------------
    public PortCounts(byte[] data) {
        // Building the full layout also takes a new sequence number from the shared counter, even
        // though this object only parses data.
        super(counts_ret);

	// The received bytes replace the header values that super just wrote, so every getter reads
	// the switch's reply.
	block.useData(data);
    }


    //----------------------------------------------------------------------
    // fcFPort counts
    //----------------------------------------------------------------------

    public long getfcFPortC23InFrames() { 
	// Each getter returns the long from getVariableValue unchanged; the names match the counts_ret
	// entries character for character.
	return block.getVariableValue("fcFPortC23InFrames");
  }

    public long getfcFPortC23OutFrames()   { 
	return block.getVariableValue("fcFPortC23OutFrames");
  }

    public long getfcFPortLinkFailures() { 
	return block.getVariableValue("fcFPortLinkFailures");
  }
    public long getfcFPortPrimSeqProtoErrors() { 
	return block.getVariableValue("fcFPortPrimSeqProtoErrors");
  }
    public long getfcFPortSyncLosses() { 
	return block.getVariableValue("fcFPortSyncLosses");
  }
    public long getfcFPortInvalidTxWords() { 
	return block.getVariableValue("fcFPortInvalidTxWords");
  }
    public long getfcFPortInvalidCrcs() { 
	return block.getVariableValue("fcFPortInvalidCrcs");
  }
    public long getfcFPortDelimiterErrors() { 
	return block.getVariableValue("fcFPortDelimiterErrors");
  }
    public long getfcFPortAddressIdErrors() { 
	return block.getVariableValue("fcFPortAddressIdErrors");
  }
    public long getfcFPortLinkResetIns() { 
	return block.getVariableValue("fcFPortLinkResetIns");
  }
    public long getfcFPortLinkResetOuts() { 
	return block.getVariableValue("fcFPortLinkResetOuts");
  }
    public long getfcFPortOlsIns() { 
	return block.getVariableValue("fcFPortOlsIns");
  }
    public long getfcFPortOlsOuts() { 
	return block.getVariableValue("fcFPortOlsOuts");
  }
    /**
     * These frame counters come in a different order from counts_ret, which is harmless because
     * lookup is by name.
     */
    public long getfcFPortC2FrjtFrames() { 
	return block.getVariableValue("fcFPortC2FrjtFrames");
  }
    public long getfcFPortC23Discards() { 
	return block.getVariableValue("fcFPortC23Discards");
  }
    public long getfcFPortC2FbsyFrames() { 
	return block.getVariableValue("fcFPortC2FbsyFrames");
  }

    //----------------------------------------------------------------------
    // get regular methods
    //----------------------------------------------------------------------
    public long gettotal_lip_rcvd_cnt() { 
	return block.getVariableValue("total_lip_rcvd_cnt");
  }

    public long getlip_reset_cnt() { 
	return block.getVariableValue("lip_reset_cnt");
  }
    public long getlip_nrml_has_al_pa_cnt() { 
	return block.getVariableValue("lip_nrml_has_al_pa_cnt");
  }
    public long getlip_nrml_no_al_pa_cnt() { 
	return block.getVariableValue("lip_nrml_no_al_pa_cnt");
  }


    public long getlip_err_has_al_pa_cnt() { 
	return block.getVariableValue("lip_err_has_al_pa_cnt");
  }
    public long getlip_err_no_al_pa_cnt() { 
	return block.getVariableValue("lip_err_no_al_pa_cnt");
  }
    public long getal_init_err_cnt() { 
	return block.getVariableValue("al_init_err_cnt");
  }
    public long getal_init_attempts_cnt() { 
	return block.getVariableValue("al_init_attempts_cnt");
  }

    public long getLIF_flow_cntrl_err_cnt() { 
	return block.getVariableValue("LIF_flow_cntrl_err_cnt");
  }
    /**
     * sync_loss is its own field near the end of the layout, separate from fcFPortSyncLosses, so
     * the two getters return different counters.
     */
    public long getsync_loss() { 
	return block.getVariableValue("sync_loss");
  }

    public long getshort_frame_err_cnt() { 
	return block.getVariableValue("short_frame_err_cnt");
  }

    public long getlong_frame_err_cnt() { 
	return block.getVariableValue("long_frame_err_cnt");
  }
    public long getloss_of_signal_cnt() { 
	return block.getVariableValue("loss_of_signal_cnt");
  }

    public long getlaser_fault_cnt() { 
	return block.getVariableValue("laser_fault_cnt");
  }
    public long getloop_init_failed() { 
	return block.getVariableValue("loop_init_failed");
  }
    public long getlip_during_init() { 
	return block.getVariableValue("lip_during_init");
  }


    public long getlism_failed() { 
	return block.getVariableValue("lism_failed");
  }
    public long getlof_timeout() { 
	return block.getVariableValue("lof_timeout");
  }
    public long getlof_timeout_els() { 
	return block.getVariableValue("lof_timeout_els");
  }
    public long getopn_returned() { 
	return block.getVariableValue("opn_returned");
  }
    public long getretry_lip() { 
	return block.getVariableValue("retry_lip");
  }

  //--------------------------------------------------------------------
  //		error count
  //--------------------------------------------------------------------
    public long getsmth_ovrflw_err_cnt() { 
	return block.getVariableValue("smth_ovrflw_err_cnt");
  }


    /**
     * Feeds 100 ascending bytes to the constructor and checks only that an object results; no
     * counter value is compared.
     */
    public static class Test extends UnitTest {
	public void test() {
	    byte[] buff = new byte[100];
	    for (int i = 0; i < 100; i++) {
		buff[i] = (byte) i;
	    }

	    PortCounts	portCounts  = new PortCounts(buff);
	    assertNotNull(portCounts);
	}
    }
}
