/*
 * Keeps one shared SNMP OID database for the process, into which OID tables are merged.
 * getMibStorage creates the shared instance on first use, and addOidTable swaps a table in on that
 * shared instance rather than on the receiver, so getMibStorage must have run before any table is
 * added.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.jdmk.snmp.SnmpOidDatabaseSupport;
import com.sun.jdmk.snmp.SnmpOidTableSupport;

import javax.management.snmp.SnmpStatusException;

public class MibRepository extends SnmpOidDatabaseSupport {
    
    private static MibRepository mib_repository = null;
    private static final String LOG_TAG ="MIB";
    
    public static final String sccs_id = "@(#)MibRepository.java\t1.3 05/02/03 SMI";
    
    private void MibRepository() {
    }
    
    /**
     * Synchronized so two first callers cannot each create an instance; every later call returns
     * the same object.
     */
    public static synchronized MibRepository getMibStorage() {
        if (mib_repository == null ) {
            mib_repository = new MibRepository();
        }
        return mib_repository;
    }
    
    /**
     * Removing before adding keeps a single copy when the same table is registered twice. On
     * SnmpStatusException from the try block, which the inline note expects when the table is not
     * yet present, it logs at debug level and adds the table.
     */
    public void addOidTable(SnmpOidTableSupport mib) {
        try {
            mib_repository.remove(mib);
            mib_repository.add(mib);
        } catch (SnmpStatusException e) {
            //donot complain if you cant find a mib
            Report.debug.log(LOG_TAG,"Added MIB "+mib);
            mib_repository.add(mib);
        }
    }
    public static class Test extends UnitTest{
        public Test(){}
        /**
         * Registers the same table class twice and only checks that the database is non-empty
         * afterwards.
         */
        public void testMibRepository() {
            MibRepository storage1 = MibRepository.getMibStorage();
            storage1.addOidTable(new FCMGMT_MIBOidTable());
            storage1.addOidTable(new FCMGMT_MIBOidTable());
            assertNotEquals(new Integer(storage1.getAllEntries().size()), new Integer(0));
        }
    }
    
}
