/*
 * Queries a remote host through RAClient and turns the answers into an XML report tree of
 * DeviceClass nodes: the host system, its Fibre Channel adapters, ports, protocol endpoints,
 * logical networks and mapped LUNs. generateReport drives the work. It runs an existence query and
 * then an HBA query through getQuery, which replaces the shared hostData field each time, and then
 * a target-mapping query per port, whose entries are handed one at a time to populateTargetMap for
 * LUN lookups. Raw responses are dumped to files under /tmp through the shared targetDataPS
 * stream. Per-run state lives in instance fields, so calls to generateReport on one instance must
 * not overlap.
 */
package com.sun.jade.device.host.rhba.service;

import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.RAClient;
import com.sun.netstorage.mgmt.esm.logic.device.protocol.raclient.RAClientException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Builds the device report of a host's HBAs as XML from the data returned
 * by the RAClient queries (host, HBA, target mappings and LUNs).
 */

public class RHBADeviceReport implements ReportGenerator {

	/**
	 * Stream to the most recent /tmp dump file; the old stream is closed before a new one is
	 * assigned. populateTargetMap appends LUN responses to whatever file it currently points at.
	 */
	private PrintStream targetDataPS;
	private Properties props ;
	private static final String CIM_VERSION = "CIM 2.5";
	private static final String LOG_TAG = "RHBADeviceReport";
	/**
	 * Holds the latest RAClient response; each successful getQuery overwrites it, so after the HBA
	 * query the existence response is gone.
	 */
	private DeviceClass hostData = new DeviceClass();
	/**
	 * The system node of the current report; adapters and LUN extents are added as its children,
	 * and populateTargetMap searches those children to merge LUNs seen through several paths.
	 */
	private DeviceClass hbaSystem = new DeviceClass();
	private Vector uniqLuns ; // stores unique luns
	/**
	 * Reset at the start of generateReport and set to null at its end, so populateTargetMap only
	 * works while a report is being generated.
	 */
	private Vector processedLUIDs ; // LUIDs that have been processed
	private String ip;
	private String name;
	private String reason = "UNKNOWN";
	/**
	 * Either "OK" or "bad"; getQuery sets it, and generateReport checks it only after the
	 * existence query.
	 */
	private String reportStatus = "OK";
	private String systemStatus = "OK";

	/**
	 * Passed unchanged to every RAClient call in this class; its unit is decided by RAClient.
	 */
	private static final int RACLIENT_TIMEOUT = 10;
	/**
	 * Selectors for getQuery; a value with no case there, such as TARGET_MAPPING_QUERY, takes the
	 * default branch and returns "bad".
	 */
	private static final int   EXISTENCE_QUERY         = 0;
	private static final int   HBA_QUERY                = 1;
	private static final int   TARGET_MAPPING_QUERY = 2;
	/**
	 * Numeric values of the PORT.ASSET "PortState" property, which populateFibrePort maps to
	 * display text.
	 */
	public  static final int   UNKNOWN                     = 1;
    	public  static final int   ONLINE                    = 2;
    	public  static final int   OFFLINE                   = 3;
    	public  static final int   BYPASSED                  = 4;
    	public  static final int   DIAGNOSTICS               = 5;
    	public  static final int   LINKDOWN                  = 6;
    	public  static final int   PORTERROR                 = 7;
    	public  static final int   LOOPBACK                  = 8;

	public static final String sccs_id = "@(#)RHBADeviceReport.java\t1.26 12/04/03 SMI";

	/**
	 * Constructor
	 * @param props properties holding the host's "ipno" and "name".
	 */
	public RHBADeviceReport(Properties props) {
		// props is kept for later lookups of "rhba.hostName" in populateTargetMap; a null props
		// throws NullPointerException here.
		this.props = props;
		this.ip = this.props.getProperty("ipno");
		this.name = this.props.getProperty("name");
	}

