/*
 * Talks to a Fibre Channel switch over UDP and turns its replies into either a tab-separated text
 * report or an XML report of the switch, its ports, chassis and zones. Each get method builds a
 * request, passes its bytes to query, and parses the reply buffer into a typed object; query
 * resends until a reply carrying the request's sequence number arrives. Construction opens the
 * socket and reads the switch WWN at once, so a reachable switch is needed before any other call,
 * and close makes later queries throw. fdAddr is shared state that selects which switch address
 * some requests target; setRemoteAddr redirects it and setLocalAddr must follow to restore it.
 * getXMLReport fills the zone and uptime fields before the private helpers that read them append
 * to one shared StringBuffer.
 */
package com.sun.jade.device.fcswitch.ancor.sanbox;

import com.sun.jade.device.fcswitch.util.snmp.PortSpeedHelper;
import com.sun.jade.device.fcswitch.util.snmp.SNMPPortType;
import com.sun.jade.device.fcswitch.util.snmp.SanBoxToSNMP_PortType_Adapter;
import com.sun.jade.device.fcswitch.util.zones.ZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.Zones;
import com.sun.jade.device.protocol.util.Hex;
import com.sun.netstorage.mgmt.esm.util.system.Configuration;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * This class creates a Sanbox object that communicates
 * with the switch via UDP packets.<P>
 *
 */

public class Sanbox
{
    static private final String sccs_id = "@(#)Sanbox.java\t1.41 05/16/03 SMI";


    // system wide stuff
    public static final int SB_DEFAULT_DEST_ADDR = 0x00fffffd;	/* Default local address */
    public static final int MAX_PORTS = 16;			    /* Switch has 16 ports */
    public static final int MAX_HARD_ZONES = 16;		    /* Maximum hard zones */

    // UDP module
    private static final int PORT = 5000;   /* default port number */
    /**
     * Serves twice in query: as the socket receive timeout in milliseconds and as the pause
     * between tries. Each failed attempt therefore costs about 20 + 20 = 40 ms.
     */
    private static final int TIMEOUT = 20;  /* timeout in 20ms */
    /**
     * Number of send/receive attempts query makes before it throws. With TIMEOUT, a silent switch
     * is given up on after roughly 10 × 40 ms = 400 ms.
     */
    private static final int TRIES = 10;    /* max tries */
    /**
     * Fallback port type code that addFibrePort uses when the SANbox-to-SNMP adapter returns null
     * for a port's type.
     */
    private static final String DEFAULT_PORT_TYPE = "1";

    /**
     * A null host means no connection: query checks this before sending anything, and close sets
     * it.
     */
    private InetAddress host;
    /**
     * Set once in each constructor from getWWN. It becomes the Name or SystemName attribute on
     * nearly every XML element, which ties those elements to this switch.
     */
    private String systemName;
    /**
     * Replaced by each call to open. Every request and reply goes through this one socket.
     */
    private DatagramSocket socket;

    /**
     * tcpPort is the UDP destination port query sends every request to: the setting
     * sanbox.port, default PORT.
     */
    private int tcpPort =
        Integer.parseInt(Configuration.getProperty("sanbox.port", String.valueOf(PORT)));
    /**
     * Destination address stamped into the version, network-config and name-server requests.
     * setRemoteAddr changes it, and setLocalAddr copies localAddr back into it.
     */
    private int	fdAddr 	     = SB_DEFAULT_DEST_ADDR;

    /**
     * The address chosen at construction. It is kept so that setLocalAddr can undo a
     * setRemoteAddr.
     */
    private int localAddr       = SB_DEFAULT_DEST_ADDR;
    /**
     * Filled by getXMLReport from ZoneInfo. Entries for the zone named "65535" are left null, and
     * the XML loops skip null entries.
     */
    private Zones[] zones = null;
    /**
     * Counts every zone returned, the skipped "65535" zone included.
     */
    private int noOfZones;
    /**
     * Set true by getXMLReport when a "65535" zone is found. addUnitaryComputerSystem then reports
     * one zone fewer than noOfZones.
     */
    private boolean nullZone = false;
    private String userId;
    /**
     * Uptime computed by getXMLReport and read later by addChassis, so it must be set before
     * addChassis runs.
     */
    private long sysUpTime;


    // construct with an InetAddress
    public Sanbox(InetAddress host) {
        // open must come first: getWWN sends a version query, and query needs host and socket set.
        open(host);
	// This performs a real network query, so a switch that does not answer makes the constructor
	// throw SanboxException.
	systemName = getWWN();
    }

    //
    // Construct with a host name or IP address, optionally followed by
    // ":<switch address>". The switch WWN is used as a unique systemName,
    // identifying the switch.
    //
    public Sanbox(String switchAddr) {
        try {
            // Requiring index > 0 means an argument starting with ':' is resolved whole as a host
            // name.
            int index = switchAddr.indexOf(':');
            if (index > 0) {
                // The suffix is parsed as a decimal integer. A non-numeric suffix throws
                // NumberFormatException, which the catch below does not handle.
                fdAddr =
                Integer.parseInt(switchAddr.substring(index + 1));
                // Copying the suffix into localAddr as well makes setLocalAddr return to this
                // address rather than to the default.
                localAddr = fdAddr;
                open(InetAddress.getByName(
                    switchAddr.substring(0, index)));
            } else {
                open(InetAddress.getByName(switchAddr));
            }
        } catch (UnknownHostException e) {
            // Only an unresolvable host name becomes IllegalArgumentException; the cause is not
            // attached.
            throw new IllegalArgumentException();
        }
	systemName = getWWN();
    }

    //
    // Specify an alternate remote switch address to access
    // some proxied information via this switch.
    //
    public void setRemoteAddr(int addr) {
        // Only requests that call setDestinationAddress(fdAddr) follow the new address:
        // getVersion, getNetConfig, getNameServerPort and getNameServerNode. The other requests
        // are unaffected.
        fdAddr = addr;
    }

    //
    // Re-specify the default host address that is used to contact the
    // switch.
    //
    public void setLocalAddr() {
        // Callers that used setRemoteAddr must call this before issuing further requests, or the
        // version and name-server queries keep going to the remote switch.
        fdAddr = localAddr;
    }

    //
    // open a socket
    //
    public void open(InetAddress host) {
        this.host = host;
        try {
            // Closing the previous socket first lets open be called again on a live object without
            // leaving the old socket open.
            if (socket != null)
                socket.close();
            socket = new DatagramSocket();
            // With the timeout set, receive throws an InterruptedIOException subclass after
            // TIMEOUT ms instead of blocking. query treats that as a lost reply.
            socket.setSoTimeout(TIMEOUT);
        } catch (SocketException ex) {
            // A socket creation failure is wrapped in the unchecked SanboxException, so callers
            // see no checked exception.
            throw new SanboxException(ex);
        }
    }

