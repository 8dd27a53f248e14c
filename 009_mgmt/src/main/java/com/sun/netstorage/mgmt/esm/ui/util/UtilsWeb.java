package com.sun.netstorage.mgmt.esm.ui.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Static helpers for servlet pages: content type, dispatching includes and forwards, redirects,
 * no-cache headers and debug printing.
 */
public class UtilsWeb {

    public UtilsWeb() {}

    /**
     * Set content type dependent on locale
     */
    public static void setContentType(HttpServletRequest req,
        HttpServletResponse res)
        throws UnsupportedEncodingException {
        // The JVM default locale decides the charset, not the request's locale, so every request
        // gets the same content type.
        Locale loc = Locale.getDefault();

        // Only the language is compared, so a default of ja_JP matches Locale.JAPANESE.
        if (loc.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            res.setContentType("text/html; charset=eucJP");
        } else if (loc.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            res.setContentType("text/html; charset=gb2312");
        } else {
            res.setContentType("text/html");
            res.setLocale(loc);
        }

        // Request decoding follows whatever charset the response ended up with, so posted form
        // data is read in the encoding the page was served in. It has to run before any parameter
        // is read.
        req.setCharacterEncoding(res.getCharacterEncoding());
    }


    /** Include named resource
     * @param sc servlet context
     * @param namedResource resource name
     * @param req servlet request
     * @param res servlet response
     * @throws ServletException ServletException
     * @throws IOException IOException
     */
    public static void includeNamed(ServletContext sc, String namedResource,
        HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        // A null context is only logged; nothing is written to the response.
        if (sc == null) {
            System.err.println("Servlet Context is null");

            return;
        }

        RequestDispatcher rd = sc.getNamedDispatcher(namedResource);

        // An unknown servlet name gives a null dispatcher; the message goes into the page body
        // with no error status.
        if (rd == null) {
            res.getWriter().println("Could not get dispatcher for" +
                " NAMED resource " + namedResource);

            return;
        }

        rd.include(req, res);
    }

    /**
     * Maps the locale string plus resource path to the path that last included without error. Only
     * successes are stored, so failing lookups are probed again on every request.
     */
    private static final Map l10nCache = Collections.synchronizedMap(new HashMap());

    /** Include resource (does l10n as well)
     * @param sc servlet context
     * @param resource resource name
     * @param req servlet request
     * @param res servlet response
     * @throws ServletException ServletException
     * @throws IOException IOException
     */
    public static void include(ServletContext sc, String resource,
        HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        if (sc == null) {
            System.err.println("Servlet Context is null");

            return;
        }

        Locale locale = Locale.getDefault();

        // No separator between the parts, e.g. "en_US" + "/a.jsp" gives "en_US/a.jsp".
        String l10nKey = locale.toString() + resource;
        String localizedResource = (String) l10nCache.get(l10nKey);

        if (localizedResource != null) {

            /* found localized resource name */
            try {
                RequestDispatcher rd =
                    sc.getRequestDispatcher(localizedResource);
                rd.include(req, res);

                return;
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable e) {

                /* Resource not localized on file system,
                 *use default resource? */
            }

            // A cached path that now fails is neither evicted nor retried through the fallback
            // chain.
            res.getWriter().println("Could not get dispatcher for " +
                resource);

            return;
        }

        // Searches the whole path, so with "/a.b/page" the split falls inside the directory name.
        int i = resource.lastIndexOf('.');

        /*
         * File extension or empty string if there was no extension.
         *ex. MyPage.html - will be .html
         */
        String tail = (i == -1) ? "" : resource.substring(i);

        /* Real file name without extension. ex. MyPage.html - will be MyPage */
        String head = (i == -1) ? resource : resource.substring(0, i);
        // Example: "/x/MyPage.html" under ja_JP tries "/x/MyPage_ja_JP.html", then
        // "/x/MyPage_ja.html", then "/x/MyPage.html". Underscores in the base name are stripped as
        // well.
        head += '_' + locale.toString();

        // progressively throw away local suffixes until there are no
        // more to truncate, in which case we get a null head:
        while (head != null) {
            try {

                /* File should be localized for {head} */
                RequestDispatcher rd =
                    sc.getRequestDispatcher(head + tail);
                // Any Throwable, including the NullPointerException from a null dispatcher, moves
                // on to the next shorter name. Output already written by a failed include stays in
                // the response.
                rd.include(req, res);

                // Cached only after include has returned normally.
                l10nCache.put(l10nKey, head + tail);

                return;
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable e) {
                i = head.lastIndexOf('_');
                head = (i == -1) ? (String) null : head.substring(0, i);
            }
        }

        res.getWriter().println("Could not get dispatcher for " +
            resource);
    }

    /** Forward request to named resource
     * @param sc servlet context
     * @param namedResource resource name
     * @param req servlet request
     * @param res servlet response
     * @throws ServletException ServletException
     * @throws IOException IOException
     */
    public static void forwardNamed(ServletContext sc, String namedResource,
        HttpServletRequest req,
        HttpServletResponse res)
        throws ServletException, IOException {
        if (sc == null) {
            System.err.println("Servlet Context is null");

            return;
        }

        RequestDispatcher rd = sc.getNamedDispatcher(namedResource);

        // Logged before the null check, so it also appears for names that have no dispatcher.
        System.err.println("Utils: Forwarding to " +
            sc.getRealPath(namedResource));

        if (rd == null) {
            res.getWriter().println("Could not get dispatcher for " +
                namedResource);

            return;
        }

        rd.forward(req, res);
    }

    /** Redirect to url
     * @param target url
     * @param res servlet response
     * @throws ServletException ServletException
     * @throws IOException IOException
     */
    public static void redirect(String target, HttpServletResponse res)
        throws ServletException, IOException {
        // A null or empty target writes a message instead of redirecting.
        if (target == null || target.equals("")) {
            res.getWriter().println("Target could not be null ");

            return;
        }

        // encodeRedirectURL can add the session id for clients that do not accept cookies.
        res.sendRedirect(res.encodeRedirectURL(target));
    }

    /** Print out params
     * @param req servlet request
     */
    public static void printParams(HttpServletRequest req) {
        System.err.println("Utils: request ");

        for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
            String n = (String) e.nextElement();
            String values[] = req.getParameterValues(n);

            for (int i = 0; i < values.length; i++) {
                System.err.println(n + ":" + values[i]);
            }
        }

        System.err.println("");
    }

    /** HTTP header
     * @param res servlet response
     */
    public static void noCacheHeader(HttpServletResponse res) {
        res.setHeader("Cache-Control", "no-cache");
        res.setHeader("Pragma", "no-cache");
    }

    /** HTTP header
     * @param res servlet response
     */
    public static void header(HttpServletResponse res) {
    }

    /** print servlet error
     * @param out print writer
     * @param message the error message
     */
    public static void printError(PrintWriter out, String message) {
        out.print("Error");
        out.print("<pre>");
        out.print(message);
        out.print("</pre>");
    }

    /** print servlet throwable
     * @param out print writer
     * @param t throwable
     */
    public static void printThrowable(PrintWriter out, Throwable t) {
        out.print("Error");
        out.print("<pre>");
        t.printStackTrace(out);
        out.print("</pre>");
    }

}