	/**
	 * Runs the RAClient query chosen by queryType, stores the response in hostData, dumps it as
	 * XML to /tmp/<ip>.host or /tmp/<ip>.hba, then records the status and returns it.
	 */
	private String getQuery(int queryType) {
		// Set to "bad" first so that any early return (client exception or unsupported type)
		// reports failure; only the last step sets "OK".
		reportStatus = "bad";
		RAClient ra = new RAClient();

		try {
			switch(queryType){

			case EXISTENCE_QUERY:
				hostData = ra.getHost(ip,RACLIENT_TIMEOUT);
				try{
					// If the dump file cannot be opened, the exception is swallowed: hostData is
					// already set and the status still becomes OK, only the dump is skipped.
					FileOutputStream fop = new FileOutputStream(tmpFile(ip+".host"));
					// Closes the previous dump before switching, so one dump stream is open at a
					// time.
					if (targetDataPS != null) targetDataPS.close();
					targetDataPS = new PrintStream(fop);
					targetDataPS.println(hostData.toXML());
				} catch (FileNotFoundException e) {
				}
			break;

			case HBA_QUERY:
				hostData = ra.getHBA(ip,RACLIENT_TIMEOUT);
				try{
					FileOutputStream fop = new FileOutputStream(tmpFile(ip+".hba"));
					if (targetDataPS != null) targetDataPS.close();
					targetDataPS = new PrintStream(fop);
					targetDataPS.println(hostData.toXML());
				} catch (FileNotFoundException e) {
				}
			break;

			default:
				// unsupported query types leave the status as "bad"
				return reportStatus;
			}
		} catch (RAClientException e) {
			Report.warning.log("Error getting host data " + e.toString());
			// The returned "bad" status makes generateReport emit the fixed text of getBadReport.
			reason = "Lost Comm\">\"No OOB data available";
			return reportStatus;
		}
		reportStatus = "OK";
		return reportStatus;
	}


	/**
	 * Creates the device report.
	 * @return the report as XML
	 */

