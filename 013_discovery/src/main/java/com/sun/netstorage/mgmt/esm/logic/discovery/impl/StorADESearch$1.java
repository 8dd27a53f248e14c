/*
 * Declares an empty package-private class with no members.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.impl;

class StorADESearch$1
{
}
