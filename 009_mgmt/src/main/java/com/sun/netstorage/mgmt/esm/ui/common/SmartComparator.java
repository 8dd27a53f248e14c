package com.sun.netstorage.mgmt.esm.ui.common;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * <p>A comparator which is similar to String comparison, but more aware
 *  of object types.  While always safe, attempting to compare basic types
 * (i.e Integers) is much more reliable than comparing these types as Strings or
 * attempting to compare objects of different types.</p>
 *
 */
public class SmartComparator implements Comparator {


   /**
    * A flag indicating if HTML tags should be stripped before sorting.
    */
    private boolean ignoreHTML;

    /**
     * Constructs the comparator.
     */
    public SmartComparator() { }

    /**
     * Constructs the comparator with a flag indicating whether HTML text
     * should be stripped before the comparison occurs.
     *
     * @param ignoreHTML HTML text is stripped before comparing if set.
     */
    public SmartComparator(boolean ignoreHTML) {

        this.ignoreHTML = ignoreHTML;
    }

    /**
     * Performs a comparison of the raw text of the objects given.
     *
     * @param object1 the object to the left of the comparison
     * @param object2 the object to the right of the comparison
     * @return 0 if the objects are "equal", greater than 0 if the first
     *     object is "greater than" the second and less than 0 otherwise
     */
    public int compare(Object object1, Object object2) {

        // Null objects cannot be compared
        if (object1 == null) {
            // Nulls sort before every non-null value, and two nulls are equal.
            return (object2 == null ? 0 : -1);
        } else if (object2 == null) {
            return 1;
        }

        // Attempt to compare "like" objects
        if ((object1 instanceof Comparable) &&
            !(object1 instanceof String) &&
            object1.getClass() == object2.getClass()) {
            try {
                return ((Comparable) object1).compareTo(object2);
            } catch (Exception ignored) {}
        }

        // Otherwise, compare the text (String) representation of the objects
        String string1 = (ignoreHTML ?
            trimTags(object1.toString()).trim() :
            object1.toString().trim());
        String string2 = (ignoreHTML ?
            trimTags(object2.toString()).trim() :
            object2.toString().trim());

        // Try to extract real numbers off the front of the text
        try {

            int i1;

            // Takes the leading run of digits, '-' and '.'; for "12.5 GB" the prefix is "12.5" and
            // the remainder " GB".
            for (i1 = 0; i1 < string1.length(); i1++) {
                char c = string1.charAt(i1);
                if (!Character.isDigit(c) && c != '-' && c != '.') {
                    break;
                }
            }
            String number1 = string1.substring(0, i1);

            int i2;

            for (i2 = 0; i2 < string2.length(); i2++) {
                char c = string2.charAt(i2);
                if (!Character.isDigit(c) && c != '-' && c != '.') {
                    break;
                }
            }
            String number2 = string2.substring(0, i2);

            // Compare these by real number values
            Float float1 = new Float(number1);
            Float float2 = new Float(number2);
            int floatCompare = float1.compareTo(float2);

            // Compare the remainder of the text, if necessary
            if (floatCompare != 0) {
                return floatCompare;
            } else {
                // Numbers are equal, so only the remainders decide; "10 a" and "10.0 b" compare
                // "a" against "b" with their leading spaces.
                string1 = string1.substring(i1);
                string2 = string2.substring(i2);
            }

        } catch (NumberFormatException ignored) { }

        // Return the first available nonequal result or just "equal"
        int stringCompare = string1.compareToIgnoreCase(string2);
        return (stringCompare != 0 ?
            stringCompare :
            string1.compareTo(string2));
    }

    /**
     * <p>A simple algorithm for trimming out HTML tags for comparison.  It
     * avoids the overhead of a full SAX or DOM parse of each string, which
     * would be too costly in a typical table sorting algorithm.</p>
     *
     * <p><strong>Note</strong> that this algorithm is <strong>NOT</strong>
     * intended to perform comprehensive HTML parsing.  There are many cases in
     * which this algorithm will produce a poor result (such as a "less than"
     * symbol in a numerical comparison).  It is for these reasons that this
     * enhancement is optional.</p>
     *
     * <p>The methodology is thusly:</p>
     *
     * <ul>
     * <li>drops any text between angle brackets, together with the brackets</li>
     * <li>drops HTML escapes outside of tags, from the ampersand up to and
     *     including the semicolon</li>
     * <li>keeps all remaining text</li>
     * </ul>
     *
     * @param htmlText
     * @return the plain text with its HTML removed
     */
    public static String trimTags(String htmlText) {

        // Null yields the empty string so callers can trim the result directly.
        if (htmlText == null) {
            return "";
        }

        // Return any non-tag text, dropping HTML escaped characters
        StringTokenizer tokens = new StringTokenizer(htmlText, "<>&;", true);
        boolean inEscape = false;
        int inTag = 0;
        StringBuffer trim = new StringBuffer();
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            if ("<".equals(token)) {
                // Nested brackets are counted, and a stray '>' never drives the count below zero.
                inTag++;
                continue;
            } else if (">".equals(token)) {
                inTag = Math.max(inTag - 1, 0);
                continue;
            } else if (inTag == 0) {
                // Escapes are recognised only outside tags. An '&' with no later ';' drops the
                // rest of the text, so "A & B" becomes "A ".
                if ("&".equals(token)) {
                    inEscape = true;
                    continue;
                } else if (";".equals(token) && inEscape) {
                    inEscape = false;
                    continue;
                }
            }
            if (inTag == 0 && !inEscape) {
                trim.append(token);
            }
        }

        return trim.toString();
    }

    private static final String
        sccs_id = "@(#)SmartComparator.java 1.2  03/05/13 EXC";

}