	public String generateReport() {

		DeviceClass yy;
		// One map is reused for every port and mapping; each FCPID or SCSIID entry overwrites its
		// keys, and values from an earlier entry stay for keys a later entry does not set.
		HashMap targetMapInfo = new HashMap();
		uniqLuns = new Vector();
		processedLUIDs = new Vector();
		DeviceClass currentDC, currentQlc;
		Iterator iter, iter1;
		DeviceClass qlcClass;
		DeviceClass targetMapClass;

		Report.debug.log(LOG_TAG, "Generating Device Report");

		// The existence query alone decides between the full report and the fixed failure report.
		getQuery(EXISTENCE_QUERY);

		if(reportStatus.equals("OK")) {
			// Nesting built through newSubInstance: report, model, system (hbaSystem), adapter,
			// port, protocol endpoint, logical network; LUN extents sit directly under the system
			// node.
			yy = getReport();
			hbaSystem=yy.newSubInstance();
			hbaSystem.setClassName("model");
			hbaSystem.setProperty("schema", CIM_VERSION);
			hbaSystem.setProperty("view", "system");
			hbaSystem.setProperty("type", "host");
			hbaSystem.setProperty("prefix", "CIM");
			hbaSystem.setProperty("package", "com.sun.jade.cim.bean");
			// hbaSystem now names the sub-instance of the model node, which populateHBASystem
			// fills as the system node.
			hbaSystem=hbaSystem.newSubInstance();
			iter=hostData.getChildren();
			while(iter.hasNext()) {
				currentDC = (DeviceClass)iter.next();
				// Only HOST.ASSET entries nested under RHBA entries are used; if there are
				// several, each call rewrites the same system node, so the last one wins.
				if(currentDC.getClassName().equals("RHBA")) {
					Iterator child=currentDC.getChildren();
					while(child.hasNext()){
						currentDC = (DeviceClass)child.next();
						if(currentDC.getClassName().equals("HOST.ASSET")){
							populateHBASystem(hbaSystem, currentDC);
						}
					}
				}
			}


			// The status of this query is not checked; if it fails, hostData still holds the
			// existence response and the loop below walks that instead.
			getQuery(HBA_QUERY); //target mappings and LUNs are queried per port below
			iter=hostData.getChildren();
			// No children means no HBAs; the report then holds only the system node.
			if(iter==null) {
				Report.debug.log(LOG_TAG,"Host" + ip + "has no HBAs");
				return yy.toXML();
			}

			else {
				// Starting parent for ports; each ADAPTER.ASSET replaces it, so every port is
				// attached to the most recent adapter node seen.
				DeviceClass fcAdapterDC = new DeviceClass();
				//populates fibre adapter, fibre port,protocol endpoint and logical network objects
				while(iter.hasNext()) {
					currentDC = (DeviceClass)iter.next();
					if(currentDC.getClassName().equals("ADAPTER.ASSET")){
						fcAdapterDC = hbaSystem.newSubInstance();
						populateFCAdapter(fcAdapterDC, currentDC);
					}
					// Entries without children, such as an adapter with no ports, are skipped;
					// children of any entry class are scanned for PORT.ASSET.
					if((iter1 = currentDC.getChildren())== null) {
						continue;
					}
					while(iter1.hasNext()) {
						currentQlc = (DeviceClass)iter1.next();
						if(currentQlc.getClassName().equals("PORT.ASSET")){
							qlcClass = fcAdapterDC.newSubInstance();
							populateFibrePort(qlcClass,currentQlc);
							//
							//************ Call getTargetMapping **********************
							//
							try {
								String[] adapPwwns = new String[1];
								// Each target-mapping call is made for a single HBA port WWN.
								adapPwwns[0] = currentQlc.getProperty("PortWWN");
								RAClient ra = new RAClient();
								DeviceClass targetMappingResponse = ra.getTargetMappings(adapPwwns,ip,RACLIENT_TIMEOUT);
								Report.debug.log(LOG_TAG,"");
								Report.debug.log(LOG_TAG,"Called TargetMap with adapterPWWN:" + adapPwwns[0]);
								Report.debug.log(LOG_TAG,targetMappingResponse.toXML());
								DeviceClass deviceClas;
								Iterator targmappingiter = targetMappingResponse.getChildren();
								while(targmappingiter.hasNext()){
									deviceClas = (DeviceClass)targmappingiter.next();
									// Walks TARGET.MAPPING.RESPONSE, then FCPSCSIENTRY, then FCPID
									// and SCSIID. Each SCSIID triggers a LUN lookup with the
									// values gathered so far, so an entry's FCPID must come before
									// its SCSIID in child order for the pair to match.
									if(deviceClas.getClassName().equals("TARGET.MAPPING.RESPONSE")){
										targetMapInfo.put("PortWWN", deviceClas.getProperty("PortWWN"));
										targetMapInfo.put("PortIsSpecific",deviceClas.getProperty("PortIsSpecific"));
										Iterator fcpMapIter = deviceClas.getChildren();
										if(fcpMapIter==null) continue;
										DeviceClass fcpMapDeviceClas;
										while(fcpMapIter.hasNext()){
											fcpMapDeviceClas = (DeviceClass)fcpMapIter.next();
											if(fcpMapDeviceClas.getClassName().equals("FCPSCSIENTRY")){
												Iterator fcpIDiter = fcpMapDeviceClas.getChildren();
												if(fcpIDiter==null) continue;
												while(fcpIDiter.hasNext()){
													DeviceClass csDeviceClas = (DeviceClass)fcpIDiter.next();
													if(csDeviceClas.getClassName().equals("FCPID")){
														targetMapInfo.put("FcId", csDeviceClas.getProperty("FcId"));
														targetMapInfo.put("TargetNodeWWN", csDeviceClas.getProperty("NodeWWN"));
														targetMapInfo.put("TargetPortWWN", csDeviceClas.getProperty("PortWWN"));
														targetMapInfo.put("FcpLun", csDeviceClas.getProperty("FcpLun"));
													}
													if(csDeviceClas.getClassName().equals("SCSIID")){
														targetMapInfo.put("OSDeviceName", csDeviceClas.getProperty("OSDeviceName"));
														targetMapInfo.put("ScsiBusNumber", csDeviceClas.getProperty("ScsiBusNumber"));
														targetMapInfo.put("ScsiTargetNumber", csDeviceClas.getProperty("ScsiTargetNumber"));
														targetMapInfo.put("ScsiOSLun", csDeviceClas.getProperty("ScsiOSLun"));
														Report.debug.log(LOG_TAG,"");
														Report.debug.log(LOG_TAG,"Calling populateTargMap with");
														Report.debug.log(LOG_TAG,"HBAportWWN:" +  targetMapInfo.get("PortWWN") +  "TargetPortWWN:" +  targetMapInfo.get("TargetPortWWN"));
														//writes the target mapping response of interest
														try{
															// The file name is the HBA port WWN followed by the
															// target port WWN, e.g. "a1" and "b2" give
															// /tmp/a1b2; a missing value becomes "null" in the
															// name, and tmpFile rejects names that leave /tmp.
															FileOutputStream fop = new FileOutputStream(tmpFile(""+targetMapInfo.get("PortWWN")+targetMapInfo.get("TargetPortWWN")));
															if (targetDataPS != null) targetDataPS.close();
															targetDataPS = new PrintStream(fop);
															targetDataPS.println("Called populateTargetMap with adapterPWWN:" + targetMapInfo.get("PortWWN") + "targetPortWWN:" +  targetMapInfo.get("TargetPortWWN"));
															targetDataPS.println(targetMappingResponse.toXML());
														} catch (FileNotFoundException e) {
														}
														// Must follow the dump above, because
														// populateTargetMap prints the LUN response to
														// targetDataPS, which now points at this pair's
														// file, or still at the previous file if this open
														// failed.
														populateTargetMap(targetMapInfo);
													}
												}
											}
										}
									}
								}
							}
							catch (RAClientException e) {
								// A failed mapping query is only logged; the port's endpoint and
								// network nodes are still added below.
								Report.warning.log("Error getting host data " + e.toString());
							}
							// The endpoint is a child of the port node, and the logical network is
							// a child of the endpoint.
							targetMapClass = qlcClass.newSubInstance();
							populateProtocolEndPoint(targetMapClass, currentQlc);
							targetMapClass = targetMapClass.newSubInstance();
							populateLogicalNetwork(targetMapClass, currentQlc);
						}
					}
				}
				// Closes the last dump file opened during this pass.
				if (targetDataPS != null) targetDataPS.close();
				// Both vectors are dropped here; populateTargetMap relies on processedLUIDs, so it
				// is only usable between the reset at the top of this method and this point.
				uniqLuns = null;
				processedLUIDs = null;
				return yy.toXML();
			}
		} else {

			// The failure XML is fixed text and does not include the reason field.
			String bad_yy = getBadReport();
			uniqLuns = null;
			processedLUIDs = null;
			return bad_yy;
		}
	}

