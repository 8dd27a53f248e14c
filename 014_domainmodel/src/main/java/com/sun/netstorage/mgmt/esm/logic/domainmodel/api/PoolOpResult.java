package com.sun.netstorage.mgmt.esm.logic.domainmodel.api;

/**
 * Interface returned from certain (but not all) operations on
 * <CODE>PrimordialStoragePool</CODE> and <CODE>StoragePool</CODE>
 * instances. In particular, this object is returned when the pool
 * is part of a create/delete operation.
 */
public class PoolOpResult {

    /** Source code control identifier. */
    private static final String sccs_id =
        "@(#)PoolOpResult.java 1.1" +
        "   03/09/26 SMI";

    /**
     * The storage pool for this operation result.
     */
    private StoragePool pool;

    /**
     * Constructor.
     */
    public PoolOpResult() {
        // This form leaves pool null, so getPool may return null for such results.
        super();
    }

    /**
     * Constructor.
     * @param pool the pool for this result.
     */
    public PoolOpResult(StoragePool pool) {
        super();
        // Rejecting null here means a result built with a pool always has a usable one.
        if (pool == null)
            throw new IllegalArgumentException("pool == null");
        this.pool = pool;
    }

    /**
     * Returns the storage pool for this operation.
     * @return the storage pool for this operation
     */
    public StoragePool getPool() {
        return pool;
    }

}