    //
    // close socket
    //
    public void close() {
        if (socket != null)
            socket.close();
        // Clearing host is what makes a later query throw "Connection to switch not open". Calling
        // open again restores both host and socket.
        host = null;
    }

    //
    // Get the system name (the switch world wide name)
    //
    public String getSystemName() {
	return systemName;
    }

    // ***************************************************
    //
    // Request functions using the User Datagrams
    //
    // ***************************************************

    //
    // Read SANbox product status
    //
    public SanboxVersion getVersion() {
        // Typical request pattern: build the request, aim it at fdAddr, send it through query, and
        // parse the returned packet's bytes with the matching type.
        SimpleCommand req = new SimpleCommand(7);
        req.setDestinationAddress(fdAddr);
        DatagramPacket packet = query(req.getBytes());
        if (packet == null) {
            return null;
        } else {
            return new SanboxVersion(packet.getData());
        }
    }

    //
    // Read Network Config
    //
    public NetConfig getNetConfig()
    {
	// NetConfig has two roles here: its no-argument form builds the request, and the byte-array
	// form parses the reply.
	SanboxHeader req = new NetConfig();
	req.setDestinationAddress(fdAddr);
	DatagramPacket packet = query(req.getBytes());
	if (packet == null) {
	    return null;
	} else {
	    return new NetConfig(packet.getData());
	}
    }

    //
    // Read name server entry
    //
    private NameServer getNSRequest(int local_port, int addr,
	int al_pa, int mode) {

	// Builds the queried address by keeping bits 14 and up of addr, putting the port in bits 8-13
	// and the AL_PA in the low byte. For example, addr 0x00104A00, port 3 and al_pa 0xE8 give
	// 0x00104000 + 0x300 + 0xE8 = 0x001043E8. The fields stay apart only while port is below 64
	// and al_pa below 256.
	return new NameServer(
	    ((addr & 0xFFFFC000) + (local_port << 8)) + al_pa, false, mode);
   }

   //
   // Read name server port entry (mode 0)
   //
   public NameServerPort getNameServerPort(int port, int addr, int alpa)
   {
	// The mode argument selects which reply layout the switch returns: mode 0 is parsed by
	// NameServerPort here, and mode 1 by NameServerNode below.
	NameServer req = this.getNSRequest(port, addr,
	    alpa, 0);
	req.setDestinationAddress(fdAddr);
	DatagramPacket packet = query(req.getBytes());
	if (packet == null) {
	    return null;
	} else {
	    return new NameServerPort(packet.getData());
	}
   }

   //
   // Read name server Node entry (mode 1)
   //
   public NameServerNode getNameServerNode(int port, int addr, int alpa)
   {
	NameServer req =
	    this.getNSRequest(port, addr, alpa, 1);
	req.setDestinationAddress(fdAddr);
	DatagramPacket packet = query(req.getBytes());
	if (packet == null) {
	    return null;
	} else {
	    return new NameServerNode(packet.getData());
	}
   }

   //
   // Read AL status
   //
   public AlPortStatus getAlPortStatus(int port)
   {
	// The destination address is not set from fdAddr here, so a setRemoteAddr does not redirect
	// this request.
	DatagramPacket packet = query(new AlPortStatus(port).getBytes());
	if (packet == null) {
	    return null;
	} else {
	    return new AlPortStatus(packet.getData());
	}
   }

   //
   // Start a test
   //
   public void startTest(int testGroup, int testType,
        int captureFlag, int testMode, boolean resetFlag)
   {
	// The reply contents are ignored. The only outcome reported is an exception when query yields
	// nothing.
	if (query(TestStatus.getTestStartBuffer(testGroup, testType,
            captureFlag, testMode)) == null) {
	    throw new SanboxException("request failed");
        }
   }

   //
   // Abort a test
   //
   public void abortTest()
   {
        // The abort request is built inline with fixed arguments. Getting a matching reply back
        // counts as success.
        if (query(new SimpleSubCommand(49,
            1).getBytes()) == null) {
           throw new SanboxException("Abort test request failed.");
        }
   }

   //
   // Read test getTestStatus
   //
   public TestStatus getTestStatus()
   {
	// The request bytes come from a static builder on TestStatus, and the reply is parsed by the
	// same class.
	DatagramPacket packet = query(TestStatus.getTestStatusBuffer());
	if (packet == null) {
	    return null;
	} else {
	    return new TestStatus(packet.getData());
	}
   }

   //
   // Read Port Counts
   //
   public PortCounts getPortCounts(int port)
   {
	DatagramPacket packet = query(PortCounts.getPortCountsRequest(port));
	if (packet == null) {
	    return null;
	} else {
	    return new PortCounts(packet.getData());
	}
   }

   //
   // Read Port Steering
   //
   public PortSteering getPortSteering(int port)
   {
	DatagramPacket packet = query(PortSteering.getPortSteeringRequest(port));
	if (packet == null) {
	    return null;
	} else {
	    return new PortSteering(packet.getData());
	}
   }

   //
   // Read Hard Zones
   //
   public HardZone getHardZone()
   {
	DatagramPacket packet = query(HardZone.getHardZoneRequest());
	if (packet == null) {
	    return null;
	} else {
	    return new HardZone(packet.getData());
	}
   }

   //
   // Read WWN Zones
   //
   public WWNZone getWWNZone()
   {
	DatagramPacket packet = query(WWNZone.getWWNZoneRequest());
	if (packet == null) {
	    return null;
	} else {
	    return new WWNZone(packet.getData());
	}
   }

   //
   // Read Reset Log
   //
   public ResetLog getResetLog(int resetNumber)
   {
	DatagramPacket packet = query(ResetLog.getResetLogRequest(resetNumber));
	if (packet == null) {
	    return null;
	} else {
	    return new ResetLog(packet.getData());
	}
   }

   //
   // Read Topology
   //
   public Topology getTopology()
   {
	// The topology request is always built with argument 0. addProtocolEndpoint reads per-port
	// link addresses from the result.
	DatagramPacket packet = query(Topology.getTopologyRequest(0));
	if (packet == null) {
	    return null;
	} else {
	    return new Topology(packet.getData());
	}
   }

   //
   // Read Initiators
   //
   public Initiators getInitiators(int port)
   {
	DatagramPacket packet = query(Initiators.getInitiatorsRequest(port));
	if (packet == null) {
	    return null;
	} else {
	    return new Initiators(packet.getData());
	}
   }

