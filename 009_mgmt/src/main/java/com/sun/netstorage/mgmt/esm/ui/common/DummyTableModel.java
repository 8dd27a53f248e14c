/*
 * Builds an in-memory sample table for testing. initModel reads the layout XML from the
 * testDummyTable.xml resource next to this class, creates an RKActionTableModel from it, and sets
 * headings, buttons, menu and display options. populateModel then fills that same model with 72
 * generated rows. initModel must run first, because populateModel writes into the tableModel field
 * it sets.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.model.DefaultModel;
import com.sun.netstorage.mgmt.esm.ui.model.RKActionTableModel;
import com.sun.web.ui.model.CCActionTableModel;
import com.sun.web.ui.view.alarm.CCAlarmObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DummyTableModel {

    /**
     * Message keys for the seven column headings, applied as MyTableCol0 to MyTableCol6.
     */
    public static final String[] headings = {
    "mybean.heading1", "mybean.heading2","mybean.heading3","mybean.heading4",
    "mybean.heading5", "mybean.heading6","mybean.heading7"};

    /**
     * Button keys applied as MyTableButton0 to MyTableButton3. Of the option keys, only options[0]
     * is used, as the MyTableMenu value.
     */
    public static final String[] buttons = {
    "mybean.button1","mybean.button2","mybean.button3","mybean.button4",};

    public static final String[] options = {
    "mybean.option1","mybean.option2","mybean.option3","mybean.option4",
    "mybean.option5","mybean.option6", };

    /**
     * Fixed values written into every row's MyTableText2 and MyTableText3 cells.
     */
    private static final String eAction1 = "mybean.embeddedAction1";
    private static final String eAction2 = "mybean.embeddedAction2";

    // table model holding the dummy data
    private RKActionTableModel tableModel = null;

    // Gets the test table layout XML from a file resource and returns a string instance
    private String getTestTableLayoutXML()
    {
        String ret = null;

        // The resource URL is turned into a plain file path and read with a FileReader, so reading
        // works only when the resource is a file on disk.
        URL url = this.getClass().getResource("testDummyTable.xml");
        String file = url.getFile();
        File f = new File(file);

        BufferedReader reader = null;

        try
        {
            FileReader fr = new FileReader(f);
            reader = new BufferedReader(fr);

            StringBuffer buf = new StringBuffer();
            String line = null;

            // Lines are rejoined with a newline after each one. On an IOException the message is
            // printed and null is returned.
            while ((line = reader.readLine()) != null)
            {
                buf.append(line + "\n");
            }

            ret = buf.toString();
        }
        catch (IOException exc)
        {
            System.err.println("TestTableModelBean: Error getting XML layout " + exc.getMessage());
        }
        finally
        {
            // Closing in finally releases the file whether or not reading failed; a failure to
            // close is ignored.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException exc)
                {
                }
            }
        }

        return ret;
    }

    public DefaultModel initModel(){
        String layoutXML = getTestTableLayoutXML();

        // When the layout cannot be read, initModel returns null instead of a model and leaves
        // tableModel unset.
        if (layoutXML == null) {
            return null;
        }
        System.out.println("*** call getPropertyTableModel");
        try {

            // Anonymous subclass whose sort and setPage overrides only delegate to the parent.
            tableModel=
            new RKActionTableModel(layoutXML){
            	public void sort() {
            		super.sort();
        	    }
        	    public void setPage(int pageNum)
        	    {
            		super.setPage(pageNum);
        	    }
            };

            // setActionValue should be called before any rows are added
            for (int i = 0; i < buttons.length; i++) {
                tableModel.setActionValue("MyTableButton"+i, buttons[i]);
            }
            tableModel.setActionValue("MyTableMenu", options[0]);
            for (int i = 0; i < headings.length; i++) {
                tableModel.setActionValue("MyTableCol"+i, headings[i]);
            }

            // Pagination is hidden, the sort row is shown, and selection icons with multiple-row
            // selection are enabled.
            tableModel.setShowPaginationControls(false);
            tableModel.setShowSortingRow(true);
            tableModel.setShowSelectionIcons(true);
            tableModel.setRowSelectionType("multiple");
        }
        catch (Exception e) {
            // Any failure while building the model is rethrown unchecked, with the original
            // exception's text as the message.
            throw new IllegalStateException( e.toString() );
        }

        return tableModel;
    }

    public boolean populateModel(){
        boolean done = false;

        // going to have alarm column in the beginning
        String[] alarms = {"mybean.alarm1",
                            "mybean.alarm2",
                            "mybean.alarm3",
                            "mybean.alarm4"
                            };

        CCActionTableModel model = tableModel;

        List data = new ArrayList();
        // Month numbers are padded to two digits: i=0 gives "01", i=8 gives "09", i=9 gives "10".
        String[] calendars = new String[12];
        for (int i=0; i<calendars.length; i++) {
            calendars[i] = (i<9 ? "0" : "") + (i+1) + "/01/2002";
        }

        // Row 0 is filled without appending; each later pass appends a row before setting its
        // values.
        for (int i = 0; i < 72; i++) {
            if (i > 0) {
                model.appendRow();
            }
            // Row label is "s" plus a two-digit index, e.g. i=7 gives "s07" and i=42 gives "s42".
            String text0 = "s"+(i<10 ?"0"+i : ""+i);
            model.setValue("MyTableText0", text0);
            // which = i % 3 cycles 0, 1, 2, so rows rotate through the first three alarm keys. For
            // example, i=4 gives 1, which selects "mybean.alarm2" and a CCAlarmObject built from
            // 3.
            int which=i%(alarms.length-1);
            model.setValue("MyTableText1", alarms[which]);
            CCAlarmObject alarm = new CCAlarmObject(5);
            if (alarms[which].indexOf("alarm1")!=-1) {
                alarm = new CCAlarmObject(2);
            } else if (alarms[which].indexOf("alarm2")!=-1) {
                alarm = new CCAlarmObject(3);
            } else if (alarms[which].indexOf("alarm3")!=-1) {
                alarm = new CCAlarmObject(4);
            }

            model.setValue("MyTableText2", eAction1);
            model.setValue("MyTableText3", eAction2);

            String text4 = "mybean.string"+(i<10 ?"0"+i : ""+i);
            model.setValue("MyTableText4", text4);
            // Text5 cycles 0 to 5, and Text7 repeats the twelve month strings every twelve rows.
            // Row i's link and embedded action values are its index as a string.
            model.setValue("MyTableText5", new Integer(i%6));
            model.setValue("MyTableText6", new Character('a'));
            model.setValue("MyTableText7", calendars[i%12]);

             model.setValue("MyTableAlarm", alarm);
            model.setValue("MyTableHref", Integer.toString(i));
            model.setValue("MyTableEmbeddedAction1", Integer.toString(i));
            model.setValue("MyTableEmbeddedAction2", Integer.toString(i));
            model.setValue("MyTableEmbeddedAction3", Integer.toString(i));

        }
        return true;
    }


}
