/*
 * Walks an SNMP agent from a start variable up to an end OID and collects each returned value into
 * a HashMap keyed by OID string. getProperties creates the map and calls snmpWalk, which builds a
 * peer and resolves the end token, either directly or by name through the MibRepository. It then
 * issues an asynchronous walk-until request on the session from SingleSnmpSession and blocks until
 * the inner handler signals completion. The session and oidTable are static, so every instance
 * shares them and each constructor reassigns them. main repeats the walk and destroys the async
 * session at the end.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import com.sun.jade.device.protocol.snmp.SingleSnmpSession;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.jdmk.snmp.SnmpOidTableSupport;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

import javax.management.snmp.SnmpOid;
import javax.management.snmp.SnmpOidRecord;
import javax.management.snmp.SnmpStatusException;
import javax.management.snmp.SnmpString;
import javax.management.snmp.SnmpValue;
import javax.management.snmp.SnmpVarBind;
import javax.management.snmp.SnmpVarBindList;
import javax.management.snmp.manager.SnmpParameters;
import javax.management.snmp.manager.SnmpPeer;
import javax.management.snmp.manager.SnmpRequest;
import javax.management.snmp.manager.SnmpRequestHandler;
import javax.management.snmp.manager.SnmpSession;

public class SNMPWalk
{
    private static int TEN = 10;
    /**
     * Index of the first varbind in a response, the only one the handler reads.
     */
    private static int ZERO = 0;
    private static int WAIT_TIMEOUT = 60 * 1000;

    private  String wwn;
    /**
     * Created anew by initializePeer at the start of each walk and cleared in snmpWalk's finally
     * block, so it holds a peer only while a walk runs.
     */
    private  SnmpPeer agent =null;
    /**
     * Kept so snmpWalk can add this MIB to oidTable again and retry when the end token does not
     * resolve.
     */
    private  SnmpOidTableSupport currentMib =null;
    private String ipno;

    private static  final String LOG_TAG = "snmpwalk";
    /**
     * Static, so all instances share one repository; each constructor adds its own MIB to it.
     */
    private static MibRepository oidTable = null;

    /**
     * Static and shared by all instances; SingleSnmpSession supplies the async session, and main
     * destroys it when done.
     */
    private static SnmpSession session =  null;

    /* constructor */

    public  SNMPWalk(String ipno)
    {
        // The one-argument form uses FCMGMT_MIBOidTable as the MIB.
        this(ipno,new  FCMGMT_MIBOidTable());
        session = SingleSnmpSession.getAsyncSnmpSession();
    }

    public SNMPWalk(String ipno, SnmpOidTableSupport mib)
    {
        try {
            // A host name is turned into its numeric address; if it cannot be resolved the
            // exception is swallowed and ipno stays null.
            this.ipno = InetAddress.getByName(ipno).getHostAddress();
        }catch(UnknownHostException e) {
        }
        currentMib = mib;
        // The MIB is added to the shared repository so that its variable names can be resolved
        // during a walk.
        oidTable = MibRepository.getMibStorage();
        oidTable.addOidTable(mib);
        session = SingleSnmpSession.getAsyncSnmpSession();
    }

    /**
     * On UnknownHostException this logs and returns, leaving agent as it was before the call.
     */
    private void initializePeer()
    {
        try {
            agent = SingleSnmpSession.newSnmpPeer(ipno);
        } catch(UnknownHostException e) {
            Report.error.log(e,"host not found");
            return;
        }
    }

    /**
     * Fills store in place and blocks the calling thread until the handler is finished. If the end
     * token cannot be resolved, no request is sent and store stays empty.
     */
    private void snmpWalk(HashMap store,String startToken,String endToken)
    {
        SnmpOid endOidInstance;
        SnmpRequest sr  = null;
        AsyncRspHandler handler = null;
        try {

            // Installs the shared repository as the table SnmpOid uses to resolve names, so
            // addVarBind can accept a variable name such as startToken.
            SnmpOid.setSnmpOidTable(oidTable);

            initializePeer();

            // Read community "public", write community "private".
            SnmpParameters p = new SnmpParameters("public", "private");

            agent.setSnmpParam(p);
            session.setDefaultPeer(agent);

            SnmpVarBindList varlist = new SnmpVarBindList("SNMP.System_Properties");
            /* start from the begining */

            try {
                // A start token that fails to resolve is only logged, so the walk may be issued
                // with an empty varbind list.
                varlist.addVarBind(startToken);
            }catch(SnmpStatusException e) {
                Report.debug.log(LOG_TAG,e.getLocalizedMessage());
            }catch(IllegalArgumentException e) {
                Report.debug.log(LOG_TAG,e.getLocalizedMessage());
            }

            /* stop at this token */
            try {
                // If the SnmpOid constructor rejects endToken with IllegalArgumentException, the
                // name is looked up in oidTable instead.
                endOidInstance = new SnmpOid(endToken);
            }catch(IllegalArgumentException e)
            {
                try {
                    // On a status or argument failure the MIB is added again and the lookup is
                    // retried once. A failure in that retry is not caught by the sibling catches:
                    // a status exception reaches the outer catch and is logged, and any other
                    // exception leaves the method.
                    SnmpOidRecord record = oidTable.resolveVarName(endToken);
                    endOidInstance  = new SnmpOid(record.getName());

                }catch(SnmpStatusException ee) {
                    /* load the mib again */
                    oidTable.addOidTable(currentMib);
                    SnmpOidRecord record = oidTable.resolveVarName(endToken);
                    endOidInstance  = new SnmpOid(record.getName());
                }catch(IllegalArgumentException ee) {
                    /* load the mib again */
                    oidTable.addOidTable(currentMib);
                    SnmpOidRecord record = oidTable.resolveVarName(endToken);
                    endOidInstance  = new SnmpOid(record.getName());
                }catch(Exception ee) {
                    // Any other lookup failure is logged and the end OID is set to null, which
                    // makes the method return without walking.
                    Report.warning.log(LOG_TAG,ee.getLocalizedMessage());
                    endOidInstance = null;
                }
            }

            if(endOidInstance != null)
            {
                handler = new AsyncRspHandler(store,endOidInstance);
                // The request is handed to the handler after it has been issued; a response that
                // comes first hands its own request to checkDone.
                sr = session.snmpWalkUntilRequest(agent,handler,varlist,endOidInstance);
                handler.setRequest(sr);
                // There is no time limit here; this returns only after a data, timeout or
                // internal-error callback calls setFinished.
                handler.waitForRequest();
            }
            else
                return;

        }catch(SnmpStatusException e) {
            Report.debug.log("snmpwalk",e.getLocalizedMessage());
        }finally  {
             if(sr != null)
                sr = null;
            // setFinished here also wakes any thread still waiting on the handler, including when
            // an exception cut the walk short.
            if(handler != null) {
                handler.setFinished();
                handler = null;

            }
            if(agent != null)
                agent = null;
        }

    }

    /**
     * Receives the asynchronous callbacks for one walk and writes into the caller's map;
     * isFinished, guarded by the handler's monitor, links the callback thread to the waiting
     * caller.
     */
    private class AsyncRspHandler implements SnmpRequestHandler
    {

        private HashMap resultStore =  null;
        private SnmpRequest curRequest;
        /**
         * Read and written only inside synchronized methods, so wait and notifyAll on this object
         * see a consistent value.
         */
        private boolean isFinished;
        private SnmpOid endOid;
        private String endName;

        public AsyncRspHandler(HashMap store,SnmpOid endOid)
        {
            resultStore =  store;
            this.endOid = endOid;
            endName = endOid.toString();
        }

        public HashMap getResult() {
            return resultStore;
        }

        /**
         * Not synchronized; processSnmpPollData overwrites curRequest with each response's request
         * anyway.
         */
        public void setRequest(SnmpRequest r)
        {
            curRequest = r;
        }

        /**
         * Waits in a loop so that a wake-up without setFinished simply waits again; interrupts are
         * ignored and the wait goes on.
         */
        public synchronized  void waitForRequest() {
            while(isFinished != true) {
                try {
                    wait();
                }catch(InterruptedException e) {
                }
            }
        }

        public synchronized boolean isFinished() {
            return isFinished;
        }

        public synchronized void setFinished() {
            isFinished = true;
            notifyAll();
        }

        /**
         * Reads the OID of the first varbind in the current response and finishes the walk once
         * compareOid returns zero or less, that is once endOid.compareTo(oid) is not positive.
         */
        private synchronized boolean checkDone()
        {
            SnmpOid oid =  curRequest.getResponseVarBindList().getVarBindAt(ZERO).getOid();
            String curName =  oid.toString();

            if(compareOid(oid,endOid) <= 0)  {
                setFinished();
                return true;
            }
            return false;
        }

        private int compareOid(SnmpOid respOid, SnmpOid endOid)
        {
           return endOid.compareTo(respOid);
        }


        /**
         * Stores the first response varbind only when the request status is 128 and the value is
         * valid, then ends the walk on a nonzero error status or when checkDone reaches the end
         * OID.
         */
        public void processSnmpPollData(SnmpRequest pdu, int errorStatus,
                                        int errorIndex, SnmpVarBindList vblist)
        {
            SnmpVarBindList data = null;
            curRequest = pdu;
            if (pdu.getRequestStatus() == 128) {
                SnmpVarBind v = pdu.getResponseVarBindList().getVarBindAt(ZERO);
                if (v != null && v.isValidValue())  {

                    // All varName components are converted to string before being stored
                    SnmpValue snmpValue = v.getSnmpValue();
                    // String values are turned into a hex string: each OID component from toOid is
                    // printed in hex and padded to two digits.
                    if(snmpValue instanceof SnmpString)
                    {
                        String str;
                        StringBuffer buf;
                        int i;
                        long[] value;
                        value = snmpValue.toOid().longValue();
                        buf  =  new StringBuffer();
                        for(i=0; i <= value.length - 1; i++)
                        {
                            /* convert this to hex string */
                            str =  Long.toHexString(value[i]);
                            // Worked case: components {32, 0, 10} become "20", "00" and "0a",
                            // giving "20000a"; a component above 255 gives more than two digits.
                            if(str.length() == 1)
                                str = "0" + str;
                            buf.append(str);
                        }
                        // The key is the response varbind's OID string, so a later response for
                        // the same OID replaces the earlier value.
                        resultStore.put(v.getOid().toString(),buf.toString());
                    }else {
                        resultStore.put(v.getOid().toString(),v.getStringValue());
                    }
                }
            }

            // checkDone still runs after this, so the end OID is checked even when the walk has
            // already been marked finished.
            if(errorStatus != 0) /* reached the end */
                setFinished();
            checkDone();
        }

        /**
         * Logs the request and marks the walk finished, so the waiting caller returns with
         * whatever was stored so far.
         */
        public void processSnmpPollTimeout(SnmpRequest pdu)
        {
            Report.error.log("Request timed out: " + pdu.toString());

            if (pdu.getRequestStatus() == 128) {
                SnmpVarBindList data = pdu.getResponseVarBindList();
            }

            setFinished();
        }

        /**
         * Logs the session error and marks the walk finished, releasing the waiting caller.
         */
        public void processSnmpInternalError(SnmpRequest pdu, String errmsg)
        {
            Report.error.log("Session error: " + pdu.toString());
            Report.error.log("Error is: " + errmsg);

            if (pdu != null)
                pdu = null ;

            setFinished();
        }
    }


    /**
     * Returns a new map on each call; it is empty when nothing was returned or the end token was
     * not resolved.
     */
    public  HashMap getProperties(String startToken, String endToken)
    {
        HashMap retval = new HashMap();
        snmpWalk(retval,startToken,endToken);
        return retval;

    }

    /**
     * Keeps the entries whose key starts with token as a plain string prefix; for example token
     * "1.2" keeps "1.2.5" and also "1.20.1".
     */
    public HashMap filterProperties(HashMap value, String token)
    {
        HashMap retval = new HashMap();
        Iterator iter = value.keySet().iterator();
        String key;
        while(iter.hasNext())
        {
            key =  (String)iter.next();
            if(key.startsWith(token))
                retval.put(key,value.get(key));
        }
        return retval;
    }




    /* driver program */
    public static void main(String[] param)
    {
        HashMap  store = null;
        // Exactly four arguments are required: address, start property, end property and repeat
        // count.
        if(param.length != 4)
        {
            System.out.println("usage:java SNMPWalk <switch-ip-addresss> <startProperty> "
                    + "<endProperty> <nooftimestoWalk>");
            System.out.println("Example: java com.sun.jade.device.fcswitch.util.snmp.SNMPWalk 172.20.67.101" +
                    " connUnitLinkPortWwnX connUnitLinkNodeIdY 1");

            System.exit(1);
        }
        try {
            int j = 0;
            int noOfTimes = Integer.parseInt(param[3]);
            HashMap retval;
            SNMPWalk generic;
            for(j=0; j < noOfTimes; j++)
            {
                // A new SNMPWalk is built on each pass, which again adds the default MIB to the
                // shared repository.
                generic = new SNMPWalk(param[0]);
                retval = generic.getProperties(param[1],param[2]);
                if(retval == null) {
                    System.out.println("No data returned");
                    System.exit(0);
                }
                Iterator iter = retval.keySet().iterator();
                String key;
                String val;
                while(iter.hasNext())
                {
                    key = (String)iter.next();
                    val = (String)retval.get(key);
                    System.out.println("Attribute Name: " +  key + "\t Attribute Value: " + val);
                }
            }

        }catch(Exception e) {
            e.printStackTrace();
        }finally {

            // The shared async session is destroyed once, after all passes, even if a pass threw
            // an exception.
            SingleSnmpSession.destroyAsyncSnmpSession();
        }
    }

    /**
     * Each test takes the switch address from args[0] and runs against a live agent.
     */
    public static  class Test extends UnitTest {

        public static void main(String args[]) {
           new Test().testSNMP_Walk(args[0]);
           new Test().testSNMP_Walk_withDiffMIBS(args[0]);
           new Test().testUnderDiffScenerios(args[0]);
        }
        
        public void testSNMP_Walk(String ip)
        {
           SNMPWalk genSnmp = new SNMPWalk(ip);
           HashMap retval;
           retval = genSnmp.getProperties("connUnitLinkPortWwnX","connUnitLinkNodeIdY");
           assertNotNull(retval);

           /* get all tokens */
           Iterator iter = retval.keySet().iterator();
           String token;
           String value;

           while(iter.hasNext()) {
               token = (String)iter.next();
               value = (String)retval.get(token);
               assertNotNull(token);
            }
        }

        public void testSNMP_Walk_withDiffMIBS(String ip)
        {
           SNMPWalk genSnmp = new SNMPWalk(ip,new FCMGMT_MIBOidTable());
           HashMap retval;
           retval = genSnmp.getProperties("connUnitLinkPortWwnX","connUnitLinkNodeIdY");
           assertNotNull(retval);

           /* get all tokens */
           Iterator iter = retval.keySet().iterator();
           String token;
           String value;

           while(iter.hasNext()) {
               token = (String)iter.next();
               value = (String)retval.get(token);
               System.out.println("Token Name " + token + "\tToken Value " + value);
               assertNotNull(token);
            }

           genSnmp = new SNMPWalk(ip,new FCFABRIC_ELEMENT_MIBOidTable());
           retval   = genSnmp.getProperties("fcFeFabricName","fcFeModuleCapacity");
           assertNotNull(retval);

           /* get all tokens */
           iter = retval.keySet().iterator();


           while(iter.hasNext()) {
               token = (String)iter.next();
               value = (String)retval.get(token);
               System.out.println("Token Name " + token + "\tToken Value " + value);
               assertNotNull(token);
            }
        }

        /**
         * Expects empty maps when a token does not resolve, or when the start comes after the end.
         */
        public void testUnderDiffScenerios(String ip)
        {
            SNMPWalk genSnmp = new SNMPWalk(ip,new FCMGMT_MIBOidTable());
            HashMap retval = null;
            retval  =genSnmp.getProperties("abc","connUnitLinkNodeIdY");
            assertCondition(retval.size() == 0);
            retval  = genSnmp.getProperties("abc","efg");
            assertCondition(retval.size() == 0);
            retval  = genSnmp.getProperties("connUnitLinkNodeIdY","efg");
            assertCondition(retval.size() == 0);
            retval  = genSnmp.getProperties("connUnitLinkNodeIdY","connUnitId");
            assertCondition(retval.size() == 0);
        }
    }

    public static final String sccs_id = "@(#)SNMPWalk.java\t1.12 05/02/03 SMI";
}
