/*
 * Prompts for a password, read without echo from the system console when one is attached;
 * otherwise it prints the prompt and reads a plain line through ValueField's shared reader.
 */
package com.sun.netstorage.mgmt.ui.cli.util;

import java.io.Console;
import java.io.IOException;

/**
 * Asks the user for a password: not echoed on a console, read as a line
 * from the standard input otherwise.
 */
public class PasswordField {

    /**
     * @param prompt what is asked
     * @return the password the user entered
     */
    public String getPassword(String prompt) throws IOException {
        Console console = System.console();
        if (console != null) {
            char[] password = console.readPassword("%s", new Object[] {prompt});
            // readPassword gives null at end of input, which becomes the same IOException that
            // ValueField raises.
            if (password == null) {
                throw new IOException("No more input");
            }
            return new String(password);
        }
        System.out.print(prompt);
        System.out.flush();
        return ValueField.readLine();
    }
}
