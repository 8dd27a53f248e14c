package com.sun.jade.cim.util;

import java.io.Serializable;

/**
 * A method of a CIM instance, as a provider's point object hands it out.
 */
public class CIMMethodBean implements Serializable {
}
