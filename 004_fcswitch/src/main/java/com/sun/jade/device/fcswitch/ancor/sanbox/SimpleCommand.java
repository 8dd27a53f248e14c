/*
 * Builds a request that carries only the shared header, identified by a command code such as
 * VERSION_REQUEST.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.util.unittest.UnitTest;

/**
 * Command without a payload.
 */
public class SimpleCommand extends SanboxHeader {
    
    private final static String CHECKSUM = "chksum";

	public final static int VERSION_REQUEST = 7;

    /**
     * Uses command 0 and, unlike the other constructor, does not call setChecksum.
     */
    public SimpleCommand( ) { 
    	super( 0 ); 
    }

    /**
     * Computes the checksum only after super has stored cmd.
     */
    public SimpleCommand(int cmd) { 
    	super(cmd); 
    	setChecksum(); 
    } 

    /**
     * For unit testing. 
     */
    public static class Test extends UnitTest {
        public void test() {
            assertNotNull( new SimpleCommand(0) );
        }
    }
}
