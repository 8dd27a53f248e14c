package com.sun.jade.apps.diags.lib;

import com.sun.jade.cim.util.ReferenceForMSE;

/**
 * Placeholder for issue 12's type (com.sun.jade.apps.diags.lib.DiagUtil).
 */
public class DiagUtil {

    public static String getIP(ReferenceForMSE mse) {
        throw new UnsupportedOperationException("placeholder");
    }
}
