/*
 * Runs the nested self-tests of the rack's token and token list classes. An exception thrown by
 * either main fails this test.
 */
package com.sun.jade.device.rack.serack.io;

import org.junit.Test;

/**
 * Runs the first commit's nested self-tests of the rack's token parser, which keep their checks
 * in a package-private main.
 */
public class NestedSelfTests {

    @Test
    public void tokenAndTokenList() throws Exception {
        SERackToken.Test.main(new String[0]);
        SERackTokenList.Test.main(new String[0]);
    }
}
