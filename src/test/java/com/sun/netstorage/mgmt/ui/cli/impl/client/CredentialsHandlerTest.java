/*
 * Exercises the client's credentials handling with files and stdin prepared in a temporary
 * RSR_HOME. The static block sets that property before any test runs, write fills the directory,
 * and the first test checks the command that a recording handler receives after the credentials
 * handler has run.
 */
package com.sun.netstorage.mgmt.ui.cli.impl.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.netstorage.mgmt.ui.cli.interfaces.client.ClientHandler;
import com.sun.netstorage.mgmt.ui.cli.interfaces.client.ClientHandlerChain;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The command-line client's credentials: the handler fills the sign-on
 * parameters from RSR_HOME/.clif-user, prompts for those the file lacks,
 * and puts the test password of .esm-test in place of its key; a required
 * parameter without a value is refused with the client's message.
 */
public class CredentialsHandlerTest {

    static final File home;

    static {
        // nanoTime gives each run its own directory, so files left by an earlier run are not
        // picked up.
        home = new File(System.getProperty("java.io.tmpdir"), "rsr-" + System.nanoTime());
        home.mkdirs();
        System.setProperty("RSR_HOME", home.getPath());
    }

    /**
     * FileWriter without append replaces any earlier content of the file.
     */
    static void write(String name, String text) throws Exception {
        FileWriter w = new FileWriter(new File(home, name));
        w.write(text);
        w.close();
    }

    @Test
    public void credentialsComeFromTheFilesAndThePrompt() throws Exception {
        write(".clif-user", "~username=root\n~password=secret\n~rolename=storage\n");
        write(".esm-test", "k1=testsecret\n");
        // The prompt for the role password, which .clif-user lacks, reads this line instead of a
        // console.
        System.setIn(new ByteArrayInputStream("rolepw\n".getBytes()));

        final Vector sent = new Vector();
        // It sits last in the chain, keeps whatever the credentials handler passes on, and returns
        // null instead of sending anything.
        ClientHandler last = new ClientHandler() {
            public InputStream execute(Vector command, ClientHandlerChain chain, Hashtable c) {
                sent.addAll(command);
                return null;
            }
        };
        Vector command = new Vector(Arrays.asList(new String[] {
            "~app", "esm", "--params", "host=h1, password-key=k1"}));
        new ClientHandlerChain(new ClientHandler[] {new CredentialsHandler(), last})
            .execute(command, new Hashtable());

        // If an option is missing, indexOf gives -1 and get(0) yields "~app", so the assert fails
        // on a wrong value rather than throwing.
        assertEquals("root", sent.get(sent.indexOf("~username") + 1));
        assertEquals("secret", sent.get(sent.indexOf("~password") + 1));
        assertEquals("storage", sent.get(sent.indexOf("~rolename") + 1));
        assertEquals("rolepw", sent.get(sent.indexOf("~role_password") + 1));
        // password-key=k1 becomes password=testsecret through the k1 entry of .esm-test, while
        // host=h1 and the ", " separator stay.
        assertEquals("host=h1, password=testsecret", sent.get(sent.indexOf("--params") + 1));
    }

    @Test
    public void aRequiredParameterWithoutValueIsRefused() {
        // ~host is followed by another option, -x, so it has no value.
        Vector command = new Vector(Arrays.asList(new String[] {"~app", "esm", "~host", "-x"}));
        try {
            HandlerHelper.checkRequiredParams(command, new String[] {"~host"});
            // fail throws an AssertionError, which is an Error, so the catch below does not
            // swallow it.
            fail();
        } catch (RuntimeException e) {
            assertEquals("Missing required value for parameter: ~host", e.getMessage());
        }
    }
}