    //
    // Check on chassis environment
    //
    public ChassisStatus getChassisStatus(int port) {
        // Both report methods ask with port 0 and take the switch-wide port count from the reply.
        DatagramPacket packet = query(
            ChassisStatus.getChassisStatusRequest(port));
        if (packet == null) {
            return null;
        } else {
            return new ChassisStatus(packet.getData());
        }
    }

    //
    // Read port state
    //
    public PortState getPortState(int port) {
        DatagramPacket packet = query(
            PortState.getPortStateRequest(port));
        if (packet == null) {
            return null;
        } else {
            return new PortState(packet.getData());
        }
    }

    public InetAddress getHost(){
        return host;
    }

    // ***************************************************
    //
    // Internal functions
    //
    // ***************************************************
    //
    // Switch Reset
    //
    public void switchReset() {
    }

    //
    // generic query
    //
    public DatagramPacket query(byte[] data) {
        // Checked before the socket is touched, so calling query after close fails with a clear
        // message rather than a NullPointerException.
        if (host == null) {
            throw new SanboxException("Connection to switch not open");
        }

        // fetch sequence number from request packet
        SanboxHeader header = new SanboxHeader(data);
        long seqno = header.getSequenceNumber();
        // One buffer is reused by every try. The returned packet's data is this whole 1024-byte
        // array, so the reply parsers always receive 1024 bytes.
        byte[] reply = new byte[1024];
        DatagramPacket input = null;

        // send the packet (retry upto 10 times)
        DatagramPacket output = new DatagramPacket(data, data.length,
                host, tcpPort);
        int i;

        for (i = 0; i < TRIES; i++) {
            try {
                // The identical request is sent again on every try, so a request or reply lost on
                // the network is simply retried.
                socket.send(output);
                input = new DatagramPacket(reply, reply.length);
                socket.receive(input);	// this may time out
                header.useData(input.getData());
                // A reply whose sequence number differs, such as a late answer to an earlier
                // request, is discarded, and the loop sleeps and sends again.
                if (header.getSequenceNumber() == seqno)
                    break;
            } catch (InterruptedIOException ex) {
            } catch (IOException ex) {
                // Any I/O failure other than a receive timeout ends the query at once instead of
                // retrying.
                throw new SanboxException(ex);
            }
            try {
                // Reached after a timeout or a mismatched reply. sleep is static, so this pauses
                // the current thread for TIMEOUT ms.
                Thread.currentThread().sleep(TIMEOUT);
            } catch(InterruptedException ex) {
            }
        }
        // i equals TRIES only when all attempts ran out without a break on a matching sequence
        // number.
        if (i == TRIES) {
            throw new SanboxException("Switch Communication Error");
        }
        // Here input always holds the matching reply.
        return input;
    }

    //
    // get the system configuration
    //
    public SystemConfig getSystemConfig() {
        DatagramPacket packet = query(
            SystemConfig.getSystemConfigRequest());
        if (packet == null) {
            return null;
        } else {
            return new SystemConfig(packet.getData());
        }
    }

