/*
 * Stand-in for the web user-interface component library (com.sun.web.ui),
 * which no registry serves. Written from its callers: only the members they
 * use, and what showing them needs.
 */
package com.sun.web.ui.model;

/** The nodes and links a topology view shows. */
public interface CCTopologyModelInterface {
}
