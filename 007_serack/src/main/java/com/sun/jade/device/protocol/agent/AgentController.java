/*
 * Sends one request that turns off a named provider at a device agent, through a fresh
 * HTTPConnection. It reduces the outcome to a boolean, so callers need not handle exceptions.
 */
package com.sun.jade.device.protocol.agent;

import com.sun.jade.util.log.Report;

/**
 * Settings sent to a device agent.
 */
public class AgentController {

    /**
     * Asks the agent to turn off one of its providers.
     *
     * @return true when the agent did, false when it refused or was not reached
     */
    public static boolean disableProvider(String ip, int port, String provider) {
        try {
            String answer = new HTTPConnection(ip, port).get(
                HTTPConnection.DISABLE_PROVIDER + provider);
            // The agent reports a refusal in its answer text, not by an exception. No answer, or
            // one starting with "#ERROR", counts as not done.
            return answer != null && !answer.startsWith("#ERROR");
        } catch (Exception e) {
            Report.debug.log("Provider " + provider + " not disabled at " + ip + ":" + port
                + ": " + e);
            return false;
        }
    }
}
