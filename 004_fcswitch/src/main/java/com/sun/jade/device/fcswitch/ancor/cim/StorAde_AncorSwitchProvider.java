/*
 * Declares an empty provider class with no fields or methods.
 */
package com.sun.jade.device.fcswitch.ancor.cim;

public class StorAde_AncorSwitchProvider
{
}
