/*
 * Formats 64-bit values as fixed-width hex.
 */
package com.sun.jade.device.protocol.util;

/**
 * Hex text for binary protocol values such as WWNs.
 */
public class Hex {

    /**
     * @param value a 64-bit value, for example a WWN
     * @return 16 lower-case hex digits, zero-padded: 0x100000c0dd00b7daL gives "100000c0dd00b7da"
     */
    public static String toHexString(long value) {
        String hex = Long.toHexString(value);
        StringBuffer buf = new StringBuffer();
        // Pads on the left to 16 digits. A negative value already has 16 digits from
        // Long.toHexString, so nothing is added.
        for (int i = hex.length(); i < 16; i++) {
            buf.append('0');
        }
        return buf.append(hex).toString();
    }
}