    //
    // get a report from the switch
    //
    public String getReport() {
        // Builds one "key TAB value" line per metric. Keys are grouped as chassis, id, per-port
        // error and statistic counters, version, and zone.
        StringBuffer result = new StringBuffer();

        //
        // first fetch all data
        //

        ChassisStatus chassisStatus = getChassisStatus(0);
        SystemConfig systemConfig = getSystemConfig();
        SanboxVersion version = getVersion();
        WWNZone zones = getWWNZone();

        // The switch-reported port count sizes the arrays. Each port costs two queries, so 16
        // ports mean 32 extra round trips.
        short ports = chassisStatus.getNumOfPorts();
        PortCounts[] portCounts = new PortCounts[ports];
        PortState[] portStates = new PortState[ports];
        for (int i = 0; i < ports; i++) {
            portCounts[i] = getPortCounts(i);
            portStates[i] = getPortState(i);
        }

        //
        // now process
        //

        int pos = host.getHostName().indexOf(".");
        // SS Chassis info
        result.append(
            "chassis.fan.1.status\t"
            + chassisStatus.getFanStatusString(1) + "\n");
        result.append(
            "chassis.fan.2.status\t"
            + chassisStatus.getFanStatusString(2) + "\n");
        result.append(
            "chassis.power.status\t"
            + chassisStatus.getPowerSupplyFailedString() + "\n");
        result.append("chassis.temp.status\t"
            + chassisStatus.getBoardHeatStatusString() + "\n");
        // The raw board value is halved and cut to one decimal place. For example, a raw value of
        // 57 becomes (int)(0.5 × 57 × 10) = 285, and 285 / 10.0 gives "28.5c".
        result.append(
            "chassis.temp.value\t"
            + ((int) (0.5 * chassisStatus.getBoardTemp() * 10)) / 10.0 + "c"
            + "\n");
        // Uptime is printed as returned by the switch, without the division by 100 that
        // getXMLReport applies.
        result.append(
            "chassis.uptime\t" + systemConfig.getSysUpTime() + "s" + "\n");
        result.append("id.ip\t" + host.getHostAddress() + "\n");
        result.append("id.ipno\t" + host.getHostAddress() + "\n");
        // The 64-bit MAC value is written as two hex halves, high then low, each by
        // Integer.toHexString, which drops leading zeros from each half.
        result.append(
            "id.mac\t"
                + Integer.toHexString((int) (version.getMACAddr() >> 32))
                + Integer.toHexString((int) version.getMACAddr())
                + "\n");
        // pos, found earlier, keeps only the part of the host name before the first dot. For
        // example, "sw7.lab" is shortened to "sw7"; a name with no dot is used whole.
        result.append("id.name\t"
            + (pos < 0 ? host.getHostName() : host.getHostName().substring(0, pos))
            + "\n");
        result.append(
            "id.wwn\t"
                + Integer.toHexString((int) (version.getWorldWideName() >> 32))
                + Integer.toHexString((int) version.getWorldWideName())
                + "\n");

        // Keys number ports from 1, so array index 0 is reported as "port.1".
        for (int i = 0; i < ports; i++) {
            // port info
            result.append(
            "port." + (i + 1) + ".error.AL Init Errs\t"
                + portCounts[i].getal_init_err_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.AddressIdErrs\t"
                + portCounts[i].getfcFPortAddressIdErrors()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.CRC Errs\t"
                + portCounts[i].getfcFPortInvalidCrcs()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.InvalidTxWds\t"
                + portCounts[i].getfcFPortInvalidTxWords()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.LinkFails\t"
                + portCounts[i].getfcFPortLinkFailures()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.Prim Seq Errs\t"
                + portCounts[i].getfcFPortPrimSeqProtoErrors()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.SyncLosses\t"
                + portCounts[i].getfcFPortSyncLosses()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.Total LIP Rcvd\t"
                + portCounts[i].gettotal_lip_rcvd_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.long_frame_err_cnt\t"
                + portCounts[i].getlong_frame_err_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.loss_of_signal_cnt\t"
                + portCounts[i].getloss_of_signal_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.short_frame_err_cnt\t"
                + portCounts[i].getshort_frame_err_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".error.sync_loss\t"
                + portCounts[i].getsync_loss()
                + "\n");
            // The mode and type lines come from the port state reply; all other per-port lines
            // come from the counters.
            result.append(
            "port." + (i + 1) + ".mode\t"
                + portStates[i].getOperationalStateString()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.AL Inits\t"
                + portCounts[i].getal_init_attempts_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.C2Rjtframes\t"
                + portCounts[i].getfcFPortC2FrjtFrames()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.DelimiterErrs\t"
                + portCounts[i].getfcFPortDelimiterErrors()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.Discards\t"
                + portCounts[i].getfcFPortC23Discards()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.Fbsyframes\t"
                + portCounts[i].getfcFPortC2FbsyFrames()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.Inframes\t"
                + portCounts[i].getfcFPortC23InFrames()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.LIF_flow_cntrl_err_cnt\t"
                + portCounts[i].getLIF_flow_cntrl_err_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.LIP AL_PD,AL_PS\t"
                + portCounts[i].getlip_reset_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.LIP F7 AL_PS\t"
                + portCounts[i].getlip_nrml_has_al_pa_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.LIP F7 F7\t"
                + portCounts[i].getlip_nrml_no_al_pa_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.LIP F8 AL_PS\t"
                + portCounts[i].getlip_err_has_al_pa_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.LIP F8 F7\t"
                + portCounts[i].getlip_err_no_al_pa_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.Link Reset In\t"
                + portCounts[i].getfcFPortLinkResetIns()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.Link Reset Out\t"
                + portCounts[i].getfcFPortLinkResetOuts()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.OLS In\t"
                + portCounts[i].getfcFPortOlsIns()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.OLS Out\t"
                + portCounts[i].getfcFPortOlsOuts()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.Outframes\t"
                + portCounts[i].getfcFPortC23OutFrames()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.laser_fault_cnt\t"
                + portCounts[i].getlaser_fault_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.lip_during_init\t"
                + portCounts[i].getlip_during_init()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.lism_failed\t"
                + portCounts[i].getlism_failed()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.lof_timeout\t"
                + portCounts[i].getlof_timeout()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.lof_timeout_els\t"
                + portCounts[i].getlof_timeout_els()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.loop_init_failed\t"
                + portCounts[i].getloop_init_failed()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.opn_returned\t"
                + portCounts[i].getopn_returned()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.retry_lip\t"
                + portCounts[i].getretry_lip()
                + "\n");
            result.append(
            "port." + (i + 1) + ".stats.smth_ovrflw_err_cnt\t"
                + portCounts[i].getsmth_ovrflw_err_cnt()
                + "\n");
            result.append(
            "port." + (i + 1) + ".type\t"
                + portStates[i].getPortTypeString()
                + "\n");
        } // for each port

        // version
        result.append(
            "version.FLASH\t" + Integer.toHexString(
                (int) version.getFlashRevision()) + "\n");
        // Version fields are cast to int and printed in hex without leading zeros.
        result.append(
            "version.HW\t" + Integer.toHexString(
                (int) version.getPromHWVersion()) + "\n");
        result.append(
            "version.MAC\t"
                + Integer.toHexString((int) (version.getMACAddr() >> 32))
                + Integer.toHexString((int) version.getMACAddr())
                + "\n");
        result.append(
            "version.PROM\t" + Integer.toHexString(
                (int) version.getPromSWVersion()) + "\n");
        result.append(
            "version.WWN\t"
                + Integer.toHexString((int) (version.getWorldWideName() >> 32))
                + Integer.toHexString((int) version.getWorldWideName())
                + "\n");
        // Reports the same switch-supplied port count that sized the loops above.
        result.append("version.ports\t" + chassisStatus.getNumOfPorts() + "\n");

        // zone info
        result.append("zone.total\t" + zones.getTotalNumWWNEntries() + "\n");

        // Lines appear in the order appended: chassis, id, per-port blocks, version and then zone.
        return result.toString();
    }

    /**
     * Sends a fresh version query on every call. Each 32-bit half is printed without leading
     * zeros, so high 0x10000060 and low 0x00691234 give "10000060" + "691234".
     */
    private String getWWN() {
	SanboxVersion v = getVersion();
	return (Integer.toHexString((int) (v.getWorldWideName() >> 32))
		+ Integer.toHexString((int) v.getWorldWideName()));
    }

    /**
     * get a report from the switch
     */
    public String getXMLReport() {
        // Order matters here: data is fetched first, then sysUpTime and the zone fields are set,
        // and only then are the XML helpers called, because they read those fields.
        StringBuffer sBufferObj = new StringBuffer();
	ChassisStatus chassisStatus;
	PortCounts[] portCounts;
	PortState[] portStates;
        StringBuffer ucs = null;
	SystemConfig systemConfig;
        //
        // first fetch all data
        //
        chassisStatus = getChassisStatus(0);
	systemConfig = getSystemConfig();
	// The switch value is divided by 100 in integer arithmetic, so 12345 becomes 123. addChassis
	// later writes the result as PowerOnTime and PowerOnSeconds.
	sysUpTime = ((systemConfig.getSysUpTime())/100);
	sysUpTime = Math.round((double) sysUpTime);
	getVersion();
        getWWNZone();
        short ports = chassisStatus.getNumOfPorts();
        portCounts = new PortCounts[ports];
        portStates = new PortState[ports];
        for (int port_num = 0; port_num < ports; port_num++) {
            portCounts[port_num] = getPortCounts(port_num);
            portStates[port_num] = getPortState(port_num);
        }
	//get the zoning info for this switch; zone "65535" is skipped
	Object[] zonesAll =(Object[])ZoneInfo.get1GBSwitchZones
							(host.getHostAddress());
	// Zone data comes from ZoneInfo using the host's IP address, not from the UDP requests in this
	// class.
	noOfZones = zonesAll.length;
	zones = new Zones[noOfZones];
	for (int ind = 0;ind < noOfZones; ind++) {
	    // The zone name is trimmed and compared without regard to case. A match is nulled out so
	    // that neither the Zone nor the ZoneMember loops emit it.
	    if (("65535".equalsIgnoreCase
				(((Zones)zonesAll[ind]).getZoneName().trim()))) {
		zones[ind] = null;
		nullZone = true;
	    } else {
		zones[ind] = (Zones)zonesAll[ind];
	    }
	}
        // Opens the report and model elements. They are closed at the very end, after the zone
        // members.
        sBufferObj.append("<report ReturnCode = 'OK'>\n");
	sBufferObj.append("<model schema=\"CIM2.5\"");
	sBufferObj.append(" view=\"system\"");
	sBufferObj.append(" type=\"switch\"");
	sBufferObj.append(" package=\"com.sun.jade.cim.bean\"");
        sBufferObj.append(">");
	// ucs is the same buffer as sBufferObj. Each add helper appends to it and returns it.
	ucs = addUnitaryComputerSystem(sBufferObj);

        for (int portNum = 0; portNum < ports; portNum++) {
	    // Each port is written as an opening FibrePort tag, its counters, and its protocol
	    // endpoints, then closed here. addFibrePort leaves the tag open so the children can nest
	    // inside it.
	    ucs = addFibrePort(ucs, portNum, portCounts[portNum],
							portStates[portNum]);
	    ucs = addDeviceStatisticalInformation(ucs, portNum,
							portCounts[portNum]);
            addProtocolEndpoint(ucs, portStates[portNum], portNum);
	    ucs.append("</FibrePort>\n");
	}

	// The chassis and package elements, then the zones, are nested inside UnitaryComputerSystem.
	ucs = addChassis(ucs);
	ucs = addPhysicalPackage(ucs);
	if (noOfZones > 0) {
	    for (int ind = 0; ind < noOfZones; ind++) {
		if (zones[ind] != null) {
		    ucs = addZones(ucs, zones[ind]);
		}
	    }
	}
        // ZoneMember elements are written after the system element closes, as siblings within
        // model. They refer back to zones by their REF names.
        ucs.append("</UnitaryComputerSystem>\n");
	if (noOfZones > 0) {
	    for (int ind = 0; ind < noOfZones; ind++) {
		if (zones[ind] != null) {
		    ucs = addZoneMembers(ucs, zones[ind]);
		}
	    }
	}
        ucs.append("</model>\n");
	ucs.append("</report>\n");
	return ucs.toString();
    }

