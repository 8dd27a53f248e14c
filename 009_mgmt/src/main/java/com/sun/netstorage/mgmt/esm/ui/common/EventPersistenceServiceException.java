/*
 * Unchecked exception for event persistence service failures, with message-only,
 * message-plus-cause and cause-only constructors that pass straight to RuntimeException.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

public class EventPersistenceServiceException extends RuntimeException {

    public static final String  sccs_id = "@(#)EventPersistenceServiceException.java\t1.2 05/19/03 ACME";


    public EventPersistenceServiceException(String s) {
        super(s);
    }

    public EventPersistenceServiceException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public EventPersistenceServiceException(Throwable throwable) {
        super(throwable);
    }


}
