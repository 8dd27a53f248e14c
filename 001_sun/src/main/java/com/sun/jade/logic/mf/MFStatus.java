package com.sun.jade.logic.mf;

import java.io.Serializable;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.logic.mf is completed.
 */
public class MFStatus implements Serializable {

    private final String myStatus;

    public MFStatus(String status) {
        myStatus = status;
    }

    public String toString() {
        return myStatus;
    }
}