    /**
     * Adding the UCS information
     */
    private StringBuffer addUnitaryComputerSystem(StringBuffer ucs) {
	// This helper issues its own chassis and version queries instead of reusing the data
	// getXMLReport already fetched.
	ChassisStatus chassisStatus = getChassisStatus(0);
        SanboxVersion v = getVersion();
	getWWNZone();

	ucs.append("<UnitaryComputerSystem");
	ucs.append(" Name="+"\""+systemName+"\"");
	ucs.append(" Status='OK'");
	ucs.append(" CreationClassName=\"StorAdeSwitch_UnitaryComputerSystem\"");
	ucs.append(" OtherIdentifyingInfo = " +"'\""+host.getHostAddress()+
									"\"'");
	ucs.append(" IdentifyingDescriptions = '\"IP Address\"'");
	ucs.append(" PortCount="+"\""+chassisStatus.getNumOfPorts()+"\"");
	ucs.append(" Flash="+"\""+Integer.toHexString
				((int) v.getFlashRevision())+"\"");
	ucs.append(" HW="+"\""+Integer.toHexString((int)
						v.getPromHWVersion())+"\"");
        ucs.append(" MAC="+"\""+Integer.toHexString
				((int) (v.getMACAddr() >> 32))
				+Integer.toHexString((int) v.getMACAddr())+"\"");
	ucs.append(" PROM="+"\""+Integer.toHexString
				((int) v.getPromSWVersion())+"\"");
	ucs.append(" WWN="+"\""+getWWN()+"\"");

	ucs.append(" PrincipalSwitch="+"\""+"Unknown"+"\"");
	// For example, four zones of which one is named "65535" give ZoneTotal="3".
	if (nullZone) {
	    ucs.append(" ZoneTotal="+"\""+(noOfZones - 1)+"\"");
	} else {
	    ucs.append(" ZoneTotal="+"\""+noOfZones+"\"");
	}
	ucs.append(">\n");

	return ucs;
    }

    /**
     * Derives a port WWN from the switch WWN: the first hex digit is set
     * to '2' and the port number in hex is written at digits 2-3.
     *
     * @param port the switch port number
     *
     * @return the generated port WWN
     */
    protected String getPortWWN(int port) {
	// portNum is zero-based, so switch port 0 puts hex digit "0" into the WWN, while the FibrePort
	// DeviceID says "1".
	return computePortWWN(Integer.toHexString(port));
    }

    /**
     * creates the port WWN from the switch WWN and the hex port number
     */
    private String computePortWWN(String port) {
        // Starts from the switch WWN string and overwrites characters in place. The string must be
        // at least four characters long, or setCharAt throws.
        StringBuffer sBuffer = new StringBuffer(getWWN());

	//making the first digit 2
	sBuffer.setCharAt(0,'2');

	//take the port number and place it in the string buffer
	if (port.length() > 1) {	//port number has two hex digits
	    // Two hex digits fill positions 2 and 3. For example, port 18 is "12", so "10000060…"
	    // becomes "20120060…". A port above 255 has three digits, and only the first two are used.
	    sBuffer.setCharAt(2, port.charAt(0));
	    sBuffer.setCharAt(3, port.charAt(1));
	    return sBuffer.toString();
	} else {	// this will be just one digit
	    // A single digit replaces only position 3 and position 2 keeps the switch's digit. For
	    // example, port 5 turns "10000060…" into "20050060…".
	    sBuffer.setCharAt(3, port.charAt(0));
	    return sBuffer.toString();
	}
    }

    private StringBuffer addZones (StringBuffer ucs, Zones zoneInfo) {
	ucs.append("<Zone");
	ucs.append(" SystemCreationClassName=\"StorAdeSwitch_"
						+"UnitaryComputerSystem\"");
	// REF and Name use the trimmed zone name. addZoneMembers writes the same trimmed name as its
	// Collection REF so the two can be matched.
	ucs.append(" REF="+"\""+zoneInfo.getZoneName().trim()+"\"");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append(" Name="+"\""+zoneInfo.getZoneName().trim()+"\"");
	// ElementName keeps the zone name untrimmed, unlike REF and Name.
	ucs.append(" ElementName="+"\""+zoneInfo.getZoneName()+"\"");
	ucs.append(" OtherZoneTypeDescription="+"\""+zoneInfo.getZoneDescription()
								+"\"");
	ucs.append(" Active=\"true\"");
	ucs.append(" ProtocolType=\"1\"");
	ucs.append("/>");
	return ucs;
    }

