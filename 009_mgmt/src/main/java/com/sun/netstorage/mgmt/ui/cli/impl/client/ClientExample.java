/*
 * Builds a command vector that starts with ~app and esm and then holds the program arguments. It
 * runs the command through a two-step ClientHandlerChain: first CredentialsHandler, then an inline
 * handler that returns each element of the command, as it then stands, on its own line. The result
 * is copied to standard output.
 */
package com.sun.netstorage.mgmt.ui.cli.impl.client;

import com.sun.netstorage.mgmt.ui.cli.interfaces.client.ClientHandler;
import com.sun.netstorage.mgmt.ui.cli.interfaces.client.ClientHandlerChain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An example of the command-line client: it builds a command of the
 * arguments (after <code>~app esm</code>), runs it through a chain of the
 * {@link CredentialsHandler} and a last handler that, in place of sending
 * it to the station, prints the command (passwords hidden).
 *
 * <pre>
 * java -DRSR_HOME=folder ... ClientExample [--params "host=h, password-key=k"]
 * </pre>
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        Vector command = new Vector();
        command.add("~app");
        command.add("esm");
        for (int i = 0; i < args.length; i++) {
            command.add(args[i]);
        }
        ClientHandler print = new ClientHandler() {
            public InputStream execute(Vector cmd, ClientHandlerChain chain, Hashtable context) {
                StringBuffer b = new StringBuffer();
                for (int i = 0; i < cmd.size(); i++) {
                    // An element is masked when the one before it ends with "password", so with
                    // alternating keys and values the pair db-password, secret prints db-password
                    // then ********; element 0 never is.
                    boolean hidden = i > 0 && String.valueOf(cmd.elementAt(i - 1)).endsWith("password");
                    b.append(hidden ? "********" : cmd.elementAt(i)).append('\n');
                }
                return new ByteArrayInputStream(b.toString().getBytes());
            }
        };
        ClientHandlerChain chain = new ClientHandlerChain(
            new ClientHandler[] {new CredentialsHandler(), print});
        // The stream returned is whatever CredentialsHandler returns, which is the print handler's
        // output when it hands the command on.
        InputStream out = chain.execute(command, new Hashtable());
        // Copies byte by byte until read gives -1 at end of stream.
        for (int c; (c = out.read()) >= 0;) {
            System.out.write(c);
        }
        System.out.flush();
    }
}
