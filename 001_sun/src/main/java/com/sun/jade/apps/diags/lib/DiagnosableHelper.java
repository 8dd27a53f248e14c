package com.sun.jade.apps.diags.lib;

import com.sun.jade.logic.mf.ServiceHelper;

/**
 * The diagnostics service of an MF: the tests a device offers.
 */
public interface DiagnosableHelper extends ServiceHelper {
}