    private StringBuffer addZoneMembers(StringBuffer ucs, Zones  zone) {
	Object[] membership = zone.getMemberList();
	// A zone with no members produces no ZoneMember element at all.
	if (membership.length > 0) {
	  ucs.append("<ZoneMember");
	  ucs.append(" ZoneMemberType=\"5\">");
	  ucs.append("<Collection");
	  ucs.append(" REF="+"\""+zone.getZoneName().trim()+"\"/>");
	  for (int ind=0; ind < membership.length; ind++) {
	      ucs.append("<Member");
	      // Each member is cast to String, so a member list holding any other type throws
	      // ClassCastException here.
	      ucs.append(" REF="+"\""+((String)membership[ind]).trim()+"\"");
	      ucs.append("/>");
	  }
	  ucs.append("</ZoneMember>");
	}
	return ucs;
    }

    /**
     * add chassis information
     */
    private StringBuffer addChassis(StringBuffer ucs) {
	// Queries the chassis again to get fresh fan, power and temperature status.
	ChassisStatus chassisStatus = getChassisStatus(0);

	ucs.append("<LogicalDevice");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append(" DeviceID=\"Chassis\"");
	ucs.append(" Name=\"chassis\"");
	ucs.append(" CreationClassName=\"" + "StorAdeSwitch_ChassisDevice\"");
	ucs.append(" SystemCreationClassName"+
			"=\"StorAdeSwitch_UnitaryComputerSystem\"");
	// The constant "online" always maps to Status "OK" and Availability "3" for the chassis.
	ucs.append(" Status="+"\"" +
			convertToCIMStatus("online") +
			"\"");
	ucs.append(" Availability="+"\"" +
			convertToCIMAvailability("online") +
			"\"");
	ucs.append(" Description=\"Sun StorEdge network FC switch Chassis\"");
	// sysUpTime must already be set by getXMLReport, which does so before calling this method.
	ucs.append(" PowerOnTime="+"\""+sysUpTime+"s"+"\"");
	ucs.append(" PowerOnSeconds="+"\""+sysUpTime+"\"");
	ucs.append(" PowerManagementSupported=\"false\"");
	ucs.append(">");

	ucs.append(" <Fan");
	ucs.append(" CreationClassName=\"CIM_Fan\"");
	ucs.append(" DeviceID=\"Fan 1\"");
	ucs.append(" Status="+"\""+
		chassisStatus.getFanStatusString(1) +"\"");
	ucs.append(" SystemCreationClassName"+
		"=\"StorAdeSwitch_UnitaryComputerSystem\"");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append("/>");

	ucs.append("<Fan");
	ucs.append(" CreationClassName=\"CIM_Fan\"");
	ucs.append(" DeviceID=\"Fan 2\"");
	ucs.append(" Status="+"\""+
	    chassisStatus.getFanStatusString(2) +"\"");
	ucs.append(" SystemCreationClassName"+
		"=\"StorAdeSwitch_UnitaryComputerSystem\"");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append("/>");

	ucs.append("<PowerSupply");
	ucs.append(" CreationClassName=\"CIM_UninterruptiblePowerSupply\"");
	ucs.append(" DeviceID=\"Power Supply\"");
	ucs.append(" Status="+"\""+
	    chassisStatus.getPowerSupplyFailedString() +"\"");
	ucs.append(" SystemCreationClassName"+
		"=\"StorAdeSwitch_UnitaryComputerSystem\"");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append("/>");

	ucs.append("<TemperatureSensor");
	ucs.append(" CreationClassName=\"CIM_TemperatureSensor\"");
	ucs.append(" DeviceID=\"Temperature Sensor\"");
	ucs.append(" Status="+"\""+
	    chassisStatus.getBoardHeatStatusString() +"\"");
	ucs.append(" SensorType=\"1\"");
	ucs.append(" OtherSensorTypeDescription=" +"\""+
		((int) (0.5 * chassisStatus.getBoardTemp() * 10))/10.0 +"\"");
	ucs.append(" SystemCreationClassName"+
		"=\"StorAdeSwitch_UnitaryComputerSystem\"");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append("/>");
	ucs.append("</LogicalDevice>\n");

	return ucs;
    }

    /**
    * this will add the fibre port information to the buffer.
    *
    */
    private StringBuffer addFibrePort(StringBuffer ucs, int portNum,
				PortCounts portCounts, PortState portState) {

	// The element is opened here and its closing tag is appended by getXMLReport after the
	// statistics and endpoints.
	ucs.append("<FibrePort");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	// DeviceID and REF are one-based, matching the "port.N" numbering in the other reports.
	ucs.append(" DeviceID=\"" + (portNum + 1) + "\"");
	ucs.append(" REF=\"" + (portNum + 1) + "\"");
	String portWWN = getPortWWN(portNum);
	if (portWWN == null) {
	    portWWN = "";
	}
	ucs.append(" Name=\"" + portWWN + "\"");
	ucs.append(" CreationClassName=\"" + "StorAdeSwitch_FibrePort\"");
	ucs.append(" SystemCreationClassName"+
			"=\"StorAdeSwitch_UnitaryComputerSystem\"");
	// The operational state string drives both Status and Availability through the converters
	// below.
	ucs.append(" Status="+"\"" +
			convertToCIMStatus(portState.getOperationalStateString()) +
			"\"");
	ucs.append(" Availability="+"\"" +
		convertToCIMAvailability(portState.getOperationalStateString()) +
			"\"");
	ucs.append(" PowerManagementSupported=\"false\"");

	ucs.append(" LossOfSignalCounter="+"\"" +
			portCounts.getloss_of_signal_cnt() +
	"\"");
	ucs.append(" LossOfSyncCounter="+"\"" +
			portCounts.getfcFPortSyncLosses() +
			"\"");
	ucs.append(" CRCErrors="+"\"" +
			portCounts.getfcFPortInvalidCrcs() + "\"");
	ucs.append(" InvalidTransmissionWords="+"\"" +
		portCounts.getfcFPortInvalidTxWords() + "\"");
	ucs.append(" FramesTooShort="+"\"" +
			portCounts.getshort_frame_err_cnt() +
	"\"");
	ucs.append(" FramesTooLong="+"\"" +
			portCounts.getlong_frame_err_cnt() +
	"\"");

	// Maps the switch's numeric port type to an SNMP port type code, falling back to
	// DEFAULT_PORT_TYPE when there is no mapping. The resulting string fills both Type and
	// Description.
	String portType =
	    SanBoxToSNMP_PortType_Adapter.getPortType(portState.getPortType());
	if (portType == null) {
	    portType = SNMPPortType.getPortTypeString(DEFAULT_PORT_TYPE);
	}

	portType = SNMPPortType.getPortTypeString(portType);
	ucs.append(" Type="+"\"" +
			portType +
			"\"");

	ucs.append(" Description="+"\"" +
			portType +
			"\"");
	// the port speed is reported as a constant value
	ucs.append(" Speed=\"1048576\"");
	// The speed is a fixed value rather than one read from the switch. PortSpeedHelper converts it
	// into PortOperatingSpeed.
	ucs.append(" PortOperatingSpeed="+"\"" +
			PortSpeedHelper.getPortSpeed("1048576") +
	"\"");
	ucs.append(" OperatingStatus="+"\"" +
			portState.getOperationalStateString() +
			"\"");
	ucs.append(" AdministrativeStatus="+"\"" +
		portState.getAdministrativeStateString() +
			"\"");
	// Only the opening tag is closed here; the element body stays open for children appended by
	// the caller.
	ucs.append(">");		//ends the opening fibre port tag.
	return ucs;
    }

