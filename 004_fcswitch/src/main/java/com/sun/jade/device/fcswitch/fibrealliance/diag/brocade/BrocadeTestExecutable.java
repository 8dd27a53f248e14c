/*
 * Runs the loopback and pattern test by launching an external brocadetest binary and judging the
 * outcome from its text output. runTest keeps the result, calls parseSettings to fill the pass
 * count, password, host address and port from the setting and MSE, then builds the command line
 * and runs it through CommandExec. It waits for the command to finish, joins standard output and
 * error, escapes every '<', and records PASSED only if the text ends with "Close " plus the switch
 * IP. abortTest uses the result and command that runTest stored, so it only acts on a run that has
 * already started.
 */
package com.sun.jade.device.fcswitch.fibrealliance.diag.brocade;

import com.sun.jade.apps.command.CommandExec;
import com.sun.jade.apps.diags.lib.DiagUtil;
import com.sun.jade.cim.diag.DiagnosticException;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestExecutableImpl;
import com.sun.jade.cim.diag.TestParameter;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.cim.util.TestState;
import com.sun.jade.util.locale.LocalizedString;
import com.sun.jade.util.log.Report;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Implementation of the Brocade LoopBack and Pattern Test. This class
 * does nothing more than call the brocadetest binary.
 */
public class BrocadeTestExecutable extends  TestExecutableImpl {

    private static  final String TEST_NAME = "Brocade LoopBack and Pattern Test";
   
    /**
     * System property naming the install root; the binary is expected in <home>/Diags/bin/.
     */
    private static final String SADE_HOME = "storade.home";
    private static final String DIAGS_DIR = "Diags";
    private static final String BIN = "bin";

    /**
     * Resolved in parseSettings from DiagUtil.getIP(mse); runTest turns it back into the textual
     * IP used in the command and in the pass check.
     */
    private InetAddress hostAddress;

    /**
     * Holds the parsed pass count; it stays 0 when the setting has no pass-count parameter.
     */
    private int iterations;
    /**
     * Port number, taken from the MSE key value.
     */
    private int portNum;
    private String passwd;
  
    private String switchip;
    /**
     * Kept in a field so abortTest can append a note to the run in progress.
     */
    private DiagnosticResult result;
    /**
     * Set by runTest before exec, and abortTest calls abort on it.
     */
    private CommandExec command=null;

    public static final String sccs_id="@(#)BrocadeTestExecutable.java\t1.5 05/06/03 SMI";

    public BrocadeTestExecutable (ReferenceForMSE mse,
    DiagnosticSetting setting) {

        // The superclass keeps mse and setting, which parseSettings reads later.
        super( mse, setting);
        Report.debug.log(BrocadeTest.LOG_TAG,
            "new BrocadeTestExecutable: mse     ="+mse);
        Report.debug.log(BrocadeTest.LOG_TAG,
            "new BrocadeTestExecutable: setting ="+setting);
    }

    /**
     * Execute the Brocade Loop Back and Pattern test
     *
     */

