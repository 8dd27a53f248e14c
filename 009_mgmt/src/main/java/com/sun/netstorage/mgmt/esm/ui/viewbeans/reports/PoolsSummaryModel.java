/*
 * Reads every pool of every array when the model is constructed, so each new model queries the
 * asset service and the domain model again. size and get only read the stored rows. Failures are
 * absorbed. An array whose lookup throws adds no rows, and any other failure keeps the rows
 * gathered so far.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.DomainModelFacility;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.StoragePool;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage pools of the arrays, read from the arrays of the domain model
 * (their array helpers) when the model is made. A row is <code>{name, array,
 * status}</code>, the status that of the array.
 */
public class PoolsSummaryModel {

    /** The table's menu options. */
    public static final String[] options = {"actions.placeholder"};

    /** The column headings. */
    public static final String[] headings = {
        "PoolsSummary.col.name", "PoolsSummary.col.array", "PoolsSummary.col.status"};

    private final List rows = new ArrayList();

    /**
     * Reads the pools; with no asset service the model has no rows.
     */
    public PoolsSummaryModel() {
        try {
            ElementSummary[] arrays = AssetTableDataHelper.getAssetService().getAssets(null,
                DeviceFlavor.ARRAY);
            for (int i = 0; i < arrays.length; i++) {
                StoragePool[] pools;
                try {
                    // Any exception in this lookup chain skips only this one array.
                    pools = DomainModelFacility.Singleton.get().getStorageArray(
                        arrays[i].getIdentity()).getStoragePools();
                } catch (Exception e) {
                    // an array with no array helper has no pools
                    continue;
                }
                for (int j = 0; j < pools.length; j++) {
                    // The status column is the array's header.status, so all pools of one array
                    // show the same value. For example, an array with three pools gives three rows
                    // with the same array name and status.
                    rows.add(new Object[] {pools[j].getName(), arrays[i].getLogicalName(),
                        FruDataHelper.value(arrays[i], "header.status")});
                }
            }
        } catch (ThreadDeath td) {
            // ThreadDeath is rethrown so that stopping the thread still works.
            throw td;
        } catch (Throwable t) {
            System.err.println("PoolsSummaryModel: the pools could not be read: " + t);
        }
    }

    /** @return the number of pools */
    public int size() {
        return rows.size();
    }

    /** @return the row of a pool */
    public Object get(int i) {
        // Returns an Object[] row. An index outside 0 to size() - 1 throws
        // IndexOutOfBoundsException from the list.
        return rows.get(i);
    }
}
