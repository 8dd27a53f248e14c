package standin;

import java.io.IOException;

/**
 * PLACEHOLDER: the device stand-in's HTTP agent server (owned by another
 * work item): one server per address and port, answering each request with
 * the handler registered for it.
 */
public class AgentHttpServer {

    /**
     * Answers one request.
     */
    public interface Handler {

        /**
         * @param request the request as the client sent it
         * @return the answer's body
         */
        String answer(String request) throws IOException;
    }

    /**
     * @return the server on that address and port, started on first use
     */
    public static AgentHttpServer on(String address, int port) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Serves the requests that start with the given request text.
     */
    public void serve(String request, Handler handler) {
        throw new UnsupportedOperationException();
    }
}
