/*
 * Builds a request whose payload is a single sub_cmd field under a given command code, as
 * SystemConfig does for its request.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 *  Command carrying only a sub command.
 */
public class SimpleSubCommand extends SanboxHeader {

	/** SCCS ID String. */
    private final static String sccs_id = "@(#)SimpleSubCommand.java\t1.5 04/04/02 SMI";
 
    static VariableDefinition simple_subcmd[] = {
        new VariableDefinition("sub_cmd", 4) };

    /**
     * super must run first to create the block from simple_subcmd; the command and sub command are
     * then written into it.
     */
    public SimpleSubCommand(int cmd, int subcmd) {
    	super(simple_subcmd);
    	setCommand(cmd);
    	block.setVariable("sub_cmd", subcmd);
    }

	public int getSubCommand() { 
		return (int) block.getVariableValue("sub_cmd"); 
	}

    /**
     * For unit testing. 
     */
    public static class Test extends UnitTest {
        /**
         * Round-trips both codes to confirm that each lands in its own field.
         */
        public void test() {
            SimpleSubCommand subcmd = new SimpleSubCommand(1, 2);
            assertCondition( subcmd.getSubCommand() == 2 );
            assertCondition( subcmd.getCommand() == 1 );
        }
    }
}
