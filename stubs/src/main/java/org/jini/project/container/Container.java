/*
 * Stand-in for the component container of the jini.org "container" project
 * (org.jini.project.container), which no registry serves. Written from its
 * callers: only the members they use.
 */
package org.jini.project.container;

/**
 * The container the station's components run in. Every component of this
 * program is on one class path, so a component's class loader is the
 * loader that loaded the container's caller (the thread's context class
 * loader, else the container's own).
 */
public class Container {

    /**
     * Holder of the one container of the process.
     */
    public static class Singleton {

        private static Container container;

        /**
         * @return the container, created on first use
         */
        public static synchronized Container get() {
            if (container == null) {
                container = new Container();
            }
            return container;
        }
    }

    /**
     * Gets the class loader of a component.
     *
     * @param componentPackage the package that names the component
     * @param version the version of the component
     * @return the class loader that loads the component's classes
     */
    public ClassLoader getComponentClassLoader(String componentPackage, String version) {
        if (componentPackage == null) {
            throw new IllegalArgumentException("componentPackage == null");
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return (loader != null) ? loader : Container.class.getClassLoader();
    }
}
