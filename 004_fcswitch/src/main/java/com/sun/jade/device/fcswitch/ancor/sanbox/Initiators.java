/*
 * Requests and decodes the list of initiators on a segmented loop. A request can be built as bytes
 * by the static method or as an object by the int constructor. Both set command 0x30, sub-command
 * 97 and the loop number in an eight-byte block. The byte-array constructor loads a reply and
 * caches entry_count, which then bounds the index accepted by every per-entry getter.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

public class Initiators extends SanboxHeader
{
    private static final String sccs_id = "@(#)Initiators.java	1.5 10/08/01 SMI";

    static VariableDefinition [] request = {
        new VariableDefinition("sub_cmd", 4),
        new VariableDefinition("sl_loop_num", 2),
        new VariableDefinition("reserved", 1, 2)
    };

    public final static int UT_CONFIG_MGMT_MSG = 0x30;
    public final static int CFG_SL_INITIATORS_REQ = 97;
    public final static int MAX_INITIATOR_ENTRIES = 16;

    public static byte [] getInitiatorsRequest(int loopNum)
    {
	SanboxHeader sh = new SanboxHeader(request);
	DataBlock db = sh.getBlock();

	sh.setCommand(UT_CONFIG_MGMT_MSG);

	db.setVariable("sub_cmd", CFG_SL_INITIATORS_REQ);
	// Written big-endian into the 2-byte field, so only the low 16 bits of loopNum are kept.
	db.setVariable("sl_loop_num", loopNum);

	return sh.getBytes();
    }

    /**
     * Parallel arrays of 16 slots: entry i is spread across port_num, al_pa, public_addr,
     * node_name and port_name at the same index. port_num is at 8, al_pa at 24, public_addr at 40,
     * node_name at 104 and port_name at 232, 360 bytes in all.
     */
    static VariableDefinition [] reply = {
	new VariableDefinition("sub_cmd", 4),
        new VariableDefinition("sl_loop_num", 2),
        new VariableDefinition("entry_count", 1),
        new VariableDefinition("reserved", 1),
        new VariableDefinition("port_num", 1, MAX_INITIATOR_ENTRIES),
        new VariableDefinition("al_pa", 1, MAX_INITIATOR_ENTRIES),
        new VariableDefinition("public_addr", 4, MAX_INITIATOR_ENTRIES),
        new VariableDefinition("node_name", 8, MAX_INITIATOR_ENTRIES),
        new VariableDefinition("port_name", 8, MAX_INITIATOR_ENTRIES)
    };

    /**
     * Stays zero for objects built from a loop number, so the entry getters throw for any index on
     * them.
     */
    private int entryCount;

    public Initiators(int loopNum)
    {
	super (request);
	setCommand(UT_CONFIG_MGMT_MSG);
	block.setVariable("sub_cmd", CFG_SL_INITIATORS_REQ);
    	block.setVariable("sl_loop_num", loopNum);
    }

    public Initiators(byte [] data)
    {
        super(reply);
        block.useData(data);
        // Read once here, so the bound stays fixed for the life of the object.
        entryCount = (int) block.getVariableValue("entry_count");
    }

    public int getSegmentedLoopNum()
    {
	return (int) block.getVariableValue("sl_loop_num");
    }
    
    public int getNumInitiators()
    {
        return (entryCount);
    }
    public int getPortNum(int i)
    {
        // Checked against the reported count, not the 16 slots; if the count is above 16,
        // DataBlock throws ArrayIndexOutOfBoundsException for indexes 16 and up.
        if (i < 0 || i >= entryCount)
            throw new IndexOutOfBoundsException();
            
        return ((int) block.getVariableValue("port_num", i));
    }
    public int getAlPa(int i)
    {
        if (i < 0 || i >= entryCount)
            throw new IndexOutOfBoundsException();
        
        return ((int) block.getVariableValue("al_pa", i));
    }
    
    public int getPublicAddress(int i)
    {
        if (i < 0 || i >= entryCount)
            throw new IndexOutOfBoundsException();
            
        return ((int) block.getVariableValue("public_addr", i));
    }
    
    public long getNodeName(int i)
    {
        if (i < 0 || i >= entryCount)
            throw new IndexOutOfBoundsException();
            
        // Eight bytes are packed big-endian into the long, and the top byte may make it negative.
        return (block.getVariableValue("node_name", i));
    }
    
    public long getPortName(int i)
    {
        if (i < 0 || i >= entryCount)
            throw new IndexOutOfBoundsException();
            
        return (block.getVariableValue("port_name", i));
    }

    public static class Test extends UnitTest
    {
        public void test()
        {
            byte [] data = new byte[100];
            
            for (int j = 0; j < 100; j++)
                data[j] = (byte) j;
            
            Initiators init = new Initiators (data);
            
            assertNotNull(init);
        }
    }    
}
