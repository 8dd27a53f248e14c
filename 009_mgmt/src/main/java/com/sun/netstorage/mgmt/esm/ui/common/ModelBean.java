/*
 * Fetches asset data from a remote AssetService and holds it as a table of string rows for UI
 * pages. The constructor looks up the service in an RMI registry, and the result is kept in static
 * fields that all instances share. fetchSummaryRows, fetchRowsWhere and fetchDetailsRow each
 * replace the current DataModelMap, which size, iterator and getDataValue read. Summary fetches
 * cache each row's Identity under its string form in a static map, so a details fetch for a row ID
 * works only after a summary fetch has seen that ID. Missing cells read as "??" and are reported
 * once per column on standard output.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetDetails;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.Property;
import com.sun.netstorage.mgmt.esm.util.l10n.properties.PropertyMap;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelBean   {
        public static final String CMD_DETAILS = "details";
        public static final String CMD_ALARMS = "alarms";

        /**
         * Each command here becomes a link cell keyed useRuntime.<command>.<asset type> in every
         * summary row.
         */
        public static final String [] CMD_VALUES = {
                CMD_DETAILS,
                CMD_ALARMS
        };

        /**
         * Arrays.asList gives a fixed-size view backed by CMD_VALUES, so adding to or removing
         * from the list throws UnsupportedOperationException.
         */
        public static final List CMD_VALUES_LIST = Arrays.asList (CMD_VALUES);

        /**
         * Maps an identity's toString form to the Identity object. It is static, so it is shared
         * by all instances and grows with each summary fetch; nothing in this class removes
         * entries.
         */
        private static Map idCache = new HashMap ();

        /**
         * Set once a registry lookup has produced a service. While it is true, initServices
         * returns at once without a new lookup.
         */
        private static boolean init;

        /**
         *  Dummy value needed for links to remain in table.
         *  URT - UseRunTime
         */
        protected static final String USE_RUNTIME_VALUE = "UseRuntimeValue";

        /* data fields */
        private DataModelMap values;

        /**
         * Together, missingValues and valuesErrorIntroDone make getDataValue print its header line
         * once and each missing column once per instance.
         */
        private List missingValues = new ArrayList ();
        private boolean valuesErrorIntroDone = false;
        /**
         * Static, so one looked-up service serves every instance; it stays null if no lookup has
         * succeeded.
         */
        private static AssetService assetService;
        private boolean connect = true;

        /**
         * Utility class for the model map manipulation
         */
        protected class DataModelMap {
                /**
                 * LinkedHashMap keeps rows in insertion order, so iterator yields row IDs in the
                 * order the back end returned them.
                 */
                private Map dataModelMap = new LinkedHashMap ();

                /**
                 * Returns null for an unknown ID. A null or empty ID throws
                 * IllegalArgumentException.
                 */
                protected Map getRow (String rowId) {
                        if ((rowId == null) || (rowId.length () == 0)) {
                                throw new IllegalArgumentException (
                                    "Input args must be non-null: \n" +
                                    "    rowId=" + rowId);
                        }
                        return (Map) dataModelMap.get (rowId);
                }

                protected void setRow (String rowId, Map values) {
                        if ((rowId == null) || (rowId.length () == 0) ||
                            (values == null)) {
                                throw new IllegalArgumentException (
                                    "Input args must be non-null: \n" +
                                    "    rowId=" + rowId + "\n" +
                                    "    values=" + values);
                        }
                        // The row is copied into a new map, so callers can clear and refill the
                        // same map for the next row, as getAssetsMap and addPropertiesAsRowsInMap
                        // do. Setting an existing ID again replaces its row but keeps its original
                        // position in iteration order.
                        Map newRow = new LinkedHashMap ();
                        newRow.putAll (values);
                        dataModelMap.put (rowId, newRow);
                }

                protected Map getNewRow () {
                        return new LinkedHashMap ();
                }

                protected int size () {
                        return dataModelMap.size ();
                }

                /**
                 * Iterates row IDs, not rows; pass each ID to getRow to read its cells.
                 */
                protected Iterator iterator () {
                        return dataModelMap.keySet ().iterator ();
                }
        }


    /**
     * Creates a new ModelBean object.
     */
    public ModelBean()   {
        this(true);
    }

        /**
         * The configured registry host is tried first and a fixed fallback host second. If both
         * fail, the errors are only printed and the bean is built without a service, so later
         * fetches see a null assetService.
         */
        public ModelBean (final boolean connect) {
                try {
                        initServices (Configuration.getRMIRegistryHost ());
                } catch (IllegalStateException ise) {
                        System.out.println ("Couldn't connect to localhost: " +
                            ise);
                        try {
                                initServices ("esm-backend.example");
                        } catch (IllegalStateException ise2) {
                                System.out.println ("Couldn't connect to esm-backend.example: " +
                                    ise2);
                        }
                }
        }

        /**
         * Fetches the rows of data that are summaries, and are the result of a
         * specific scope and device type.
         * @param scope the scope; only null is currently supported
         * @param assetType the type of device this sub-report is
         *   based on
         */
        public void fetchSummaryRows (
                final String scope,
                final DeviceFlavor assetType) {
                // Replaces any earlier data. Back-end failures surface as IllegalStateException
                // from getAssets.
                values = getAssetsMap (scope, assetType);
        }

        /**
         * Fetches the rows of data that are details properties, for a single
         * rowId of the underlying summary row.
         * @param rowId the selected summary row's ID
         */
        public void fetchDetailsRow (
                final String rowId) {
                // Expects an ID seen by an earlier summary fetch. A null or uncached ID yields an
                // empty table rather than an error.
                values = getAssetDetailsMap (rowId);
        }

        /**
         * Fetches the summary rows for the given scope and device type.
         * The attribute arguments are checked but not used as a filter.
         *
         * @param scope  the scope; only null is currently supported
         * @param assetType  the device type
         * @param attr  attribute name, must be non-empty
         * @param attrValue  attribute value, must be non-empty
         */
        public void fetchRowsWhere (
                final String scope,
                final DeviceFlavor assetType,
                final String attr, final String attrValue) {
                // Both arguments must be non-null and non-empty, or IllegalArgumentException is
                // thrown before any back-end call.
                if ((attr == null) || (attrValue == null) ||
                    (attr.length () == 0) || (attrValue.length () == 0)) {
                        throw new IllegalArgumentException (
                            "Input args must be non-null: \n" +
                            "    attr=" + attr + "\n" +
                            "    attrValue=" + attrValue);
                }
                values = getAssetsMap (scope, assetType);
        }

        private void initServices (final String hostname) {
                if (init) {
                        return;
                }
                try {
                        // The service is looked up under its interface's package name in the
                        // registry of the settings. A missing binding and a remote failure both
                        // become IllegalStateException.
                        final Registry registry = LocateRegistry.getRegistry (
                            hostname, Configuration.getRMIRegistryPort ());
                        System.out.println ("Registry on " + hostname + ": " +
                            registry);
                        // A binding of another type makes this cast throw ClassCastException. The
                        // constructor does not catch that, because it catches only
                        // IllegalStateException.
                        assetService = (AssetService)
                            registry.lookup (
                            AssetService.class.getPackage ().getName ());
                } catch (RemoteException re) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + re);
                } catch (NotBoundException nbe) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + nbe);
                } finally {
                        // The flag is set only once the service has been found, so a failed
                        // lookup can be retried on another host.
                        init = (assetService != null);
                }
        }

        /**
         * A fetch method must run first; until then values is null, so size and iterator throw
         * NullPointerException.
         */
        public int size () {
                return values.size ();
        }

        public Iterator iterator () {
                return values.iterator ();
        }

        /**
         * A null argument or a missing cell yields "??" rather than an exception. An unknown rowId
         * makes getRow return null, and row.get then throws NullPointerException. Example: the
         * first missing column foo prints the header line and then "    foo", and records the key
         * <class>.foo so later misses of foo print nothing.
         */
        public String getDataValue (
                final String rowId,
                final String column) {
                if ((column == null) || (rowId == null)) {
                        System.err.println (
                            "WARNING: null arguments not recommended: \n" +
                            "    column: " + column + "\n    rowId: " +
                            rowId);
                        return "??";
                }
                Map row = values.getRow (rowId);
                String value = (String) row.get (column);
                if (value == null) {
                        final String classname = getClass ().getName ();
                        // The key pairs the runtime class name with the column.
                        final String missingKey = classname + "." + column;
                        if (!missingValues.contains (missingKey)) {
                                if (!valuesErrorIntroDone) {
                                        System.out.println (
                                            "\n// need these values for " +
                                            "class " + classname + ": ");
                                        valuesErrorIntroDone = true;
                                }
                                System.out.println ("    " + column);
                                missingValues.add (missingKey);
                        }
                        return "??";
                }
                return value;
        }

        /**
         * A non-null scope only prints a warning; the identity passed to the service is always
         * null here. With no service, the inner handler prints a warning and the empty array is
         * returned. Remote, asset and identity failures become IllegalStateException.
         */
        protected ElementSummary [] getAssets (
                final String scope,
                final DeviceFlavor assetType) {
                ElementSummary [] summaries = new ElementSummary [0] ;
                try {
                        Identity identity = null;
                        if (scope != null) {
                                System.out.println (
                                    "WARNING: for now " +
                                    "we should supply a null scope only!!!");
                        }
                        try {
                                summaries = assetService.getAssets (
                                    identity, assetType);
                        } catch (NullPointerException npe) {
                                System.err.println (
                                    "WARNING: no asset service!");
                        }
                        return summaries;
                } catch (RemoteException re) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + re);
                } catch (AssetException ae) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + ae);
                } catch (IdentityException ie) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + ie);
                } catch (NullPointerException npe) {
                        throw new IllegalStateException (
                                "Couldn't get asset service - was there a " +
                                "problem with initServices()?");
                }
        }

        protected PropertyMap getAssetDetailsProperties (
                final Identity identity) {
                // Starts from an empty map. A null service, or a null details result, raises
                // NullPointerException inside the inner try, which is caught so that the empty map
                // is returned.
                PropertyMap properties = new PropertyMap ();
                try {
                        AssetDetails details = null;
                        try {
                                details = assetService.getAssetDetails (
                                    identity);
                                properties = details.getAssetProperties ();
                        } catch (NullPointerException npe) {
                                System.err.println (
                                    "WARNING: no asset service!");
                        }
                        return properties;
                } catch (RemoteException re) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + re);
                } catch (AssetException ae) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + ae);
                } catch (IdentityException ie) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + ie);
                }
        }

        protected ElementSummary [] getAssetDetailsPhysicalComponents (
                final Identity identity) {
                // Works like getAssetDetailsProperties, but returns the physical components, or an
                // empty array when the service or details are missing.
                ElementSummary [] summaries = new ElementSummary [0];
                try {
                        AssetDetails details = null;
                        try {
                                details = assetService.getAssetDetails (
                                    identity);
                                summaries = details.getPhysicalComponents ();
                        } catch (NullPointerException npe) {
                                System.err.println (
                                    "WARNING: no asset service!");
                        }
                } catch (RemoteException re) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + re);
                } catch (AssetException ae) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + ae);
                } catch (IdentityException ie) {
                        throw new IllegalStateException (
                                "Can't connect to back-end: " + ie);
                } catch (NullPointerException npe) {
                        System.err.println (
                            "WARNING: no asset service!");
                }
                return summaries;
        }

        /**
         * Cells are keyed by each property's canonical name, not by its key in the PropertyMap,
         * and hold the localized value. A later property with the same canonical name overwrites
         * an earlier one.
         */
        private void addPropertiesToMap (
                final PropertyMap nvps,
                final Map values) {
                Iterator i = nvps.keySet ().iterator ();
                while (i.hasNext ()) {
                        String column = (String) i.next ();
                        Property nvp = nvps.get (column);
                        String canonicalName = nvp.getCanonicalName ();
                        String value = nvp.getLocalizedValue ();
                        values.put (canonicalName, value);
                }
        }

        /**
         * Turns each property into its own two-cell row of localized name and value, with IDs "0",
         * "1" and so on in iteration order. Example: two properties give rows "0" and "1", each
         * holding a property cell and a value cell. Reusing and clearing one map works only
         * because setRow copies it.
         */
        private void addPropertiesAsRowsInMap (
                final PropertyMap nvps,
                final DataModelMap dataModel) {
                Map values = dataModel.getNewRow ();
                int rowId = 0;
                Iterator i = nvps.keySet ().iterator ();
                while (i.hasNext ()) {
                        String column = (String) i.next ();
                        Property nvp = nvps.get (column);
                        String name = nvp.getLocalizedName ();
                        String value = nvp.getLocalizedValue ();
                        values.put ("property", name);
                        values.put ("value", value);
                        dataModel.setRow ("" + rowId++, values);
                        values.clear ();
                }
        }

        /**
         * Adds one dummy link cell per command, for example useRuntime.details.<type> mapped to
         * USE_RUNTIME_VALUE, so the UI keeps a link in that column. A null assetType only prints a
         * warning and adds no link cells.
         */
        private void setLinkValuesInMap (
                final DeviceFlavor assetType,
                final Map values) {
                //  Dummy value needed for the link to remain in the table.
                if (assetType == null) {
                        System.out.println (
                            "WARNING: null asset type for " +
                            "setLinkValuesInMap");
                        return;
                }
                try {
                        for (Iterator i = CMD_VALUES_LIST.iterator ();
                            i.hasNext ();) {
                                String command = (String) i.next ();
                                values.put (
                                    "useRuntime." + command + "." +
                                    assetType.toString (),
                                    USE_RUNTIME_VALUE);
                        }
                } catch (NullPointerException npe) {
                        System.err.println (
                            "WARNING: values map is null in " +
                            "setLinkValuesInMap");
                }
        }

        /**
         * Each summary becomes a row whose ID is its identity's toString, and the identity is
         * cached for later details fetches. Two summaries with the same identity string end up as
         * one row holding the later summary's data. If getAssets returns null, rows.length throws
         * NullPointerException, which is caught so an empty map is returned; any other
         * NullPointerException is rethrown.
         */
        private DataModelMap getAssetsMap (
                final String scope,
                final DeviceFlavor assetType) {
                ElementSummary [] rows = getAssets (scope, assetType);
                DataModelMap dataModel = new DataModelMap ();
                Map values = dataModel.getNewRow ();
                try {
                        for (int row = 0; row < rows.length; row++) {
                                values.clear ();
                                ElementSummary thisRow = rows [row];
                                Identity identity = thisRow.getIdentity ();
                                String idString = identity.toString ();
                                idCache.put (idString, identity);
                                PropertyMap nvps = thisRow.getProperties ();
                                addPropertiesToMap (nvps, values);
                                setLinkValuesInMap (assetType, values);
                                dataModel.setRow (idString, values);
                        }
                        return dataModel;
                } catch (NullPointerException npe) {
                        if (rows == null) {
                                return dataModel;
                        } else {
                                throw npe;
                        }
                }
        }

        /**
         * Looks up the cached Identity for the row, fetches its properties and lays them out one
         * per row. A null or uncached rowId returns an empty table after a warning.
         */
        private DataModelMap getAssetDetailsMap (
                final String rowId) {
                DataModelMap dataModel = new DataModelMap ();
                if (rowId == null) {
                        System.out.println ("WARNING: no rows specified " +
                            "for details - returning an empty set");
                        return dataModel;
                }
                Identity identity = (Identity) idCache.get (rowId);
                if (identity == null) {
                        System.err.println ("WARNING: identity for row " +
                            "ID'" + rowId + "' has not" +
                            " been cached - skipping this row!!");
                        return dataModel;
                }
                PropertyMap nvps = getAssetDetailsProperties (identity);
                addPropertiesAsRowsInMap (nvps, dataModel);
                return dataModel;
        }

        private DataModelMap getAssetPhysicalSubReport (
                final String rowId) {
                DataModelMap dataModel = new DataModelMap ();
                if (rowId == null) {
                        System.err.println ("WARNING: no rows specified " +
                            "for details - returning an empty set");
                        return dataModel;
                }
                Identity identity = (Identity) idCache.get (rowId);
                if (identity == null) {
                        System.err.println ("WARNING: identity for row " +
                            "ID'" + rowId + "' has not" +
                            " been cached - skipping this row!!");
                        return dataModel;
                }
                ElementSummary [] summaries =
                     getAssetDetailsPhysicalComponents (identity);
                Map countPerUniqueFruType = new HashMap (17);
                for (int row = 0; row < summaries.length; row++) {
                        PropertyMap thisRow = summaries [row].getProperties ();
                        for (Iterator i = thisRow.keySet ().iterator ();
                            i.hasNext ();) {
                                String fruCanonicalName = (String) i.next ();
                                Property fruNvp = thisRow.get (
                                    fruCanonicalName);
                                String fruName = fruNvp.getLocalizedName ();
                                if (countPerUniqueFruType.containsKey (
                                    fruName)) {
                                        int count = ((Integer)
                                            countPerUniqueFruType.get (
                                            fruName)).intValue ();
                                        count++;
                                        countPerUniqueFruType.put (
                                            fruName, Integer.valueOf ("" + count));
                                } else {
                                        countPerUniqueFruType.put (fruName,
                                            Integer.valueOf ("1"));
                                }
                        }
                }
                return null;
        }

        /**
         * Builds a connected bean and runs a switch summary fetch, which fills idCache, before
         * requesting the physical subreport for a fixed row ID.
         */
        public static void main (final String [] cmd) {
                ModelBean bean = new ModelBean (true);
                bean.getAssetsMap (null, DeviceFlavor.SWITCH);
                bean.getAssetPhysicalSubReport ("100000c0dd006fb3");
        }

}
