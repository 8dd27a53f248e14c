/*
 * Finds two attribute values by scanning the report text, without an XML parser. parse stores them
 * in fields for the getters, so an instance holds the outcome of the last report parsed, and each
 * new parse replaces it.
 */
package com.sun.jade.device.util;

/**
 * Reads the outcome of a device report: the ReturnCode attribute of its
 * &lt;report&gt; element ("OK" or "FAILURE") and, for a failure, the
 * Reason attribute of its &lt;exception&gt; element, for example
 * <pre>
 *   &lt;report ReturnCode='FAILURE'&gt;&lt;exception Reason='Lost Comm'&gt;...
 * </pre>
 */
public class DeviceReportExceptionParser {

    private String returnCode;
    private String exceptionReason;

    /**
     * Reads a report. Values not found are null.
     */
    public void parse(String report) {
        // Both values are reset first, so a report lacking an attribute does not keep the value
        // from the previous report.
        returnCode = null;
        exceptionReason = null;
        if (report == null) {
            return;
        }
        returnCode = attribute(report, "report", "ReturnCode");
        exceptionReason = attribute(report, "exception", "Reason");
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getExceptionReason() {
        return exceptionReason;
    }

    /**
     * @return the value of an attribute of the first element of that name
     */
    private static String attribute(String xml, String element, String name) {
        int start = -1;
        int from = 0;
        while (start < 0) {
            int i = xml.indexOf("<" + element, from);
            if (i < 0) {
                return null;
            }
            int after = i + element.length() + 1;
            // The character after the name must not be a letter or digit. So, for report, the text
            // <reports is passed over, while <report> and <report ReturnCode=... match.
            if (after < xml.length()
                && !Character.isLetterOrDigit(xml.charAt(after))) {
                start = after;
            }
            from = after;
        }
        int end = xml.indexOf('>', start);
        if (end < 0) {
            return null;
        }
        // For <report ReturnCode='OK'>, start is 7 and tag runs from the space to the closing
        // quote. The name is found at 1, the = at 11, the quote at 12 and its partner at 15, so OK
        // is returned.
        String tag = xml.substring(start, end);
        int a = tag.indexOf(name);
        while (a >= 0) {
            int eq = a + name.length();
            while (eq < tag.length() && tag.charAt(eq) == ' ') {
                eq++;
            }
            // The name must begin the tag text or follow whitespace, so Reason does not match
            // inside a longer name such as ExceptionReason. Spaces on either side of = are
            // skipped.
            if ((a == 0 || Character.isWhitespace(tag.charAt(a - 1)))
                && eq < tag.length() && tag.charAt(eq) == '=') {
                int q = eq + 1;
                while (q < tag.length() && tag.charAt(q) == ' ') {
                    q++;
                }
                if (q < tag.length()) {
                    char quote = tag.charAt(q);
                    int close = tag.indexOf(quote, q + 1);
                    if ((quote == '\'' || quote == '"') && close > q) {
                        return tag.substring(q + 1, close);
                    }
                }
            }
            // If this occurrence does not fit, the next one in the tag is tried, and null comes
            // only when none fits.
            a = tag.indexOf(name, a + 1);
        }
        return null;
    }
}
