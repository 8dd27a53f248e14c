package com.sun.netstorage.mgmt.esm.ui.common;

import com.meterware.httpunit.PostMethodWebRequest;
import com.meterware.httpunit.WebRequest;
import com.meterware.servletunit.InvocationContext;
import com.meterware.servletunit.ServletRunner;
import com.meterware.servletunit.ServletUnitClient;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import junit.framework.TestCase;

/**
 * This is an extension of the JUnit TestCase class that implements a mock servlet container using the ServletUnit
 * API. Subclasses use it to run servlets in a controlled test environment.
 *
 * @see TestCase
 */
public abstract class ServletUnitSetup extends TestCase {

	private HttpSession httpSession;
	private HttpServletRequest httpRequest;
	private WebRequest webRequest;
	private ServletUnitClient sc;

	public ServletUnitSetup(String s) {
		super(s);
	}

	/**
	 * Must run before setRequestParameter or the getters, which depend on the client and web
	 * request set here.
	 */
	protected void init(Class servletClass, String relativeSerlvetPath, String pageName) throws IllegalStateException {
		/* The ServletRunner offers a relative path lookup for servlets in the web application.
		 * The relative path used when registering the servlet corresponds to the context path
		 * (or more precisely, the requestURI) used when invoking the servlet.
		 *
		 * The simplest way to get such designations is to relate the desired context path
		 * against an absolute base.
		 */
		ServletRunner sr = new ServletRunner();
		sr.registerServlet(relativeSerlvetPath, servletClass.getName());
		sc = sr.newClient();

		String url = "http://localhost/" + relativeSerlvetPath + "/" + pageName;
		webRequest = new PostMethodWebRequest(url);
		setWebObjects();
	}

	private void setWebObjects() {
		try {
			InvocationContext ic = sc.newInvocation(webRequest);
			httpRequest = ic.getRequest();
			// getSession(true) creates a session when the request has none.
			httpSession = ic.getRequest().getSession(true);
		} catch (MalformedURLException mue) {
			// Checked exceptions are wrapped as IllegalStateException, matching the throws clause
			// of init.
			throw new IllegalStateException("Got MalformedURLException: " + mue);
		} catch (IOException ioe) {
			throw new IllegalStateException("Got IOException: " + ioe);
		}
	}

	protected void setRequestParameter(String key, String value) {
		// The invocation is rebuilt after each change, so getHttpRequest reflects the new
		// parameters.
		webRequest.setParameter(key, value);
		setWebObjects();
	}

	protected void setRequestParameter(String key, String[] values) {
		webRequest.setParameter(key, values);
		setWebObjects();
	}

	protected HttpServletRequest getHttpRequest() {
		return httpRequest;
	}


	protected HttpSession getHttpSession() {
		return httpSession;
	}

	/**
	 * This method is run prior to each test. The default implementation of this method is a no-op.
	 */
	protected void setUp() {
	}

	/**
	 * This method is run after each test to perform cleanup. The default implementation releases the request,
	 * the web request and the session.
	 */
	protected void tearDown() {
		// The client is kept; init must be called again before the next use of the web request.
		httpRequest = null;
		webRequest = null;
		httpSession = null;
	}
}
