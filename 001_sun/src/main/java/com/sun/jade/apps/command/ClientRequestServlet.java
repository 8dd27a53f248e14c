/*
 * Bridges the servlet container to a ClientRequestHandler. Each POST is wrapped in a ClientRequest
 * that reads headers and body from the HTTP request and sets the reply's content type, and the
 * string the handler returns becomes the response body.
 */
package com.sun.jade.apps.command;

import java.io.BufferedReader;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves a client request handler in the station's web host: each request posted to it is
 * handed to the handler, whose reply is sent back.
 */
public class ClientRequestServlet extends HttpServlet {

    private final ClientRequestHandler handler;

    public ClientRequestServlet(ClientRequestHandler handler) {
        this.handler = handler;
    }

    protected void doPost(final HttpServletRequest req, final HttpServletResponse resp)
        throws IOException {
        // The handler runs to its end before the writer is fetched, so a type it sets through
        // setType is in place before the reply is printed.
        String reply = handler.handleRequest(new ClientRequest() {
            public String getHeader(String name) {
                return req.getHeader(name);
            }

            public BufferedReader getReader() throws IOException {
                return req.getReader();
            }

            public void setType(String type) {
                resp.setContentType(type);
            }
        });
        resp.getWriter().print(reply);
    }
}
