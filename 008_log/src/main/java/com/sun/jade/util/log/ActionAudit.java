package com.sun.jade.util.log;

import com.sun.netstorage.mgmt.esm.util.system.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * This class encapsulates the behavior of SSMML logging. Classes that need to
 * write a log use this class as a wrapper. This wrapper will insulate caller
 * classes from any changes to the way logging is implemented.
 */
public class ActionAudit {

    /** Contains the sccs_id */
    public static final String sccs_id =
            "@(#)ActionAudit.java\t1.4 05/08/03 SMI";

    /** Directory to write the action audit log */
    public static String SAVE_DIR_ACTIONAUDIT = "storade.actionAuditSaveDir";

    /** Name of the action audit log file */
    public static String FILE_NAME_ACTIONAUDIT = "action.log";

    /** File where action audits are written */
    private static String actionAuditFile = Environment.getProperty(SAVE_DIR_ACTIONAUDIT) + File.separator + FILE_NAME_ACTIONAUDIT;

    /** Handle to the file */
    private static File file = new File(actionAuditFile);

    /** Log formatter */
    private static LogFormatter auditFormat = new LogFormatterImpl("ACTION AUDIT>");

    /**
     * Writes a log message to the <code>action.log</code> file. The path to
     * write the file is read from the environment properties. To ensure
     * consistency in the format of the log message, this method uses
     * com.sun.jade.util.log.LogFormatterImpl to format the message.
     *
     * @param message Message to be written to the action log
     *
     * @see com.sun.jade.util.log.LogFormatter
     */
    public static void log(String message){
        // Each call creates the file if needed, appends one line and closes it, so nothing stays
        // open between calls. Failures go to Report.error and never reach the caller.
        try{
            if(!file.exists()){
                // createNewFile does not create missing parent directories; that case ends in the
                // IOException branch.
                file.createNewFile();
            }
            PrintStream ps = new PrintStream(new FileOutputStream(file, true));
            // The line reads "[HH:MM:SS]ACTION AUDIT>message", with no separator between the
            // header and the message.
            ps.println(auditFormat.format(message));
            ps.close();
        }catch(IOException e){
            Report.error.log("Error during action audit " +
                    e.getLocalizedMessage());
        }
    }
}