    public void runTest ( DiagnosticResult result)
    throws DiagnosticException{

            this.result =result;
            Report.trace.log(BrocadeTest.LOG_TAG, "runTest");
            // Must come before the next line, because parseSettings is what assigns hostAddress.
            parseSettings();
            switchip = hostAddress.getHostAddress();


	    String brocadeTestCmd;

            /* Construct a Command to run brocadetest.Then execute it. */
	    String bindir = System.getProperty(SADE_HOME)+File.separator+DIAGS_DIR+File.separator+BIN
		+File.separator;

      Report.debug.log(BrocadeTest.LOG_TAG, "SADE HOME "+System.getProperty(SADE_HOME));

         try {
	   // With 10000 passes and port 3 this yields ".../brocadetest -v -o
	   // dev=3:<ip>:|iterations=10000|passwd=<password>".
	   brocadeTestCmd=bindir+"brocadetest"+" "+"-v"+" "+"-o"+" "+"dev="+portNum+":"+switchip+":|"+"iterations="+iterations+"|passwd="+passwd ;

      // log the command without the password
      Report.debug.log(BrocadeTest.LOG_TAG, bindir+"brocadetest"+" "+"-v"+" "+"-o"+" "+"dev="+portNum+":"+switchip+":|"+"iterations="+iterations+"|passwd=****");

                command = new CommandExec(brocadeTestCmd);
               // getReturnValue is only used to block until the process ends; its exit code is
               // discarded, so the verdict comes from the output text alone.
               command.exec();
               /* wait for the command to be over */
               command.getReturnValue();

                String Output =null;
                String ErrStrm =null;

                   Output= command.getStandardOutput();
                   ErrStrm= command.getErrorOutput();


                   // remove unnecessary blank characters

                   String out = Output.trim();
                   String err = ErrStrm.trim();
                   // stdout comes first and stderr second, so when stderr is non-empty the
                   // end-of-text check below looks at stderr's last line.
                   String errbuf= out + " " + err;


             /*The logic used here is that the last line would
              be printed only if the switch is Opened,Looped and closed
              successfully*/

             /* Escape '<' as "\t&lt;" so the output is not taken as markup */
             StringBuffer tempbuf = new StringBuffer(errbuf);  // dont want to modify errbuf in the loop.
             // The length is re-read on every pass because each replacement grows the buffer by
             // four characters; the inserted text has no '<', so the loop moves past it. For
             // example "a<b" becomes "a\t&lt;b".
             for(int ii=0; ii<tempbuf.length();ii++){
                  if (tempbuf.charAt(ii) == '<')
                      tempbuf = tempbuf.replace(ii,ii+1,"\t&lt;");
             }
             // This trim drops the trailing space left by the join when stderr is empty.
             String rbuf = tempbuf.toString().trim();


             // Any other ending, including an empty output, gives FAILED, and the full escaped
             // text is stored either way.
             if ( rbuf.trim().endsWith("Close "+switchip))
                    result.setFinalResults(TestState.PASSED, rbuf);
             else
                    result.setFinalResults(TestState.FAILED,rbuf);

            }
            catch(Exception e){

                 // Any exception while building, running or reading the command marks the test
                 // FAILED with the exception's localized text.
                 e.printStackTrace();
                 LocalizedString error = new LocalizedString(e);
                 result.setFinalResults(TestState.FAILED,error.toString());
                 return;
            }

           return;
    }

    /**
     * Synchronized on this executable. It expects runTest to have set result and command already,
     * then appends a note and aborts the process.
     */
    public synchronized boolean abortTest() throws DiagnosticException {
            Report.trace.log(BrocadeTest.LOG_TAG, "abortTest");

        result.addTestResults(
                "Test is aborted for time out or other reason");

                command.abort();
            return true;
    }

    /** Extract the settings from DiagnosticSetting into simple fields
     * for quick and easy access.
     */
    protected void parseSettings() {

        /* Call super.parseSettings first */
        super.parseSettings();

        /* get the number of passes */
	    TestParameter testParam=setting.getTestParameter(BrocadeTest.NUMBER_OF_PASSES_PARAM);

        // parseSettings is called before runTest's try block, so a non-numeric pass count throws
        // NumberFormatException out of runTest instead of setting FAILED.
        if (testParam!=null) {
            String iter = (String)testParam.getCurrentValue();
            iterations = Integer.parseInt(iter);
                  }
	    // Extract the remote host password
            testParam=setting.getTestParameter(BrocadeTest.PASSWORD);
            // If the password parameter is absent, passwd keeps its earlier value, which is null
            // on the first run.
            if (testParam!=null)
                passwd = (String)testParam.getCurrentValue();

        /* Now store the destination MSE for the test */
        try {
            // A lookup failure is only logged, and hostAddress keeps its previous value.
            hostAddress = InetAddress.getByName(DiagUtil.getIP(mse));
        } catch (UnknownHostException ex) {
                Report.error.log(ex);
        }

        // The MSE key is the port number, so a key of "5" gives portNum 5.
        portNum = Integer.parseInt(mse.getKeyValue());

    }


}