	/**
	 * Host identity comes from the HOST.ASSET entry, while Name and IPAddress come from the
	 * constructor properties, not from the response.
	 */
	private void populateHBASystem(DeviceClass hbaSystem, DeviceClass host) {
		hbaSystem.setClassName("UnitaryComputerSystem");
		hbaSystem.setProperty("CreationClassName", "StorAdeHBA_System");
		hbaSystem.setProperty("Name", name);
		hbaSystem.setProperty("Caption", host.getProperty("MachineType"));
		hbaSystem.setProperty("IPAddress", ip);
		hbaSystem.setProperty("HostID", host.getProperty("UniqueIdentifier"));
		hbaSystem.setProperty("HostName", host.getProperty("HostName"));
		hbaSystem.setProperty("OsName", host.getProperty("OsName"));
		hbaSystem.setProperty("OsReleaseVersion", host.getProperty("OsReleaseVersion"));
		hbaSystem.setProperty("OsVersion", host.getProperty("OsVersion"));
		hbaSystem.setProperty("Status", systemStatus);
	};

	/**
	 * The adapter is keyed by its node WWN, which fills DeviceID, Name and NodeWWN alike.
	 */
	private void populateFCAdapter(DeviceClass fibreAdapter, DeviceClass currentDC) {
		fibreAdapter.setClassName("FibreChannelAdapter");
		fibreAdapter.setProperty("CreationClassName", "StorAdeHBA_FibreChannelAdapter");
		fibreAdapter.setProperty("SystemName", name);
		fibreAdapter.setProperty("SystemCreationClassName", "StorAdeHBA_System");
		fibreAdapter.setProperty("DeviceID",currentDC.getProperty("NodeWWN"));
		fibreAdapter.setProperty("Name",currentDC.getProperty("NodeWWN"));
		fibreAdapter.setProperty("NodeWWN",currentDC.getProperty("NodeWWN"));
		fibreAdapter.setProperty("Description", currentDC.getProperty("ModelDescription"));
		fibreAdapter.setProperty("DriverName", currentDC.getProperty("DriverName"));
	};

