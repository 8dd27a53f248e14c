/*
 * Runs the rack event translator's nested self-test. An exception thrown by its main fails this
 * test.
 */
package com.sun.jade.device.rack.serack.service;

import org.junit.Test;

/**
 * Runs the first commit's nested self-test of the rack's event translator, which keeps its checks
 * in a package-private main.
 */
public class NestedSelfTests {

    @Test
    public void eventTranslator() throws Exception {
        RackEventTranslator.Test.main(new String[0]);
    }
}
