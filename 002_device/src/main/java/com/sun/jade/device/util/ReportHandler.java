package com.sun.jade.device.util;

import com.sun.jade.util.StoradeEnvironment;
import com.sun.jade.util.log.Report;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This utility class is used to report access for cached device class
 * information.
 */
public class ReportHandler
{

    /**
     * <p>Returns the String contents of the specified report file (if found).
     * @param reportName the name of the report file
     * @param type the type of the table to retrieve (i.e. fc-array, fc-switch)
     * @return the contents of the file
     */
    public static String getCachedReport(String reportName, String type) {
        // Reports are looked up at <output dir>/device/<type>/<reportName>, so the type string
        // becomes one directory level.
        String reportDirName = StoradeEnvironment.getOutputDirName();
                
        File reportDirectory = new File(reportDirName +
            File.separator + "device" + File.separator + type);

        File reportFile = new File(reportDirectory, reportName);

        // A missing, unreadable or zero-length file gives null, never an empty string, and callers
        // test only for null.
        if (reportFile.canRead() == false) {
            return null;
        }

        if (reportFile.length() == 0) {
            return null;
        }

        int fLen = (int)(reportFile.length());
                
        FileReader reader = null;
        char[] readData = null;
        String inputString = null;
        
        try {
            // The whole file is read into one buffer sized from the file length, reading until
            // the buffer is full or the file ends.
            readData = new char[fLen];
            reader = new FileReader(reportFile);
            int total = 0;
            int n;
            while (total < fLen && (n = reader.read(readData, total, fLen - total)) > 0) {
                total += n;
            }
            inputString = new String(readData, 0, total);
        } catch (IOException ioe) {
            Report.warning.log("Failed to read report for " + reportName);
        } finally {
            // Closing is always attempted, and a close failure is only logged, so text already
            // read is still returned.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
                Report.error.log(ioe, "Unable to close file.");
            }
        }

        return inputString;
    }
        

    /**
     * <p>Retrieves the device class stored in the cached report file.
     *
     * @param reportName the name of the report file
     * @param type the type of the table to retrieve (i.e. fc-array, fc-switch)
     * @return the device class parsed from the report
     */
    public static DeviceClass retrieveDeviceClasses(String reportName,
        String type) {

        String inputString = getCachedReport(reportName, type);

        if (inputString == null) {
            return null; // report missing, empty or unreadable
        }

        DeviceReport report = new DeviceReport(inputString);        
        DeviceClass dc = report.getDeviceClass();

        return dc;
    }    
}