	/**
	 * The port WWN fills Name, DeviceID and PortWWN, so ports are identified by WWN rather than by
	 * OS device path.
	 */
	private void populateFibrePort(DeviceClass fibrePort, DeviceClass currentQlc) {
		fibrePort.setClassName("FibrePort");
		fibrePort.setProperty("CreationClassName", "StorAdeHBA_FibrePort");
		fibrePort.setProperty("SystemCreationClassName", "StorAdeHBA_System");
		fibrePort.setProperty("SystemName", name);
		fibrePort.setProperty("Name", currentQlc.getProperty("PortWWN"));
		fibrePort.setProperty("DeviceID",currentQlc.getProperty("PortWWN"));
		fibrePort.setProperty("PortWWN",currentQlc.getProperty("PortWWN"));
		fibrePort.setProperty("Caption",currentQlc.getProperty("OSDeviceName"));
		fibrePort.setProperty("Description", "Fibre Channel Port");
		// PortState must be a decimal integer string; a missing or non-numeric value throws
		// NumberFormatException out of generateReport. Values 1 to 8 map to labels, e.g. "5" gives
		// "Diagnostic Mode", and any other number gives "UNKNOWN".
		switch(new Integer(currentQlc.getProperty("PortState")).intValue()){
			case UNKNOWN: fibrePort.setProperty("PortState", "UNKNOWN"); break;
			case ONLINE: fibrePort.setProperty("PortState", "Online"); break;
			case OFFLINE: fibrePort.setProperty("PortState", "Offline"); break;
			case BYPASSED: fibrePort.setProperty("PortState", "Bypassed"); break;
			case DIAGNOSTICS: fibrePort.setProperty("PortState", "Diagnostic Mode"); break;
			case LINKDOWN: fibrePort.setProperty("PortState", "Link Down"); break;
			case PORTERROR: fibrePort.setProperty("PortState", "Port Error"); break;
			case LOOPBACK: fibrePort.setProperty("PortState", "Loopback"); break;
			default: fibrePort.setProperty("PortState", "UNKNOWN");
		}
		// Counters go through xmlAttr, so absent counters are left out instead of being stored as
		// null.
		xmlAttr(fibrePort,"CRCErrors",currentQlc.getProperty("InvalidCRCCount"));
		xmlAttr(fibrePort,"InvalidTransmissionWords", currentQlc.getProperty("InvalidTxWordCount"));
		xmlAttr(fibrePort,"LossOfSyncCounter", currentQlc.getProperty("LossOfSyncCount"));
		xmlAttr(fibrePort,"LinkFailureCount", currentQlc.getProperty("LinkFailureCount"));
		xmlAttr(fibrePort,"ProtocolErrorCount", currentQlc.getProperty("PrimitiveSeqProtocolErrCount"));
	};

	private void populateProtocolEndPoint(DeviceClass protoEndPoint, DeviceClass currentQlc) {
		protoEndPoint.setClassName("ProtocolEndPoint");
		protoEndPoint.setProperty("CreationClassName", "StorAdeHBA_ProtocolEndPoint");
		protoEndPoint.setProperty("SystemCreationClassName", "StorAdeHBA_System");
		protoEndPoint.setProperty("SystemName", name);
		protoEndPoint.setProperty("Name", currentQlc.getProperty("PortWWN"));
		protoEndPoint.setProperty("NameFormat", "WWN");
		protoEndPoint.setProperty("ProtocolType", "Fibre Channel");
	};

	private void populateLogicalNetwork(DeviceClass logicalNetwork, DeviceClass currentQlc) {
		logicalNetwork.setClassName("LogicalNetwork");
		logicalNetwork.setProperty("CreationClassName", "CIM_LogicalNetwork");
		logicalNetwork.setProperty("SystemCreationClassName", "StorAdeHBA_System");
		// Named by the port's fabric name; each port gets its own network node even when ports
		// share a fabric.
		logicalNetwork.setProperty("Name", currentQlc.getProperty("FabricName"));
		logicalNetwork.setProperty("ProtocolType", "Fibre Channel");
	};

