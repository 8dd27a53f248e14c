/*
 * Builds the zoning section of a switch device report by reading zone sets and zones through a
 * zoning helper and writing them as nested DeviceClass instances. Subclasses produce the report
 * text through generateReport and call addZoneData with a parent instance for zone sets or zones
 * and one for members. Zoning is added only when the FabricName property is missing or equals this
 * switch's wwn, ignoring case. Each zone set gets a ZoneSet sub-instance with its zones nested
 * under it. Without zone sets, zones go straight under the given parent, and each zone's members
 * go under the member instance.
 */
package com.sun.jade.device.fcswitch.fibrealliance.io;

import com.sun.jade.device.fcswitch.util.zones.ZoneHelperZoneInfo;
import com.sun.jade.device.fcswitch.util.zones.ZoneSets;
import com.sun.jade.device.fcswitch.util.zones.Zones;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.logic.wbem.ReportGenerator;
import com.sun.jade.util.log.Report;
import com.sun.netstorage.mgmt.esm.logic.device.component.zoning.api.ZoningHelper;

import java.util.Properties;

public abstract class AbstractSwitchDeviceReport implements ReportGenerator {

	private Properties props;
	// To get zone information from switch
	private ZoningHelper zoneHelper;
	/**
	 * Read once from the "wwn" property at construction. It is compared with FabricName and
	 * written as SystemName of WWN members.
	 */
	private String wwn;
	private String password;
	private String ip;

	private static final String LOG_TAG = "Abstract_Switch_Device_Report";
	public static final String sccs_id = "@(#)AbstractSwitchDeviceReport.java 1.4     04/02/20 SMI";

	/**
	 * Leaves zoneHelper null, so only the two-argument constructor supplies a helper for
	 * addZoneData.
	 */
	protected AbstractSwitchDeviceReport(Properties props){
		this.props = props;
		wwn = props.getProperty("wwn");
	}
	
	protected AbstractSwitchDeviceReport(Properties props, ZoningHelper zoneHelper){
        this.props = props;
		this.zoneHelper = zoneHelper;
		wwn = props.getProperty("wwn");
    }

	protected String getWWN(){
		return wwn;
	}

	protected Properties getProps(){
		return props;
	}

	/**
	 * Yields null when there are no properties or no FabricName entry, and addZoneData then goes
	 * on as if this were the principal switch.
	 */
	protected String getFabricName(){
		String fabricName = null;
		Properties props = getProps();
		if (props != null){
			fabricName = props.getProperty("FabricName");
		}
		return fabricName;
	}

	// Used by derived classes to give the report
	public abstract String generateReport();

	/**
	 * Adds the zone information to the report.
	 * @param zoneSetInstance DeviceClass understood by the Network Element manager.
	 * @param memberInstance DeviceClass understood by the Network Element manager.
	 */
	protected void addZoneData(DeviceClass zoneSetInstance, 
		DeviceClass memberInstance)throws Exception {

		Object zones[] = null;
		Object zoneSets[] = null;

		if (zoneHelper == null){
			new IllegalStateException("Null reference to zone helper ");
		}
		
		// Check whether the fabric name is the same as our wwn
		// If so it means that this is the principal switch
		// meaning that we can now traverse through the zone info
		String fabricName = getFabricName();
		// A switch whose FabricName differs from its own wwn returns here with nothing added. A
		// missing FabricName skips this check.
		if (fabricName != null){
			if (!fabricName.equalsIgnoreCase(getWWN())){
				return;
			}
		}
		
		ZoneHelperZoneInfo zoneData = new ZoneHelperZoneInfo(zoneHelper);

    	zoneSets = (Object[])zoneData.getZoneSets();
    	// Null zone sets fall back to plain zones. A non-null but empty array adds nothing,
    	// because the else branch is not taken.
    	if (zoneSets != null){
			int length = zoneSets.length;
			if (length != 0){
				// There are zoneSets
				Report.debug.log(LOG_TAG,
					"Number of Zone Sets " + length);
				DeviceClass zoneSetInstances;
				ZoneSets[] zSets = new ZoneSets[length];
				// Each zone set gets its own sub-instance, and its zones become sub-instances of
				// that one. Members of every zone share the single memberInstance parent.
				for (int i = 0 ; i < length; i++){
					zoneSetInstances = zoneSetInstance.newSubInstance();
					zSets[i] = (ZoneSets)zoneSets[i];

					// Populate the zoneset
					populateZoneSet(zoneSetInstances,zSets[i]);
					
					zones = (Object[])zSets[i].getZones();

					this.addZoneData(zoneSetInstances,memberInstance,zones);
				}
				return;
			}
		} else {
    		// without zoneSets, continue with zones
    		zones = (Object[])zoneData.getZones();
			this.addZoneData(zoneSetInstance,memberInstance,zones);
		}
	}

