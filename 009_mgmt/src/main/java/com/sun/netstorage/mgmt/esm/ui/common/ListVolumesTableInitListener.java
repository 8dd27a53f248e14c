/*
 * Builds and fills an action table with one row for each record in a VolumeDataHelper's components
 * list. initTableModel loads the layout from an XML file and sets numbered ListVolumes-Col
 * headings. populateModel shows three chosen fields of each record and links the row to a details
 * page through the record's ninth element. It also picks one alarm link, icon and severity from
 * the counts at positions 3 to 6. The collected row keys are passed to the RKActionTableModel, and
 * getViewInstance wraps that model in an RKActionTable view.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.netstorage.mgmt.esm.ui.view.RKActionTable;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.reports.VolumeDataHelper;
import com.sun.web.ui.model.CCActionTableModel;

import javax.servlet.ServletContext;

public class ListVolumesTableInitListener extends AbstractTableInitListener {

    static final String sccs_id =
        "@(#)ListVolumesTableInitListener.java 1.7     03/07/29 SMI";

    public ListVolumesTableInitListener(ServletContext servletContext,
        VolumeDataHelper theDataHelper) {
            super(servletContext);
            this.dataModel = theDataHelper;
    }


    protected final Class getViewClass() {
        // Resolves the view class by name once and caches it in a static field; a missing class
        // surfaces as a NoClassDefFoundError from classForName.
        return (class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable == null) ? (class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable = classForName(
            "com.sun.netstorage.mgmt.esm.ui.view.RKActionTable")) : class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable;
    }

    protected final View getViewInstance(ViewBean viewBean) {
        assert viewBean != null: "Input argument (viewBean) must not be null";// NOI18N

        // The cast requires the inherited tableModel to be an RKActionTableModel, which is the
        // type initTableModel builds.
        return new RKActionTable(viewBean, (RKActionTableModel) tableModel, name);
    }

    /**
     * Must implement for your table
     */
    protected final boolean populateModel(CCActionTableModel
        thisTableModel) {
            // Each record must be an Object[] of at least nine elements, with elements 3 to 6
            // non-null because equals is called on them, and with elements 0 and 8 being Strings.
            // An empty list writes no rows and sets an empty key array.
            assert thisTableModel != null: "Input argument (thisTableModel) must not be null";// NOI18N

            int i = dataModel.components.size();
            String[] keys = new  String[dataModel.components.size()];
            String[] fruIdentityKeys = new String[dataModel.components.size()];
            for (i = 0; i < dataModel.components.size(); i++) {
                 // The first record fills the model's existing row; each later record appends a
                 // row first.
                 if (i != 0) {
                     thisTableModel.appendRow();
                 }
                  Object[] record = (Object[]) dataModel.components.get(i);
                  // Resets all four alarm links and icons at the start of each row, so that only
                  // the alarm picked below appears in the row.
                  thisTableModel.setValue("useRuntime.listAlarms.alarms.down", null);
                  thisTableModel.setValue("downAlarmValue", null);
                  thisTableModel.setValue("useRuntime.listAlarms.alarms.critical", null);
                  thisTableModel.setValue("criticalAlarmValue", null);
                  thisTableModel.setValue("useRuntime.listAlarms.alarms.major", null);
                  thisTableModel.setValue("majorAlarmValue", null);
                  thisTableModel.setValue("useRuntime.listAlarms.alarms.minor", null);
                  thisTableModel.setValue("minorAlarmValue", null);
                  boolean down = true;
                  boolean critical = true;
                  boolean major = true;
                  boolean minor = true;
                  // The loop stops before the last element, so with a nine-element record, element
                  // 8 is never displayed and only builds the details link.
                  for (int k = 0; k < record.length - 1; k++) {
                        // Positions 3 to 6 hold the down, critical, major and minor counts, and an
                        // empty or "0" count clears its flag. A nonzero count reaches none of the
                        // cell assignments below, so the counts are never shown as text.
                        if (k == 3 &&
                        (record[k].equals("") || record[k].
                            toString() == null || record[k].equals("0"))) {
                            down = false;
                            continue;
                        }
                        if (k == 4 &&
                        (record[k].equals("") || record[k].
                           toString() == null || record[k].equals("0"))) {
                            critical = false;
                            continue;
                        }
                        if (k == 5 &&
                        (record[k].equals("") || record[k].
                            toString() == null || record[k].equals("0"))) {
                            major = false;
                            continue;
                        }
                        if (k == 6 &&
                        (record[k].equals("") || record[k].
                            toString() == null || record[k].equals("0"))) {
                            minor = false;
                            continue;
                        }

                        // Otherwise populate the sparse fields
                        if (k == 0) {
                            thisTableModel.setValue("ListVolumes-Value0",   record[k]);
                        }

                        if (k == 2) {
                            thisTableModel.setValue("ListVolumes-Value1",   record[k]);
                        }


                        if (k == 7 ) {
                            thisTableModel.setValue("ListVolumes-Value2",   record[k]);
                        }
                    }
                            // record[0] is the row key for setKeys and also names the alarm links
                            // below, while record[8] goes only into the details command.
                            keys[i] = (String)record[0];
                            fruIdentityKeys[i] = (String )record[8];
                            thisTableModel.setValue("useRuntime.ListVolumeDetails",
                           "useRuntime.ListVolumeDetails.volume." + fruIdentityKeys[i] );

                           // The first flag still true wins. For example, counts "0", "0", "5",
                           // "1" at positions 3 to 6 give the major link, which is
                           // "useRuntime.listAlarms.alarms.major." followed by record[0], along
                           // with the major icon and maxseverity "2". When all four counts are
                           // empty or "0", the row gets severity 4 and no alarm link.
                           if (down) {
                               thisTableModel.setValue("useRuntime.listAlarms.alarms.down", // NOI18N
                               "useRuntime.listAlarms.alarms.down." + keys[i]);  // NOI18N
                               thisTableModel.setValue("downAlarmValue", "/esm/images/down_medium.gif"); // NOI18N
                               Long down_sev = new Long(0);
                               thisTableModel.setValue("alarms.maxseverity", down_sev.toString()); // NOI18N
                           } else if (critical) {
                               thisTableModel.setValue("useRuntime.listAlarms.alarms.critical", // NOI18N
                               "useRuntime.listAlarms.alarms.critical." + keys[i]); // NOI18N
                               thisTableModel.setValue("criticalAlarmValue", "/esm/images/critical_medium.gif"); // NOI18N
                               Long crt_sev = new Long(1);
                               thisTableModel.setValue("alarms.maxseverity", crt_sev.toString()); // NOI18N
                           } else if (major) {
                               thisTableModel.setValue("useRuntime.listAlarms.alarms.major", // NOI18N
                               "useRuntime.listAlarms.alarms.major." + keys[i]); // NOI18N
                               thisTableModel.setValue("majorAlarmValue", "/esm/images/major_medium.gif"); // NOI18N
                               Long maj_sev = new Long(2);
                               thisTableModel.setValue("alarms.maxseverity", maj_sev.toString()); // NOI18N
                           } else if (minor) {
                               thisTableModel.setValue("useRuntime.listAlarms.alarms.minor", // NOI18N
                               "useRuntime.listAlarms.alarms.minor." + keys[i]); // NOI18N
                               thisTableModel.setValue("minorAlarmValue", "/esm/images/minor_medium.gif");             // NOI18N
                               Long min_sev = new Long(3);
                               thisTableModel.setValue("alarms.maxseverity", min_sev);  // NOI18N
                           } else {
                               Long min_none = new Long(4);
                               thisTableModel.setValue("alarms.maxseverity", min_none);
                           }
          }

          ( (RKActionTableModel) thisTableModel).setKeys(keys);

          return true;
    }

    protected final CCActionTableModel initTableModel() {
        // Loads the layout from the XML file under the servlet context. It then labels
        // ListVolumes-Col0, ListVolumes-Col1 and so on from VolumeDataHelper.headings, one header
        // for each entry.
        CCActionTableModel thisTableModel = new RKActionTableModel(servletContext, // NOI18N
        "/xml/table/ListVolumesTable.xml");             // NOI18N
        for (int i = 0; i < VolumeDataHelper.headings.length; i++) {
            thisTableModel.
                setActionValue(new StringBuffer().append("ListVolumes-Col").append(i). // NOI18N
                               toString(), VolumeDataHelper.headings[i]);

        }

        return thisTableModel;
    }

    public VolumeDataHelper dataModel;

    /**
     * Simple loader utility
     *
     * @param clsName name of class to load
     * @return the Class object
     *
     * @exception NoClassDefFoundError
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } // try
        catch (ClassNotFoundException cnfe) {
            // Rethrows a missing class as an unchecked NoClassDefFoundError with the same message,
            // so that getViewClass declares no checked exception.
            throw new NoClassDefFoundError(cnfe.getMessage());
        } // catch

    } // classForName(String)


    /**
     * Holds the cached view Class that getViewClass fills on its first call; the field is static,
     * so all instances share it.
     */
    static Class class$com$sun$netstorage$mgmt$esm$ui$view$RKActionTable;

    static Class class$com$sun$netstorage$mgmt$esm$ui$common$ListVolumesTableInitListener;


}
