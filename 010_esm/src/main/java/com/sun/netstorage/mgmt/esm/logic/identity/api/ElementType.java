package com.sun.netstorage.mgmt.esm.logic.identity.api;

import java.io.Serializable;

/**
 * PLACEHOLDER (issue 3 owns this type): the type of an element.
 */
public class ElementType implements Serializable {
}
