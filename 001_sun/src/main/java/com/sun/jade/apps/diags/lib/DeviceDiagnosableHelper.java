package com.sun.jade.apps.diags.lib;

import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.logic.mf.AbstractMF;

import java.util.ArrayList;
import java.util.List;

/**
 * The diagnostics helper of a device MF: the tests its MF added.
 */
public class DeviceDiagnosableHelper implements DiagnosableHelper {

    private AbstractMF mf;
    private ArrayList tests = new ArrayList();

    public DeviceDiagnosableHelper(AbstractMF mf) {
        this.mf = mf;
    }

    public String getHelperName() {
        return DiagnosableHelper.class.getName();
    }

    public synchronized void addDiagnosticTest(TestTemplate test) {
        tests.add(test);
    }
}
