package com.sun.jade.apps.diags.lib;

import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestTemplate;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.ServiceHelper;

import java.rmi.RemoteException;

/**
 * The diagnostics service of an MF: the tests a device offers.
 */
public interface DiagnosableHelper extends ServiceHelper {

    /** @return the tests the device offers */
    TestTemplate[] getTests() throws RemoteException;

    /**
     * Runs a test on an element of the device and returns when it has ended.
     *
     * @param testName the test's name
     * @param mse the element to test
     * @param setting the setting of the run; null for the test's default setting
     * @return the result of the run
     * @throws DiagnosticException if the device offers no such test or the element is under
     *         another test
     */
    DiagnosticResult runTest(String testName, ReferenceForMSE mse, DiagnosticSetting setting)
        throws RemoteException, DiagnosticException;

    /**
     * Stops the test running on an element.
     *
     * @return false if no test runs on it
     */
    boolean abortTest(ReferenceForMSE mse) throws RemoteException, DiagnosticException;
}
