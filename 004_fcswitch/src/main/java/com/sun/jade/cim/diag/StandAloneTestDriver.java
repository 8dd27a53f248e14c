package com.sun.jade.cim.diag;

import com.sun.jade.cim.util.ReferenceForMSE;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag).
 */
public class StandAloneTestDriver {

    public StandAloneTestDriver(TestTemplate test, ReferenceForMSE mse) {
        throw new UnsupportedOperationException("placeholder");
    }
}