    //add the wwn of the switch and the port, which is connected to
    private void addWWN_PE(StringBuffer ucs, long src, long dst) {
		// Writes a nested pair: the outer endpoint holds this switch's WWN and the inner one holds
		// the attached device's WWN, both in Hex.toHexString form.
		ucs.append("<ProtocolEndpoint");
		ucs.append(" Name="+"'"+Hex.toHexString(src)+"'");
		ucs.append(" NameFormat='WWN' ProtocolType='Fibre"+
		      " Channel'>");
		    ucs.append("<ProtocolEndpoint");
		    ucs.append(" Name="+"'"+Hex.toHexString(dst)+"'");
		    ucs.append(" NameFormat='WWN' ProtocolType='Fibre"+
		    				" Channel'/>");
		ucs.append("</ProtocolEndpoint>\n");
    }

    //add the ip address of the switch and the port, which is connected to
    private void addIP_PE(StringBuffer ucs, InetAddress src, int addr) {
	// Splits addr into four dotted decimal bytes. The top byte uses >>> so that, for example, 0xC0
	// prints as 192 instead of -64; the lower bytes are masked with 0xff.
	String ip_alt = new StringBuffer()
	    .append(Integer.toString(addr >>> 24)).append(".")
	    .append(Integer.toString((addr >> 16) & 0xff)).append(".")
	    .append(Integer.toString((addr >> 8) & 0xff)).append(".")
	    .append(Integer.toString(addr & 0xff)).toString();
		ucs.append("<ProtocolEndpoint");
		// The outer name is InetAddress.toString(), which has the form host name, slash, literal
		// address, so it is formatted differently from the inner dotted value.
		ucs.append(" Name="+"'"+src+"'");
		ucs.append(" NameFormat='IPv4' ProtocolType='IPv4'>");
		    ucs.append("<ProtocolEndpoint");
		    ucs.append(" Name="+"'"+ip_alt+"'");
		    ucs.append(" NameFormat='IPv4' ProtocolType='IPv4'/>");
		ucs.append("</ProtocolEndpoint>\n");
    }

    //find what is attached to the given port and add its endpoint
    //information
    private void addProtocolEndpoint(StringBuffer ucs, PortState portState, int portNum) {
	long remote_wwn = 0;
	long local_wwn = 0;
	InetAddress  local_ip = null;

	// check if the port is online (operational state 2 is offline)
	if (2 == portState.getOperationalState()) {
	    // Ports in operational state 2 produce no endpoint elements.
	    return;
	}
	// Ports that are not logged in also produce nothing, so only active links reach the switch
	// below.
	if (portState.getLoggedIn() != true) { // not connected
	    return;
	}

	SanboxVersion  remoteVersion;
	NetConfig      remoteNet;
	int deviceAlpa = 0x00;

	// One version reply supplies the local WWN for every endpoint written, and in case 1 it also
	// supplies the module address for the lookup.
	SanboxVersion localVersion = getVersion();        // get version
	local_ip = this.host;                             // get ip address
	//check what's at the other end of the cable....
	switch(portState.getPortType()) {
	    // Case 1 does a single name-server lookup on this port at the module address with AL_PA 0,
	    // and writes one WWN pair.
	    case 1:
			NameServerPort fabricPort = getNameServerPort(portNum,
			    (int) localVersion.getModuleAddr(), 0);
			remote_wwn = fabricPort.getWorldWideName();
			addWWN_PE(ucs,(localVersion.getWorldWideName()),remote_wwn);
			break;
	    case 2:
	    case 5:
			// Cases 2 and 5 read the loop status, then look up each listed device's AL_PA in the
			// name server, writing one WWN pair per device.
			AlPortStatus portStatus = getAlPortStatus(portNum);
			int firstPort = portStatus.getFirstPortAddr();
			int numPorts = portStatus.getPortEntryCount();
			for (int portId = 0; portId < numPorts; portId++) {
				deviceAlpa = portStatus.getDeviceAlpa(portId);
				//get the name server information for this
				NameServerPort nsPort =
				    getNameServerPort(portNum, firstPort, deviceAlpa);
				remote_wwn = nsPort.getWorldWideName();
		    		addWWN_PE(ucs,(localVersion.getWorldWideName()),remote_wwn);
			}
			break;
	    case 3:
			// set the address of the switch at the other end
			Topology topology = getTopology();
			// Case 3 reads the far switch's address from the topology link entry for this port and
			// redirects fdAddr to it, so the next version and network-config queries go to that
			// switch.
			setRemoteAddr(topology.getLinkPortAddr(portNum));
			remoteVersion = getVersion();
			remoteNet = getNetConfig();
			// Restores fdAddr right after the two remote queries, so later requests go to the
			// local switch again.
			setLocalAddr();         // reset to local

			remote_wwn = remoteVersion.getWorldWideName();
		    	addWWN_PE(ucs,(localVersion.getWorldWideName()),remote_wwn);
			// Adds an IP pair as well: the outer endpoint is this switch's host and the inner one
			// is the remote switch's network address.
			addIP_PE(ucs,local_ip,remoteNet.getNetAddress());
			break;
	    case 4:
			getAlPortStatus(portNum);
			// Case 4 scans the whole initiator table and writes a WWN pair for every entry whose
			// port number equals this port, so there may be zero or several pairs.
			Initiators  init  = getInitiators(0);
			int ntries = init.getNumInitiators();
			local_wwn = localVersion.getWorldWideName();
			for (int port = 0; port < ntries; port++) {
				if (portNum == init.getPortNum(port)) {
					remote_wwn = init.getPortName(port);
		    			addWWN_PE(ucs,local_wwn,remote_wwn);
				}
			}
			break;
	    default:
			// don't know how to connect at the port. ignore
	    		break;
	}
    }