	/**
	 * Adds one sub-instance of the parent per zone and that zone's members under memberInstance.
	 * An empty array logs zero and adds nothing.
	 */
	protected void addZoneData(DeviceClass zoneParentInstance,
		DeviceClass memberInstance,Object[] zoneObjects){

		Zones[] zone = null;
		int length = zoneObjects.length;
        Report.debug.log(LOG_TAG,
			"Number of Zones " + length);
       	zone = new Zones[length];

       	DeviceClass zoneInstances;
       	if (length > 0){
         	for (int i = 0 ; i < length; i++){
            	zone[i] = (Zones)zoneObjects[i];
				zoneInstances = zoneParentInstance.newSubInstance();
				populateZones(zoneInstances,zone[i]);
				populateZoneMember(memberInstance,zone[i]);
			}
        }
    }

	protected void populateZones(DeviceClass zoneDC,Zones zone){


		zoneDC.setClassName("Zone");

		// REF and InstanceID use the trimmed name, and ElementName keeps it raw. The member
		// Collection uses the same trimmed REF, which ties members back to their zone.
		zoneDC.setProperty("REF",zone.getZoneName().trim());
		zoneDC.setProperty("InstanceID",zone.getZoneName().trim());
		zoneDC.setProperty("ElementName",zone.getZoneName());

		zoneDC.setProperty("OtherZoneTypeDescription",zone.getZoneDescription());

        // Every zone is marked active with ProtocolType "1", whatever the state of its zone set.
        zoneDC.setProperty("Active","true");
        zoneDC.setProperty("ProtocolType","1");
	}

	protected void populateZoneMember(DeviceClass memberDC,Zones zone){
	
		String temp = null;
		Object[] memberList = (Object[])zone.getMemberList();

		// A zone with members gets one ZoneMember holding a Collection that refers to the zone,
		// plus one Member per list entry.
		if (memberList.length > 0){
			DeviceClass member = memberDC.newSubInstance();
			member.setClassName("ZoneMember");
			member.setProperty("ZoneMemberType","5");
			DeviceClass collection = member.newSubInstance();
			collection.setClassName("Collection");
			collection.setProperty("REF",zone.getZoneName().trim());
			for (int i = 0; i < memberList.length; i++){
				temp = ((String)memberList[i]).trim();
				if (temp != null){
					DeviceClass memberSection = member.newSubInstance();
					memberSection.setClassName("Member");
					// An entry of exactly 16 characters is written as a WWN protocol endpoint. Any
					// other length, such as a colon-separated WWN of 23 characters, is stored only
					// as a REF.
					if (temp.length() == 16){
						addWWNZoneMember(memberSection,temp);
					} else {
						memberSection.setProperty("REF",temp);
					}
				}
			}
		}
	}

	// Add the WWN information into the zoneMember
	private void addWWNZoneMember(DeviceClass member,String wwn){
	
		member.setProperty("CreationClassName","CIM_ProtocolEndpoint");
        member.setProperty("SystemCreationClassName",
			"StorAdeSwitch_UnitaryComputerSystem");
        // SystemName takes the switch's own wwn field, while Name takes the parameter, which
        // shadows that field.
        member.setProperty("SystemName", this.wwn);
		member.setProperty("Name",wwn);
        member.setProperty("NameFormat", "WWN");
        member.setProperty("ProtocolType", "18");
		member.setAlias("ProtocolEndPoint");
	}

	private DeviceClass populateZoneSet(DeviceClass zoneSetInstances,
		ZoneSets zoneSet){
		
		zoneSetInstances.setClassName("ZoneSet");
		zoneSetInstances.setProperty("REF",zoneSet.getZoneSetName().trim());
        zoneSetInstances.setProperty("InstanceID",
			zoneSet.getZoneSetName().trim());
        zoneSetInstances.setProperty("ElementName",zoneSet.getZoneSetName());
		// Unlike zones, a zone set's Active property follows isActive.
		if (zoneSet.isActive()){
        	zoneSetInstances.setProperty("Active","true");
		}else {
        	zoneSetInstances.setProperty("Active","false");
		}
		return(zoneSetInstances);
	}
}
