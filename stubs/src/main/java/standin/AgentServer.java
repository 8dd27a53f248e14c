package standin;

import java.io.IOException;
import java.util.Map;

/**
 * PLACEHOLDER: the device stand-in's HTTP agent server (owned by another
 * work item): one agent per address answers the requests
 * <code>/agent?request=NAME&amp;k=v...</code> sent there.
 */
public class AgentServer {

    /** A simulated agent. */
    public interface Agent {

        /**
         * @param request the request's name
         * @param params all the request's parameters
         * @return the answer, or null when there is none
         */
        String answer(String request, Map params) throws IOException;
    }

    /**
     * Adds an agent at an address.
     *
     * @return the port the agents answer on
     */
    public static int addAgent(String address, Agent agent) throws IOException {
        throw new UnsupportedOperationException();
    }
}