    /**
     * this will add the port statistics to the device buffer
     */
    private StringBuffer addDeviceStatisticalInformation
    					(StringBuffer ucs, int portNum, PortCounts portCounts) {

	// Self-closing element, nested inside the FibrePort element that is still open.
	ucs.append("<DeviceStatisticalInformation");
	ucs.append(" SystemName="+"\""+systemName+"\"");
	ucs.append(" DeviceCreationClassName=\"" + "StorAdeSwitch_FibrePort\"");
	ucs.append(" CreationClassName=\"" + "StorAdeSwitch_FibrePortEventCounters\"");
	ucs.append(" DeviceID=\"" + (portNum + 1) + "\"");
	// Name uses the same "port.N" numbering as the text report's keys.
	ucs.append(" Name="+"\""+"port."+(portNum+1)+"\"");

	ucs.append(" AL_Init_Errs="+"\""+portCounts.getal_init_err_cnt()+"\"");
	ucs.append(" AddressIdErrs="+"\""+portCounts.getfcFPortAddressIdErrors()+"\"");
	ucs.append(" LinkFails="+"\""+portCounts.getfcFPortLinkFailures()+"\"");
	ucs.append(" Prim_Seq_Errs="+"\""+portCounts.getfcFPortPrimSeqProtoErrors()+"\"");
	ucs.append(" Total_LIP_Rcvd="+"\""+portCounts.gettotal_lip_rcvd_cnt()+"\"");
	ucs.append(" AL_Inits="+"\""+portCounts.getal_init_attempts_cnt()+"\"");
	ucs.append(" C2Rjtframes="+"\""+portCounts.getfcFPortC2FrjtFrames()+"\"");
	ucs.append(" DelimiterErrs="+"\""+portCounts.getfcFPortDelimiterErrors()+"\"");
	ucs.append(" Discards="+"\""+portCounts.getfcFPortC23Discards()+"\"");
	ucs.append(" Fbsyframes="+"\""+portCounts.getfcFPortC2FbsyFrames()+"\"");
	ucs.append(" LIF_flow_cntrl_err_cnt="+"\""+portCounts.getLIF_flow_cntrl_err_cnt()+"\"");
	ucs.append(" LIP_AL_PD_AL_PS="+"\""+portCounts.getlip_reset_cnt()+"\"");
	ucs.append(" LIP_F7_AL_PS="+"\""+portCounts.getlip_nrml_has_al_pa_cnt()+"\"");
	ucs.append(" LIP_F7_F7="+"\""+portCounts.getlip_nrml_no_al_pa_cnt()+"\"");
	ucs.append(" LIP_F8_AL_PS="+"\""+portCounts.getlip_err_has_al_pa_cnt()+"\"");
	ucs.append(" LIP_F8_F7="+"\""+portCounts.getlip_err_no_al_pa_cnt()+"\"");
	ucs.append(" Link_Reset_In="+"\""+portCounts.getfcFPortLinkResetIns()+"\"");
	ucs.append(" Link_Reset_Out="+"\""+portCounts.getfcFPortLinkResetOuts()+"\"");
	ucs.append(" OLS_In="+"\""+portCounts.getfcFPortOlsIns()+"\"");
	ucs.append(" OLS_Out="+"\""+portCounts.getfcFPortOlsOuts()+"\"");
	ucs.append(" Outframes="+"\""+portCounts.getfcFPortC23OutFrames()+"\"");
	ucs.append(" Laser_fault_cnt="+"\""+portCounts.getlaser_fault_cnt()+"\"");
	ucs.append(" LIP_during_init="+"\""+portCounts.getlip_during_init()+"\"");
	ucs.append(" LISM_failed="+"\""+portCounts.getlism_failed()+"\"");
	ucs.append(" LOF_timeout="+"\""+portCounts.getlof_timeout()+"\"");
	ucs.append(" LOF_timeout_els="+"\""+portCounts.getlof_timeout_els()+"\"");
	ucs.append(" Loop_init_failed="+"\""+portCounts.getloop_init_failed()+"\"");
	ucs.append(" OPN_returned="+"\""+portCounts.getopn_returned()+"\"");
	ucs.append(" Retry_LIP="+"\""+portCounts.getretry_lip()+"\"");
	ucs.append(" Smth_ovrflw_err_cnt="+"\""+portCounts.getsmth_ovrflw_err_cnt()+"\"");
	ucs.append("/>\n");		//ends the device stats information tag

	return ucs;
    }

    private StringBuffer addPhysicalPackage(StringBuffer ucs) {

	// All attributes are fixed strings except Tag, which carries the switch WWN.
	ucs.append("<PhysicalPackage");
	ucs.append(" Tag="+"\""+systemName+"\"");
	ucs.append(" Name=\"Sun StorEdge network FC switch\"");
	ucs.append(" CreationClassName=\"" + "StorAdeSwitch_PhysicalPackage\"");
	ucs.append(" SerialNumber="+"\"-\"");
	ucs.append(" Removable=\"true\"");
	ucs.append(" Replaceable=\"true\"");
	ucs.append(" HotSwappable=\"true\"");
	ucs.append(" Manufacturer=\"Sun StorEdge network FC switch\"");
        ucs.append(">");
	ucs.append("</PhysicalPackage>");
	return ucs;
    }

    /**
     * this will convert the SANBOX status of "online" or "offline" to "OK";
     * any other value gives "Unknown"
     *
     * @param status the SANBOX status.
     *
     * @return the CIM status
     */
    private String convertToCIMStatus(String status) {
	// Both "online" and "offline" map to "OK", matched without regard to case. Any other value
	// gives "Unknown", and a null status also ends here because the NullPointerException is
	// caught.
	String ret = "Unknown";
	try {
	    if (status.equalsIgnoreCase("online")) {
		ret = "OK";
	    } else if (status.equalsIgnoreCase("offline")) {
		ret = "OK";
	    }
	} catch (NullPointerException ex) {
	    ;
	}
	return ret;
    }

    /**
     * converts SANBOX status of "online/offline" to "3/8"
     * "3" -> Running/full power
     * "8" -> Offline
     * any other value gives "2"
     *
     * @param status the SANBOX status.
     *
     * @return the converted availability value
     */
    private String convertToCIMAvailability(String status) {
	// "online" maps to 3 and "offline" to 8, both matched without regard to case. Anything else,
	// including null, keeps the default 2.
	int val = 0x02;
	try {
	    if (status.equalsIgnoreCase("online")) {
		val = 0x03;
	    } else if (status.equalsIgnoreCase("offline")) {
		val = 0x8;
	    }
	} catch (NullPointerException ex) {
	    ;
	}
	return Integer.toString(val);
    }

    public static void main(String args[]) {
	// Takes exactly one argument, which is passed to the String constructor, so the "host:address"
	// form also works.
	if (args.length != 1)  {
	    System.err.println("Usage Sanbox <ip>");
	    System.exit(1);
	}
	Sanbox s = new Sanbox(args[0]);
	// Printing the XML report drives a full round of queries against the switch.
	System.out.println(s.getXMLReport());
    }
}
