/*
 * Static parsing helpers for the dotted element IDs and captions in agent events. An element ID
 * splits at its first dot into a category and a numeric index. A caption splits at every dot, and
 * its index is the trailing run of digits in the last part; getSlotIndex uses the same rule after
 * turning spaces into dots.
 */
package com.sun.jade.device.protocol.agent;

/**
 * Reads the parts of the names in agent events: element IDs
 * ("category.index", for example "fru.3") and captions (dotted names such
 * as "M.port.1" or "slot.2", whose last part is an index).
 */
public class ConversionHelper {

    /**
     * @return the category of an element ID: "fru" for "fru.3"; null for null
     */
    public static String getElementCategory(String elementID) {
        if (elementID == null) {
            return null;
        }
        int dot = elementID.indexOf('.');
        // Without a dot the whole ID is its category, so "fan" gives "fan".
        return dot < 0 ? elementID : elementID.substring(0, dot);
    }

    /**
     * @return the index of an element ID: 3 for "fru.3"; -1 without one
     */
    public static int getElementIndex(String elementID) {
        if (elementID == null || elementID.indexOf('.') < 0) {
            return -1;
        }
        try {
            // Everything after the first dot is parsed, so "fru.3" gives 3, but "lun.3.1" or a
            // non-numeric index fails to parse and gives -1.
            return Integer.parseInt(elementID.substring(elementID.indexOf('.') + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @param n the part's position, from 1
     * @return the n-th dotted part of the caption: "lun" for ("lun.3", 1); "" if there is none
     */
    public static String getCaptionComponent(String caption, int n) {
        String[] parts = split(caption);
        return n >= 1 && n <= parts.length ? parts[n - 1] : "";
    }

    /**
     * @return the part before the caption's index: "port" for "M.port.1"; the caption
     *         without an index
     */
    public static String getCaptionSubject(String caption) {
        String[] parts = split(caption);
        if (parts.length == 0) {
            return null;
        }
        // With one part there is nothing before an index, so "slot" gives "slot"; with two or
        // more, the next-to-last part is taken, so "M.port.1" gives "port".
        return parts.length > 1 ? parts[parts.length - 2] : parts[0];
    }

    /**
     * @return the caption's index, its last dotted part or the digits it ends with: "1" for
     *         "M.port.1", "3" for "u1d3"; null without one
     */
    public static String getCaptionIndex(String caption) {
        String[] parts = split(caption);
        if (parts.length == 0) {
            return null;
        }
        String last = parts[parts.length - 1];
        int start = last.length();
        // Walks back over the trailing digits: for "u1d3" it stops before the 3 and returns "3";
        // for "M.port.1" the last part is all digits and is returned whole.
        while (start > 0 && Character.isDigit(last.charAt(start - 1))) {
            start--;
        }
        return start == last.length() ? null : last.substring(start);
    }

    /**
     * @return the slot number a caption names ("slot.2", "Slot 2"); -1 without one
     */
    public static int getSlotIndex(String caption) {
        String index = getCaptionIndex(caption == null ? null : caption.replace(' ', '.'));
        // Turning spaces into dots lets "Slot 2" split like "slot.2"; an index too long for an int
        // makes parseInt throw NumberFormatException.
        return index == null ? -1 : Integer.parseInt(index);
    }

    private static String[] split(String caption) {
        if (caption == null || caption.length() == 0) {
            return new String[0];
        }
        return caption.split("\\.");
    }
}
