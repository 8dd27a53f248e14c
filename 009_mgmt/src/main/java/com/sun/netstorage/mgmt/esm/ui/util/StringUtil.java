package com.sun.netstorage.mgmt.esm.ui.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *  The String utility class
 *
 */ 
public class StringUtil {
    // version ID
    static final String sccs_id = "@(#)StringUtil.java 1.2\t 03/05/17 SMI";

    /**
     * This method takes the String argument and tokenize it with the delimiters.
     *
     * @param str 	the String needs to be tokenized
     * @param delim 	given delimiters
     * @return tokens 	the list of Strings splitted by the delimiter. 
     */
    public final static String[] tokenize(String str, String delim) {
	return tokenize(str, delim, false);
    }

    /**
     * Returns null for a null string, and a null delimiter splits on whitespace. StringTokenizer
     * never yields empty tokens, but trimming can: "a, ,b" with "," gives {"a", "", "b"}.
     */
    public final static String[] tokenize(
	String str, String delim, boolean filter) {
	if (str == null)
	    return null;

	ArrayList list = new ArrayList();

	// split the string with the delimiters (white spaces by default)
	StringTokenizer tokenizer =
	    (delim == null) ? new StringTokenizer(str) :
		new StringTokenizer(str, delim);

	while (tokenizer.hasMoreTokens()) {
	    String t = tokenizer.nextToken();	// get the token

	    // strip the white spaces
	    t = t.trim();

	    // With filter set, later duplicates are dropped and first-seen order is kept, so "a,b,a"
	    // gives {"a", "b"}.
	    if (filter) {
		if (!list.contains(t)) {
		    list.add(t);
		}
	    } else {
		list.add(t);
	    }
	}

	return (String[])list.toArray(new String[0]);
    }

    /**
     * This method takes the String array and concatenate them as one.
     *
     * @param str 	the String array needs to be glued
     * @return 	the String representation of tne given String array
     */
    public final static String concatenate(String[] str) {
	return concatenate(str, null);
    }

    /**
     * This method takes the String array with given delimiters
     *
     * @param str 	given String array
     * @param delim 	the delimiter
     */
    public final static String concatenate(String[] str, String delim) {
	// A null array gives null and an empty array gives "". Elements are trimmed and must not be
	// null: {" a", "b "} with "," gives "a,b".
	if (str == null)
	    return null;

	if (delim == null)
	    delim = "";

	String d = "";
	String s = "";
	for (int i = 0; i < str.length; i++) {
	    s += d + str[i].trim();
	    d = delim;
	}

	return s;
    }
    
}
