package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository;

/**
 * Thrown by a repository to let you know the indentity you
 * were trying to write as a new entry was already present in the
 * repository. <i>WARNING</i> Do not rely on this happening
 * as the internal implimentation may not throw this under
 * some cases.
 */
public class DuplicateObjectException extends Exception
{
    /**
     * Constructor Only.
     * @see Exception
     */
    public DuplicateObjectException()
    {
    }

    /**
     * Construct with a message.
     *
     * @param message the detail message
     */
    public DuplicateObjectException(String message)
    {
	// The message becomes the detail message returned by getMessage; no cause is recorded with it.
	super(message);
    }
}
