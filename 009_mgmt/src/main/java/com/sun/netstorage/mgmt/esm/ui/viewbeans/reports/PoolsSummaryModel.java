package com.sun.netstorage.mgmt.esm.ui.viewbeans.reports;

import com.sun.netstorage.mgmt.esm.logic.identity.api.ComponentFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage pools of the arrays, read from the asset service when the
 * model is made. A row is <code>{name, array, status}</code>.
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
                ElementSummary[] parts = AssetTableDataHelper.getAssetService().getComponents(
                    arrays[i].getIdentity());
                for (int j = 0; j < parts.length; j++) {
                    if (ComponentFlavor.POOL.getName().equals(
                            FruDataHelper.value(parts[j], "header.type"))) {
                        String name = FruDataHelper.value(parts[j], "header.deviceID");
                        rows.add(new Object[] {
                            name == null ? parts[j].getIdentity().getValue() : name,
                            arrays[i].getLogicalName(),
                            FruDataHelper.value(parts[j], "header.status")});
                    }
                }
            }
        } catch (ThreadDeath td) {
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
        return rows.get(i);
    }
}
