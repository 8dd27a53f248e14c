package com.sun.jade.cim.diag;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public class TestableElement {

    public TestableElement(String cimClass, int timeOfPerforming, boolean defaultTest) {
    }
}
