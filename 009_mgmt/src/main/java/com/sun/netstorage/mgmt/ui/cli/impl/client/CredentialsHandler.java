/*
 * Prepares login credentials on the client before a command moves on to the rest of the handler
 * chain. execute first fills in any of the four credential keys missing from the command, using
 * the per-user resource file. It then prompts on the console for any keys that are still missing.
 * Finally, it rewrites the value of a --params or -x test option so that a password-key entry
 * becomes a plain password entry. The command Vector is changed in place and then passed, with the
 * same context, to the chain.
 */
package com.sun.netstorage.mgmt.ui.cli.impl.client;

import com.sun.netstorage.mgmt.ui.cli.Constants;
import com.sun.netstorage.mgmt.ui.cli.interfaces.CLIException;
import com.sun.netstorage.mgmt.ui.cli.interfaces.CLIExecutionException;
import com.sun.netstorage.mgmt.ui.cli.interfaces.client.ClientHandler;
import com.sun.netstorage.mgmt.ui.cli.interfaces.client.ClientHandlerChain;
import com.sun.netstorage.mgmt.ui.cli.util.PasswordField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CredentialsHandler implements ClientHandler {
    private static String TEST_LONG_OPT = "--params";
    private static String TEST_SHORT_OPT = "-x";
    private static String PASSWORD = "password";
    private static String PASSWORD_KEY = "password-key";

    /**
     * Java properties file that maps password keys to passwords; it is read only when a test pair
     * uses password-key.
     */
    private static String TEST_PASSWORD_FILE =
        Constants.RSR_HOME + File.separator + ".esm-test";

    //resource file for client side
    public static String fileName =
            Constants.RSR_HOME + File.separator + ".clif-" + "user";

    /**
     * Each key is expected in the command as one element, directly followed by its value element.
     */
    private static String [] CONFIG_PARAM = new String [] { "~username", "~password", "~rolename", "~role_password" };

    /**
     * Loading comes before prompting, so the user is asked only for keys the file did not supply;
     * the chain's stream is returned unchanged.
     */
    public InputStream execute(Vector command, ClientHandlerChain chain, Hashtable context) throws IOException, CLIException, CLIExecutionException {
        HandlerHelper.loadRequiredParams(command, CONFIG_PARAM, fileName);
        HandlerHelper.promptRequiredParams(command, CONFIG_PARAM);
        loadTestPassword(command);
        return chain.execute(command, context);
    }

    /**
     * Rewrites the value after the first --params or -x option, which must be followed by a value
     * element. That value is a comma-separated list of key=value pairs, and each pair must contain
     * '='. Pairs are trimmed and rejoined with ", ", so "host=a,password-key=k1" with k1=s in the
     * test file becomes "host=a, password=s".
     */
    private void loadTestPassword(Vector command) throws CLIException {
        // parse command to locate the parameters in a test
        int testParamsIndex = -1;
        String testParams = null;
        for (int i = 0; i < command.size(); i++) {
            if (TEST_LONG_OPT.equals((String) command.elementAt(i)) ||
                TEST_SHORT_OPT.equals((String) command.elementAt(i))) {
                testParamsIndex = i + 1;
                testParams = (String) command.elementAt(i + 1);
                break;
            }
        }

        //determines the new test parameters
        Vector newParams = new Vector();
        String testParameters = null;
        if (null != testParams) {
            StringTokenizer stk = new StringTokenizer(testParams,",");
            while (stk.hasMoreTokens()) {
                String keyValue = stk.nextToken().trim();
                String key = keyValue.substring(0, keyValue.indexOf("="));
                String passwdKey = keyValue.substring(keyValue.indexOf("=")+1);
                String value = null;
                // A literal password pair, matched in any letter case, is refused so the password
                // never appears in the command; password-key is matched exactly.
                if (key.equalsIgnoreCase(PASSWORD)) { // expose password in command
                    throw new CLIException("Please define password by using password-key in: " +
                    TEST_PASSWORD_FILE);
                } else if (key.equals(PASSWORD_KEY)) { // retrieve password
                    // get password from test password file for given
                    // password key
                    Properties props = new Properties();
                    try {
                        props.load(new FileInputStream(TEST_PASSWORD_FILE));
                        value = props.getProperty(passwdKey);
                        // An empty entry is treated like a missing one, so the user is asked
                        // instead.
                        if (value==null || "".equals(value)) { // password not defined for password-key
                            System.out.println ("No password defined for " + passwdKey + " in " +
                                TEST_PASSWORD_FILE);
                            System.out.println ("Please enter password for this test");
                            try {
                                value = new PasswordField().getPassword(PASSWORD + ":");
                                if (value == null || "".equals(value)) {
                                    throw new CLIException ("No password entered for this test");
                                } else {
                                    keyValue = PASSWORD + "=" + value;
                                }
                            } catch (Exception e) {
                                throw new CLIException(e.getMessage());
                            }
                        } else {
                            keyValue = PASSWORD + "=" + value;
                        }
                    } catch (FileNotFoundException fe) {
                        String [] passwd = new String [] {PASSWORD };
                        System.out.println (TEST_PASSWORD_FILE + " was not found. " +
                        "Please enter password for this test");
                        try {
                            value = new PasswordField().getPassword(PASSWORD + ":");
                            if (value != null && !"".equals(value)) {
                                keyValue = PASSWORD + "=" + value;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new CLIException(e.getMessage());
                        }
                    } catch (Exception e) {
                        throw new CLIException(e.getMessage());
                    }
                }
                if (null == testParameters) {
                    testParameters = keyValue;
                } else {
                    testParameters = testParameters + ", " + keyValue;
                }
            }
        }

        // Replaces only the value element, keeping the option and the element order intact.
        if (testParamsIndex != -1) {
            command.remove(testParamsIndex);
            command.add(testParamsIndex, testParameters);
        }
    }
}
