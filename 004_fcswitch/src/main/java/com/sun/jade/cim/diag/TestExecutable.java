package com.sun.jade.cim.diag;

/**
 * Placeholder for issue 12's type (com.sun.jade.cim.diag): a test run on one element.
 */
public interface TestExecutable {
}
