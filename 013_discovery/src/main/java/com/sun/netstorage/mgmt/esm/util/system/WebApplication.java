/*
 * Builds the Jetty context for the web screens from resources on the class path, wired so that
 * Jasper can compile the JSP pages. The caller adds the returned context to the web host before
 * the host starts.
 */
package com.sun.netstorage.mgmt.esm.util.system;

import java.util.ArrayList;
import java.util.List;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application of the web screens (009: its web.xml, JSP pages and
 * XML), served from the class path folder <code>esm-webapp</code>, with
 * its JSP pages compiled by Jasper.
 */
public class WebApplication {

    /** Class path folder of the web application. */
    public static final String WEBAPP = "/esm-webapp";

    /**
     * @param contextPath the web application's path, for example <code>/esm</code>
     * @return the web application's context, to add to the web host
     */
    public static WebAppContext create(String contextPath) throws Exception {
        WebAppContext context = new WebAppContext();
        context.setContextPath(contextPath);
        context.setBaseResource(Resource.newClassPathResource(WEBAPP));
        // Parent-first class loading: classes on the station's class path are used ahead of any
        // copies the web application holds.
        context.setParentLoaderPriority(true);
        // Jasper looks up an InstanceManager under this attribute name when it creates JSP
        // servlets and tag handlers.
        context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        List initializers = new ArrayList();
        // Stores the Jasper initializer under the containerInitializers attribute. The starter
        // bean added below runs the initializers stored there when the context starts.
        initializers.add(new ContainerInitializer(new JettyJasperInitializer(), null));
        context.setAttribute("org.eclipse.jetty.containerInitializers", initializers);
        context.addBean(new ServletContainerInitializersStarter(context), true);
        return context;
    }
}
