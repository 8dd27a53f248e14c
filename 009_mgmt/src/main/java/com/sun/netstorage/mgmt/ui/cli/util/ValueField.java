/*
 * Prints a prompt and reads one line of standard input through a single buffered reader that is
 * shared with PasswordField.
 */
package com.sun.netstorage.mgmt.ui.cli.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asks the user for a value on the console.
 */
public class ValueField {

    /** One reader of the standard input for every prompt. */
    static BufferedReader in;

    /**
     * The reader is created on first use; synchronized so concurrent callers neither create two
     * readers, which would split buffered input, nor interleave their reads.
     */
    static synchronized String readLine() throws IOException {
        if (in == null) {
            in = new BufferedReader(new InputStreamReader(System.in));
        }
        String line = in.readLine();
        // End of input becomes an IOException, so callers never get null.
        if (line == null) {
            throw new IOException("No more input");
        }
        return line;
    }

    /**
     * @param prompt what is asked
     * @return the line the user entered
     */
    public String getValue(String prompt) throws IOException {
        System.out.print(prompt);
        System.out.flush();
        return readLine();
    }
}
