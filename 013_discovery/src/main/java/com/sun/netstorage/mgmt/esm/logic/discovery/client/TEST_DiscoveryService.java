/*
 * Command-line check of the discovery service: it takes one IP address, finds the DiscoveryService
 * in the local RMI registry under its interface's package name, and starts an IP search from that
 * address with a 10-second timeout. The running searches are then fetched but not printed, and any
 * exception's stack trace goes to standard error.
 */
package com.sun.netstorage.mgmt.esm.logic.discovery.client;

import com.sun.netstorage.mgmt.esm.logic.discovery.api.DiscoveryService;
import com.sun.netstorage.mgmt.esm.logic.discovery.api.IPSearchConfig;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Manually tests a discovery service.
 */
public class TEST_DiscoveryService {

    public static final String sccs_id =
        "@(#)TEST_DiscoveryService.java\t1.4 03/26/04 SMI";

    /**
     * Constructor
     */
    public TEST_DiscoveryService() {
    }

    public static void main(String args[]) {
        try {
            // Anything other than exactly one argument prints usage and exits with status 1.
            if (args.length != 1) {
                System.out.println("usage TEST_DiscoveryService <ip>");
                System.exit(1);
            }
            System.setSecurityManager(new RMISecurityManager());

            Registry reg =
                LocateRegistry.getRegistry("localhost",
                                           Configuration.getRMIRegistryPort());
            DiscoveryService disco =
                (DiscoveryService) reg.lookup(
                    DiscoveryService.class.getPackage().getName());
            IPSearchConfig ipSearch = new IPSearchConfig();
            // Only the start address is set; the end address is left at the config's default.
            ipSearch.setIpStart(args[0]);
            ipSearch.setTimeout(10);
            disco.runSearch(ipSearch);
            // The returned array is discarded, so this call only checks that the remote call
            // succeeds.
            disco.getRunningSearches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
