package com.sun.jade.cim.diag;

/**
 * PLACEHOLDER (issue 5 owns com.sun.jade.cim): a diagnostic test a device
 * offers. Only its type is used here.
 */
public interface TestTemplate {
}
