/*
 * Callback the installer calls on each listener for every install event.
 */
package com.sun.jade.apps.discovery;

/**
 * Told when the installer installs, updates or removes an MF.
 */
public interface InstallListener {

    public void notify(InstallEvent event);
}