	/**
	 * For the HBA and target port pair in targetMapInfo, fetches LUN data and adds one extent
	 * under hbaSystem per matching LUN.ASSET, or extends an existing extent whose LUID was already
	 * reported.
	 */
	private void populateTargetMap(HashMap targetMapInfo) {
		try {
			RAClient ra1 = new RAClient();
			DeviceClass yL = ra1.getLUN(new String[]{(String)targetMapInfo.get("PortWWN")},new String[]{(String)targetMapInfo.get("TargetPortWWN")},ip,RACLIENT_TIMEOUT);

			Report.debug.log(LOG_TAG,yL.toXML());
			// Appends the LUN response to the dump file that generateReport opened for this pair.
			targetDataPS.println(yL.toXML());

			DeviceClass fcpTargetLunInfoDev;
			DeviceClass lunAssetDev;
			Iterator lunOuIter = yL.getChildren();
			if(lunOuIter==null) { return;}
			else {
				while(lunOuIter.hasNext()){
					fcpTargetLunInfoDev = (DeviceClass)lunOuIter.next();
					if(fcpTargetLunInfoDev.getClassName().equals("FCPTARGET.LUNINFO")){
						Iterator lunInIter = fcpTargetLunInfoDev.getChildren();
						if(lunInIter==null) { continue;}
						while(lunInIter.hasNext()){
							//Reads each LUN.ASSET of the FCPTARGET.LUNINFO entry
							lunAssetDev = (DeviceClass)lunInIter.next();
							//
							//********* Match the LUNs by target port WWN + FCP LUN id
							if(lunAssetDev.getClassName().equals("LUN.ASSET")){
								//writes out only for targetPortWWN+FcpLun from targetMapInfo
								if(((String)targetMapInfo.get("TargetPortWWN")+(String)targetMapInfo.get("FcpLun")).equals(fcpTargetLunInfoDev.getProperty("TargetPWWN")+lunAssetDev.getProperty("FcpLunId"))){
									// A LUID already reported through another port or target adds
									// this path to the existing extent instead of creating a new
									// one. A null LUID is never treated as a duplicate, so each
									// such LUN gets its own extent.
									if (lunAssetDev.getProperty("LUID") != null && processedLUIDs.contains(lunAssetDev.getProperty("LUID"))){
										// LUN already reported through another path: append this path's device name and port
										DeviceClass eachChild;
										Iterator childrenIter = hbaSystem.getChildren();
										while(childrenIter.hasNext()){
											eachChild = (DeviceClass)childrenIter.next();
											// The existing extent is found among the system node's
											// direct children by a DeviceID equal to the LUID. For
											// example, an OSDeviceName of "h:/dev/a" becomes
											// "h:/dev/a, h:/dev/b", and a PortWWN of "p1" becomes
											// "p1, p2".
											if(eachChild != null && eachChild.getProperty("DeviceID")!=null && eachChild.getProperty("DeviceID").equals(lunAssetDev.getProperty("LUID"))){
												String prevOSDeviceName = eachChild.getProperty("OSDeviceName");
												eachChild.setProperty("OSDeviceName", (prevOSDeviceName + ", " + props.getProperty("rhba.hostName") + ":" + (String)targetMapInfo.get("OSDeviceName")));
												String prevPortWWN = eachChild.getProperty("PortWWN");
												eachChild.setProperty("PortWWN", (prevPortWWN + ", " + (String)targetMapInfo.get("PortWWN")));
												break;
											}
										}
									} else {
										// The LUID is recorded before the extent is built, so
										// later paths to the same LUN take the merge branch above.
										processedLUIDs.add(lunAssetDev.getProperty("LUID"));
										DeviceClass targetMapClass = hbaSystem.newSubInstance();
										targetMapClass.setClassName("CIM_StorageExtent");
										targetMapClass.setProperty("CreationClassName", "StorAdeHBA_TargetMap");
										targetMapClass.setProperty("SystemCreationClassName", "StorAdeHBA_System");
										targetMapClass.setProperty("SystemName", name);
										xmlAttr(targetMapClass,"DeviceID",lunAssetDev.getProperty("LUID"));
										xmlAttr(targetMapClass,"PortWWN", (String)targetMapInfo.get("PortWWN"));
										xmlAttr(targetMapClass,"PortIsSpecific", (String)targetMapInfo.get("PortIsSpecific"));
										xmlAttr(targetMapClass,"FcId", (String)targetMapInfo.get("FcId"));
										xmlAttr(targetMapClass,"TargetNodeWWN", (String)targetMapInfo.get("TargetNodeWWN"));
										xmlAttr(targetMapClass,"TargetPortWWN", (String)targetMapInfo.get("TargetPortWWN"));
										xmlAttr(targetMapClass,"FcpLun", (String)targetMapInfo.get("FcpLun"));
										// The device name is prefixed with the "rhba.hostName"
										// property and a colon; if that property is absent, the
										// prefix is the text "null".
										xmlAttr(targetMapClass,"OSDeviceName", (props.getProperty("rhba.hostName") + ":" +(String)targetMapInfo.get("OSDeviceName")));
										xmlAttr(targetMapClass,"ScsiBusNumber", (String)targetMapInfo.get("ScsiBusNumber"));
										xmlAttr(targetMapClass,"ScsiTargetNumber", (String)targetMapInfo.get("ScsiTargetNumber"));
										xmlAttr(targetMapClass,"ScsiOSLun", (String)targetMapInfo.get("ScsiOSLun"));
										xmlAttr(targetMapClass,"FcpLunId", lunAssetDev.getProperty("FcpLunId"));
										if(lunAssetDev.getProperty("LUID") == null){
											Report.debug.log(LOG_TAG,"LUID is null for /rdsk:" + (String)targetMapInfo.get("OSDeviceName"));
										}
										xmlAttr(targetMapClass,"LUID", lunAssetDev.getProperty("LUID"));
										// Missing size fields default to "0", so each extent
										// always carries NumberOfBlocks and BlockSize.
										if(lunAssetDev.getProperty("NumBlocks") == null) {
											xmlAttr(targetMapClass,"NumberOfBlocks", "0");
										}
										else {
											xmlAttr(targetMapClass,"NumberOfBlocks", lunAssetDev.getProperty("NumBlocks"));
										}
										if(lunAssetDev.getProperty("BlockSize") == null) {
											xmlAttr(targetMapClass,"BlockSize", "0");
										}
										else {
											xmlAttr(targetMapClass,"BlockSize", lunAssetDev.getProperty("BlockSize"));
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RAClientException e) {
			Report.warning.log("Error getting host data " + e.toString());
		}
	}


	/**
	 * Returns the file of the given name directly inside /tmp.
	 */
	private static File tmpFile(String fileName) throws FileNotFoundException {
		// Rejects names that leave /tmp once made canonical, such as "../etc/x" (parent becomes
		// /etc) or "a/b" (parent /tmp/a). Errors while making paths canonical also become
		// FileNotFoundException, which callers catch and treat as a skipped dump.
		File base = new File("/tmp");
		File f = new File(base, fileName);
		try {
			if (!f.getParentFile().getCanonicalFile().equals(base.getCanonicalFile())) {
				throw new FileNotFoundException(f.getPath());
			}
		} catch (IOException e) {
			throw new FileNotFoundException(f.getPath());
		}
		return f;
	}

	/**
	 * Root node carrying ReturnCode OK; generateReport hangs the model tree below it.
	 */
	private DeviceClass getReport() {
		DeviceClass X = new DeviceClass();
		X.setClassName("report");
		X.setProperty("ReturnCode","OK");
		return X;
	}

	private String getBadReport() {
		// The same text is returned for every failure cause.
		return "<report\n" +
		"ReturnCode=\"FAILURE\">\n" +
		"<exception\n" +
		"Reason=\"Lost Comm\">\n" +
		"No OOB data available\n" +
		"</exception>\n" +
		"</report>\n";
	}

	/**
	 * Sets the property, or logs instead when the tag or value is null.
	 */
	private void xmlAttr(DeviceClass o, String tag, String val) {
		// Nulls are logged instead of stored, so a missing source property leaves the attribute
		// unset.
		if ( tag == null || val == null ) {
			Report.debug.log(LOG_TAG, "xmlAttr received null for: " + tag + ":" +
					 val);
		} else {
			o.setProperty(tag, val);
		}
	}

	/**
	 * Exercises the populate methods and getReport on hand-built DeviceClass inputs, without
	 * calling generateReport or RAClient.
	 */
	public static class Test extends UnitTest {

		public void test() {
			Properties props = new Properties();
			props.setProperty("ipnum","172.20.104.27");
			props.setProperty("name","testhost1.example");
			RHBADeviceReport testRHBA = new RHBADeviceReport(props);
			DeviceClass hostPopulate = new DeviceClass();

			//Testing populateHBASystem method
			hostPopulate.setClassName("HOST.ASSET");
			hostPopulate.setProperty("MachineType","sun4u");
			hostPopulate.setProperty("ip","testhost1.example");
			hostPopulate.setProperty("UniqueIdentifier","80c0eb1a");
			hostPopulate.setProperty("HostName","testhost1.example");
			hostPopulate.setProperty("OsName","SunOS");
			hostPopulate.setProperty("OsReleaseVersion","5.9");
			hostPopulate.setProperty("OsVersion","Generic");
			DeviceClass hbaSystem = new DeviceClass();
			testRHBA.populateHBASystem(hbaSystem, hostPopulate);
			assertEquals(hbaSystem.getProperty("Caption"),"sun4u");
			assertEquals(hbaSystem.getProperty("IPAddress"),hostPopulate.getProperty("ipnum"));

			//Testing populateFCAdapter
			DeviceClass adapterPopulate = new DeviceClass();
			adapterPopulate.setClassName("ADAPTER.ASSET");
			adapterPopulate.setProperty("DeviceID","0123456789abcdef");
			adapterPopulate.setProperty("Name","0123456789abcdef");
			adapterPopulate.setProperty("NodeWWN","0123456789abcdef");
			adapterPopulate.setProperty("ModelDescription","Sun StorEdge SBus ");
			adapterPopulate.setProperty("DriverName","qlc");
			DeviceClass fibreAdapter = new DeviceClass();
			testRHBA.populateFCAdapter(fibreAdapter, adapterPopulate);
			assertEquals(fibreAdapter.getProperty("DeviceID"),adapterPopulate.getProperty("DeviceID"));
			assertEquals(fibreAdapter.getProperty("Description"),adapterPopulate.getProperty("ModelDescription"));

			//Testing populateFibrePort
			DeviceClass qlcPopulate = new DeviceClass();
			qlcPopulate.setClassName("PORT.ASSET");
			qlcPopulate.setProperty("SystemName","testhost1.example");
			qlcPopulate.setProperty("PortWWN","0123456789abcdef");
			qlcPopulate.setProperty("OSDeviceName","/device/pci1@0/fp/qlc0,4");
			qlcPopulate.setProperty("Description","Fibre Channel Port");
			// "5" is DIAGNOSTICS, so the port is expected to show "Diagnostic Mode".
			qlcPopulate.setProperty("PortState","5");
			DeviceClass fibrePort = new DeviceClass();
			testRHBA.populateFibrePort(fibrePort,qlcPopulate);
			assertEquals(fibrePort.getProperty("SystemName"),qlcPopulate.getProperty("SystemName"));
			assertEquals(fibrePort.getProperty("PortWWN"),qlcPopulate.getProperty("PortWWN"));
			assertEquals(fibrePort.getProperty("PortState"),"Diagnostic Mode");

			//Testing getReport
			assertEquals(testRHBA.getReport().getProperty("ReturnCode"),"OK");

		}
	}

	/**
	 * Builds and prints one report for the host address given as the only argument; any other
	 * number of arguments exits with status 1.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: RHBADeviceReport ip");
			System.exit(1);
		}
		System.out.println("Running RHBADeviceReport");
		Properties props = new Properties();
		props.setProperty("ipno",args[0]);
		// The system name is a fixed value here, not one read from the host.
		props.setProperty("name","80c9b619");
		RHBADeviceReport inst = new RHBADeviceReport(props);
		String xmlOut =  inst.generateReport();
		System.out.println(xmlOut);
	}
}
