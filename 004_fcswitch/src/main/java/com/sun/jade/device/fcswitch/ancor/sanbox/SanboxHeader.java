/*
 * Holds one switch message as a DataBlock made of a 16-byte header, an optional body layout and a
 * trailing checksum. The roles constructor assembles header, body and checksum definitions and
 * fills version, destination, length and a sequence number, leaving the command to setCommand; the
 * int constructor does the same for a header-only message with the command set. Subclasses then
 * set body fields through block and call getBytes, which refreshes the checksum before returning
 * the bytes. The byte-array constructor instead lays only the header layout over received data for
 * reading.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

import java.util.Random;

/**  
 * Ease packaging on command structures
 */
public class SanboxHeader {

    // fixed things.
    public static final int    MAX_MSG_SIZE = 512;
    /**
     * Sum of the header field widths: 2+2+1+3+2+2+4 = 16.
     */
    public static final int    MSG_HDR_SIZE = 16;
    public static final int    CHECKSUM_SIZE = 4;

    public static final int    VERSION_NUM = 0x1100;

    // sanbox header
    public static final String VERSION = "hdr_versionHdr";//  16
    public static final String FLAGS = "hdr_flags";
    public static final String STAGE_TYPES = "hdr_stageTypes";
    public static final String DEST_ADDR = "hdr_destAddr";
    public static final String COMMAND = "hdr_command";
    public static final String LENGTH = "hdr_length";    // in bytes (from message body start)
    public static final String SEQ_NUM = "hdr_seqNum";  // for information purposes
    public static final String CHECKSUM = "chksum";


    /**
     * Shared by every instance and started at a random value; each building constructor takes the
     * current value and then increments it.
     */
    static long seqNum = new Random().nextLong();
    /**
     * Layout and data for this message; subclasses read and write fields through it.
     */
    protected DataBlock block;

    //--------------------------------------------------------------------
    // ANCOR_MSG_HDR  "hdr"
    //--------------------------------------------------------------------
    static VariableDefinition[] ancor_hdr = {
      new VariableDefinition(VERSION, 2),
      new VariableDefinition(FLAGS, 2),
      new VariableDefinition(STAGE_TYPES, 1),
      new VariableDefinition(DEST_ADDR, 3),
      new VariableDefinition(COMMAND, 2),	//16
      new VariableDefinition(LENGTH, 2),	//16
      new VariableDefinition(SEQ_NUM, 4),
    };

    
    //--------------------------------------------------------------------
    //              checksum
    //--------------------------------------------------------------------
    static VariableDefinition[] checksum = {
        new VariableDefinition(CHECKSUM, CHECKSUM_SIZE),
    };


    private static final String sccs_id = "@(#)SanboxHeader.java	1.7 04/04/02 SMI";

    //----------------------------------------------------------------------
    // SanboxHeader(command)
    //----------------------------------------------------------------------
    public SanboxHeader(int command) {
	block = new DataBlock(ancor_hdr, checksum);

	// init header stuff.
	block.setVariable(VERSION,	(long) VERSION_NUM);

	// Fixed destination written into every new message; setDestinationAddress can replace it.
	block.setVariable(DEST_ADDR,    0xfffffdL);

	block.setVariable(COMMAND, command);  //16
	// Length counts the bytes after the header. With only header and checksum the block is 20
	// bytes, giving 20 - 16 = 4, as the test expects.
	block.setVariable(LENGTH, block.getBlockSize() - MSG_HDR_SIZE);

	// increment the sequence number.
	block.setVariable(SEQ_NUM, seqNum++);
    }


    //----------------------------------------------------------------------
    // SanboxHeader(roles)
    //----------------------------------------------------------------------
    public SanboxHeader(VariableDefinition[] roles) {
	// create the space for the header and checksum 
	block = new DataBlock(ancor_hdr.length + roles.length + checksum.length);

	// build the DataBlock
	block.setDefinition(ancor_hdr, 0);
	// Body definitions start right after the header entries and the single checksum entry goes
	// last; setUpDataBlock runs after all three placements and before any value is set.
	block.setDefinition(roles, ancor_hdr.length);
	block.setDefinition(checksum[0],  ancor_hdr.length + roles.length);
	block.setUpDataBlock();

	// init header stuff.
	block.setVariable(VERSION,	(long) VERSION_NUM);

	// init header
	block.setVariable(DEST_ADDR,    0xfffffdL);

	// Length here includes body and checksum, so an 8-byte body gives 28 - 16 = 12.
	block.setVariable(LENGTH, block.getBlockSize() - MSG_HDR_SIZE);

	// increment the sequence number.
	block.setVariable(SEQ_NUM, seqNum++);
    }

    //----------------------------------------------------------------------
    // SanboxHeader(buff)
    //----------------------------------------------------------------------
    public SanboxHeader(byte[]	buff) {
	// Header layout only, with no body or checksum, so only the header getters apply.
	block = new DataBlock(ancor_hdr);
	block.useData(buff);
    }



    //----------------------------------------------------------------------
    // getBytes()
    //----------------------------------------------------------------------
    public byte[] getBytes() {
	// The checksum is refreshed on every call, so field changes made after an earlier getBytes are
	// included.
	setChecksum();
	return block.getBlockData();
    }


    //----------------------------------------------------------------------
    // static getStructure()
    //----------------------------------------------------------------------
    public static VariableDefinition[] getStructure() {
        // Returns the shared array itself, not a copy; changing its entries alters the header
        // layout used by later constructors.
        return ancor_hdr;
    }



    //----------------------------------------------------------------------
    // getBlock()
    //----------------------------------------------------------------------
    public DataBlock getBlock() {
        return block;
    }


    //----------------------------------------------------------------------
    // useData(buff)
    //----------------------------------------------------------------------
    public void useData(byte[] buff) {
        block.useData(buff);
    }



    //--------------------------------------------------------------------
    // ancor_hdr information extraction
    //--------------------------------------------------------------------
    public int getVersion() {
	return (int) block.getVariableValue(VERSION);
    }

    public int getLength() {
	return (int) block.getVariableValue(LENGTH);
    }

    public long getSequenceNumber() {
	return block.getVariableValue(SEQ_NUM);
    }

    public void setCommand(int command) {
	block.setVariable(COMMAND, command);
    }

    public int getCommand() {
	return (int) block.getVariableValue(COMMAND);
    }

    public void setDestinationAddress(int addr) {
	block.setVariable(DEST_ADDR, addr);
    }

    public int getDestinationAddress() {
	return (int) block.getVariableValue(DEST_ADDR);
    }





    //--------------------------------------------------------------------
    // checksum information
    //--------------------------------------------------------------------
    public void setChecksum() {
	// Zeroing the field first means whatever it held before does not affect the sum computed next.
	block.setVariable(CHECKSUM, 0L);
	long sum = block.getCheckSum();
	block.setVariable(CHECKSUM, sum);
    }



    /**
     * Covers both the byte-array constructor and the int one, checking command 1, length 4, the
     * default destination and the version.
     */
    public static class Test extends UnitTest {
	public void test() {
	    byte[] buff = new byte[100];
	    for (int i = 0; i < 100; i++) {
		buff[i] = (byte) i;
	    }

	    SanboxHeader hdr  = new SanboxHeader(buff);
	    assertNotNull(hdr);

	    hdr = new SanboxHeader(1);
	    assertCondition(hdr.getCommand() == 1);
	    assertCondition(hdr.getLength() == 4);
	    assertCondition(hdr.getDestinationAddress() == 0xfffffd);
	    assertCondition(hdr.getVersion() == 0x1100);
	}
    }
}
