package com.sun.netstorage.mgmt.esm.ui.util;

import com.iplanet.jato.util.RootCauseException;
import com.iplanet.jato.util.WrapperException;
import com.iplanet.jato.util.WrapperRuntimeException;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * This utility class provides some debugging and
 * other printing functionality. This
 * class is final and has a private empty constructor so
 * that code designed to utilize the methods held here
 * does not need to initial or extend this utility class.
 *
 */
public final class Printer {
    
    // class version ID
    static final String sccs_id = "@(#)Printer.java 1.3     03/09/22 SMI";

    /**
     * Private empty constructor so this utility class cannot
     * be explicitly or implicitly instantiated.
     */
    private Printer() {
    }
    
    /**
     * This method prints the info to the passed stream, or to
     * System.err if the stream is null. Nulls are acceptable, as typically
     * they are just passed along from these other debugging
     * objects.
     *
     * @param summary the summary being printed.
     * @param stream a PrintStream (can be null).
     */
    public static void printInfo(String summary, PrintStream stream) {
        // fall back to the System.err stream
        if (stream == null) {
            stream = System.err;
        }
        if (summary == null) {
            summary = "(no summary available)";
            }
        stream.println("-----------------------"
         + "\nINFO: "
         + "\n    SUMMARY: " + summary);
        stream.println("-----------------------\n");
    }

    /**
     * This method prints the info to the passed stream, or to
     * System.err if the stream is null. Nulls are acceptable, as typically
     * they are just passed along from these other debugging
     * objects.
     *
     * @param t an exception that should have its stacktrace printed.
     * @param summary the summary being printed.
     * @param detail the detail string of the error.
     * @param stream a PrintStream (can be null).
     * @param debug whether to print verbose debugging info or
     * a general wrapper for exceptions in production.
     */
    public static void printErrorInfo(Throwable t, String summary,
        String detail, PrintStream stream, boolean debug) {
        // fall back to the System.err stream
        if (stream == null) {
            stream = System.err;
        }
        if (summary == null) {
            summary = "(no summary available)";
            }
        if (detail == null) {
            detail = "(no detail available)";
            }
        // Null summary and detail were replaced above, so both lines always print.
        stream.println("-----------------------"
         + "\nERROR INFO:"
         + "\n    SUMMARY: " + summary
         + "\n    DETAIL: " + detail);
        // only print stack trace if in debug mode
        if (debug) {
            // The throwable is used only in debug mode. A null one then prints a placeholder line,
            // through the NullPointerException caught below, instead of failing.
            stream.println("    STACK TRACE: ");
            try {
                t.printStackTrace(stream);
            } catch (NullPointerException npe) {
                stream.println("        (no stack trace available)");
                }
            }
        stream.println("-----------------------\n");
    }

    /**
     * This method prints the stack traces of the entire exception
     * chain to a HTMLresponse stream, to a error section embedded
     * within HTML comments.
     *
     * @param theException exception that should have trace printed.
     * @param response the response to write the debugging info to.
     */
    public static void printStackTraceToPage(Throwable theException,
        HttpServletResponse response) {        
        // Writes the traces only inside the HTML comment, with no visible message.
        printStackTraceToPage(theException, response, false);
    }

    /**
     * This method prints the stack traces of the entire exception
     * chain to a HTMLresponse stream, to a error section embedded
     * within HTML comments.
     *
     * @param theException exception that should have trace printed.
     * @param response the response to write the debugging info to.
     * @param displayVisibleMessage is true, then print the toString
     * value of the first exception to the visible part of the page.
     */
    public static void printStackTraceToPage(Throwable theException,
        HttpServletResponse response, boolean displayVisibleMessage) {
        // Output is built in memory and written to the response in one call. If walking the chain
        // fails, nothing at all reaches the page.
        try {
            // collect the whole output in memory first
            StringWriter stringWriter =
                new StringWriter(1024);
            PrintWriter printWriter =
                new PrintWriter(stringWriter);

            // The visible message comes before the opening comment marker, so it is the only part
            // a user sees; the traces appear only in the page source. This needs a non-null
            // exception when true.
            if (displayVisibleMessage) {
                printWriter.println(escapeHtml(theException.toString())
                    + "<br>See HTML page source for stack trace");
            }
            // hide the stack traces from the visible page
            printWriter.println("<!--");
    
            // The chain is followed only through ServletException and JATO RootCauseException root
            // causes. Any other exception ends the walk, even if it has a cause.
            Throwable currentException = theException;
            // skip the stack trace of a root cause whose JATO wrapper
            // exception has already been printed
            boolean skipStackTrace = false;

            // iterate down the exception chain
            while (currentException != null) {
                // now print the stack trace for this exception
                if (!skipStackTrace) {
                    // Skipped only for the root cause of a JATO wrapper exception, whose own trace
                    // was printed on the previous pass.
                    StringWriter traceWriter = new StringWriter();
                    PrintWriter tracePrinter = new PrintWriter(traceWriter);
                    currentException.printStackTrace(tracePrinter);
                    tracePrinter.flush();
                    printWriter.print(escapeHtml(traceWriter.toString()));
                }    
                // now handle the special cases
                if (currentException instanceof ServletException) {
                    // A servlet exception always has its root cause printed, even when it follows
                    // a wrapper.
                    skipStackTrace = false;
                    Throwable rootCause = ((ServletException)currentException).
                        getRootCause();
                    if (rootCause != null) {
                        printWriter.println("\nRoot cause:");
                    }
                    currentException = rootCause;
                } else if (currentException instanceof
                    com.iplanet.jato.util.RootCauseException) {
                    Throwable rootCause = ((RootCauseException)
                        currentException).getRootCause();
                    // For the two JATO wrapper types, the next pass prints nothing for the root
                    // cause and no header is written for it. Other RootCauseException types get
                    // both.
                    skipStackTrace = currentException instanceof
                        WrapperRuntimeException ||
                        currentException instanceof WrapperException;
                    if (rootCause != null && !skipStackTrace) {
                        printWriter.println("\nRoot cause:");
                        }
                    currentException = rootCause;
                } else {
                    // in default case break out of loop
                    // after printing current einformation
                    currentException = null;
                }
            }

            // Closes the HTML comment opened above. It is written even when the chain is empty, so
            // a null exception without a visible message yields an empty comment.
            printWriter.println("-->");
            printWriter.flush();
            // print the HTML output of the error
            // in hidden comments      
            String errorHtml = stringWriter.toString();

            // now actually write the stack trace
            PrintWriter writerResponse = response.getWriter();
            writerResponse.println(errorHtml);
            writerResponse.flush();
        } catch (IOException ex) {
            // WARNING, this catch clause can EAT BUGS
            System.err.println("Error writing stack trace "
                + "error information: "
                + theException);
        } catch (java.lang.NullPointerException npe) {
            // Reached for a null response or, when a visible message is requested, a null
            // exception. The error goes to System.err and nothing reaches the page.
            System.err.println("Error writing stack trace "
                + "error information: "
                + npe);
        }
    }

    /**
     * Escapes the HTML markup characters of the given text.
     *
     * @param text the text to escape (must not be null).
     * @return the escaped text.
     */
    private static String escapeHtml(String text) {
        StringBuffer buffer = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': buffer.append("&amp;"); break;
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&#39;"); break;
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
