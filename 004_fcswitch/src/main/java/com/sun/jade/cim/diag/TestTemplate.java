package com.sun.jade.cim.diag;

/**
 * A diagnostic test that a device offers; facades register theirs through
 * <code>AbstractMF.addDiagnosticTest</code>.
 */
public interface TestTemplate {
}
