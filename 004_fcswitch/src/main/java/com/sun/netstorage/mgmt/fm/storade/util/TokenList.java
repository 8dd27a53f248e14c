/*
 * Parses an agent report into an ordered list of table, key and value triples and answers lookups
 * on it. The public constructor does the parsing, while the private one makes empty lists that
 * getSubLists fills by copying triples. Lookups scan the list in report order, so the first
 * matching triple wins. Because getSubLists copies the full table names, lookups on a sub-list use
 * the same table names as on the whole report.
 */
package com.sun.netstorage.mgmt.fm.storade.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A device report of the storage agent as a list of tokens. The report has one
 * value a line, <code>table.key&lt;tab&gt;value</code>, where the table is
 * the dotted name up to the last dot: <code>port.3.link_wwn&lt;tab&gt;...</code>
 * is key <code>link_wwn</code> of table <code>port.3</code>, and
 * <code>sensor.fan.1.info</code> is key <code>info</code> of table
 * <code>sensor.fan.1</code>. Lines without a tab or without a dot (a header
 * such as <code>&lt;pre&gt;</code>) are skipped.
 */
public class TokenList {

    /** Table name, key and value of each token, in report order. */
    private ArrayList tokens = new ArrayList();

    /**
     * @param report the agent's report text
     */
    public TokenList(String report) {
        // A null report gives an empty list, on which every lookup returns null and getSubLists
        // returns an empty array.
        if (report == null) {
            return;
        }
        // Both CR and LF are delimiters, so CRLF line ends and blank lines yield no empty lines.
        StringTokenizer lines = new StringTokenizer(report, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            int tab = line.indexOf('\t');
            if (tab < 0) {
                continue;
            }
            // Only the name is split at the first tab, and the value keeps any later tabs inside
            // it: "a.b\t 5 " gives table "a", key "b", value "5".
            String name = line.substring(0, tab).trim();
            int dot = name.lastIndexOf('.');
            // A name with no dot (-1), a leading dot (0) or a trailing dot is skipped: ".x" and
            // "x." would leave an empty table or key.
            if (dot <= 0 || dot == name.length() - 1) {
                continue;
            }
            add(name.substring(0, dot), name.substring(dot + 1),
                line.substring(tab + 1).trim());
        }
    }

    /**
     * Used only by getSubLists, for lists filled through add rather than parsed.
     */
    private TokenList() {
    }

    private void add(String table, String key, String value) {
        tokens.add(new String[] {table, key, value});
    }

    /**
     * @param table the table name, for example "port.3"
     * @param key the key within the table
     * @return the value, or null when the report has none
     */
    public String getStringValue(String table, String key) {
        // This is a linear scan, and a duplicate table and key yields the value of its first line.
        for (int i = 0; i < tokens.size(); i++) {
            String[] token = (String[]) tokens.get(i);
            if (token[0].equals(table) && token[1].equals(key)) {
                return token[2];
            }
        }
        return null;
    }

    /**
     * @param table the table name
     * @param key the key within the table
     * @return the value as a number
     * @throws IllegalArgumentException when the report has no such value
     * @throws NumberFormatException when the value is no number
     */
    public int getIntValue(String table, String key) {
        String value = getStringValue(table, key);
        if (value == null) {
            throw new IllegalArgumentException("No value " + table + "." + key);
        }
        return Integer.parseInt(value);
    }

    /**
     * The tables one level below a prefix: for "sensor.fan", one list for
     * each of "sensor.fan.1", "sensor.fan.2", ..., in report order, each
     * holding the tokens of that table and of the tables below it.
     *
     * @param prefix the dotted name the tables start with
     * @return the lists, empty when no table is below the prefix
     */
    public TokenList[] getSubLists(String prefix) {
        // The trailing dot keeps "sensor.fan" from matching a table such as "sensor.fans.1", and
        // it leaves the prefix's own table "sensor.fan" out.
        String start = prefix + ".";
        Map lists = new LinkedHashMap();
        for (int i = 0; i < tokens.size(); i++) {
            String[] token = (String[]) tokens.get(i);
            if (!token[0].startsWith(start)) {
                continue;
            }
            String rest = token[0].substring(start.length());
            int dot = rest.indexOf('.');
            // The child is the first name part after the prefix. For prefix "sensor", table
            // "sensor.fan.1" goes to child "fan" and "sensor.temp" goes to "temp", so deeper
            // tables join their ancestor's list.
            String child = (dot < 0) ? rest : rest.substring(0, dot);
            TokenList list = (TokenList) lists.get(child);
            if (list == null) {
                list = new TokenList();
                lists.put(child, list);
            }
            list.add(token[0], token[1], token[2]);
        }
        // The LinkedHashMap keeps the order in which each child first appeared, which gives the
        // report order promised above.
        TokenList[] result = new TokenList[lists.size()];
        Iterator iter = lists.values().iterator();
        for (int i = 0; iter.hasNext(); i++) {
            result[i] = (TokenList) iter.next();
        }
        return result;
    }
}
