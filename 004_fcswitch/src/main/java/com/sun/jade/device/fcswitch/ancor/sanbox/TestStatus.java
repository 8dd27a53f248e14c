/*
 * Holds the layouts and codes for a switch's online port test messages: building a start request,
 * building a status request and decoding the status reply. Both builder methods set the
 * UT_ONLINE_TEST_MSG command and differ only in sub command and payload. The reply constructor
 * lays the data over test_status_return, whose per-port arrays have 16 elements and are read by
 * port index.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * TestStatus
 */
public class TestStatus extends SanboxHeader {
	
	public static final int	UT_ONLINE_TEST_MSG 		= 0x31;
	public static final int	OL_STRT_LOOP_INTEG_LPBK	= 0x0D;
	public static final int	OL_CHASSIS_STATUS_REQ	= 0x0A;
	public static final int	OL_STOP_TST				= 0x01;

	/**
	 * The field order differs from the parameter order of getTestStartBuffer: here pattern comes
	 * before test_count.
	 */
	static VariableDefinition test_start_request[] = {
        new VariableDefinition("sub_cmd", 4),
        new VariableDefinition("port_num", 1),
        new VariableDefinition("special_length", 1),
        new VariableDefinition("special_pattern", 1),
        new VariableDefinition("stop_on_error", 1),
        new VariableDefinition("length", 4),
        new VariableDefinition("pattern", 4),
        new VariableDefinition("test_count", 4) };

    /**
     * test_count is the third argument and pattern the fourth. special_length and special_pattern
     * are always set to 1 and stop_on_error to 0. The filled block is printed to standard output
     * before the bytes are returned.
     */
    public static byte[] getTestStartBuffer( int first_port, int length, int test_count, int pattern ) {
        SanboxHeader header = new SanboxHeader(test_start_request);
        header.setCommand(UT_ONLINE_TEST_MSG);
        DataBlock blk = header.getBlock();
        blk.setVariable("sub_cmd",					OL_STRT_LOOP_INTEG_LPBK);
        blk.setVariable("port_num",					first_port);
        blk.setVariable("special_length",			1);
        blk.setVariable("special_pattern",			1);
        blk.setVariable("stop_on_error",			0);
        blk.setVariable("length",					length);
        blk.setVariable("pattern",					pattern);
        blk.setVariable("test_count",				test_count);

		System.out.println(blk);
        return header.getBytes();
    }

	static VariableDefinition test_status_request[] = {
		new VariableDefinition("sub_cmd", 4),
		new VariableDefinition("first_port", 1),
		new VariableDefinition("reserved", 3)};

	/**
	 * Always asks from port 0; the reserved bytes are not written.
	 */
	public static byte[] getTestStatusBuffer() {
	    SanboxHeader header = new SanboxHeader(test_status_request);
		header.setCommand(UT_ONLINE_TEST_MSG);
	    DataBlock blk = header.getBlock();
	    blk.setVariable("sub_cmd",				OL_CHASSIS_STATUS_REQ);
	    blk.setVariable("first_port",			0);

	    return header.getBytes();
	}

	/**
	 * Status reply: a fixed prefix followed by three 16-element arrays, so valid port indexes run
	 * from 0 to 15.
	 */
	static VariableDefinition test_status_return[] = {
		new VariableDefinition("sub_cmd", 4),
		new VariableDefinition("first_port", 1),
		new VariableDefinition("num_of_ports", 1),
		new VariableDefinition("total_ports", 1),
		new VariableDefinition("reserved", 1),
		new VariableDefinition("test_fail_cnt", 4),
		new VariableDefinition("port_test_status", 1, 16),
		new VariableDefinition("port_test_count", 4, 16),
		new VariableDefinition("port_fail_count", 4, 16)};
			
    public TestStatus(byte[] data){
        super(test_status_return);
        block.useData(data);
    }

	public long getTestFailCount() {
		return block.getVariableValue("test_fail_cnt");
	}

	/**
	 * port is a 0-based index into port_test_status; callers holding 1-based numbers subtract 1
	 * first, as SwitchMonitor does.
	 */
	public long getPortTestStatus(int port) {
		return block.getVariableValue("port_test_status", port);
	}

	public long getPortTestCount(int port) {
		return block.getVariableValue("port_test_count", port);
	}

	public long getPortFailCount(int port) {
		return block.getVariableValue("port_fail_count", port);
	}
    /**
     * For unit testing.
     */
    public static class Test extends UnitTest {
        /**
         * Checks only construction; no field value is asserted.
         */
        public void test() {
            byte b1[] = new byte[100];
            for (int i = 0; i < 100; i++) {
                b1[i] = (byte)i;
            }
            assertNotNull( new TestStatus(b1) );
        }
    }
}
