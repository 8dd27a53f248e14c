package com.sun.netstorage.mgmt.esm.logic.event.api;

/**
 * This class enumerates the severity keys and the event types.
 *
 */
public class EventLocalizationConstants {
    // Severity messages
    /**
     * severity code
     */
    public static final String SEVERITY_OTHER =
            "severity.other";

    /**
     * severity code
     */
    public static final String SEVERITY_INFORMATION =
            "severity.information";

    /**
     * severity code
     */
    public static final String SEVERITY_WARNING =
            "severity.warning";

    /**
     * severity code
     */
    public static final String SEVERITY_MINOR =
            "severity.minor";

    /**
     * severity code
     */
    public static final String SEVERITY_MAJOR =
            "severity.major";

    /**
     * severity code
     */
    public static final String SEVERITY_CRITICAL =
            "severity.critical";

    /**
     * severity code
     */
    public static final String SEVERITY_FATAL =
            "severity.fatal";


    /**
     * event type
     */
    public static final String EVENT_TYPE_BOOT =
	"Boot";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DEVICE_DISCOVERY =
	"DeviceDiscovery";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DEVICE_REMOVAL =
	"DeviceRemoval";

    /**
     * event type
     */
    public static final String EVENT_TYPE_AGENT_DISCOVERY =
        "AgentDiscovery";
    /**
     * event type
     */
    public static final String EVENT_TYPE_HOST_DISCOVERY =
        "HostDiscovery";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DISCOVERY_STATUS =
        "DiscoveryStatus";

    /**
     * event type
     */
    public static final String EVENT_TYPE_QUIESCE_ACTION =
	"QuiesceAction";

    /**
     * event type
     */
    public static final String EVENT_TYPE_TOPOLOGY_DISCOVERY =
	"TopologyDiscovery";

    /**
     * event type
     */
    public static final String EVENT_TYPE_TOPOLOGY_ADDITION =
	"TopologyAddition";

    /**
     * event type
     */
    public static final String EVENT_TYPE_TOPOLOGY_REMOVAL =
	"TopologyRemoval";

    /**
     * event type
     */
    public static final String EVENT_TYPE_AUDIT =
	"Audit";

    /**
     * event type
     */
    public static final String EVENT_TYPE_HEARTBEAT =
	"Heartbeat";

    /**
     * event type
     */
    public static final String EVENT_TYPE_STATE_CHANGE =
	"StateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DIAGNOSIS_START =
	"DiagnosisStart";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DIAGNOSIS_END =
	"DiagnosisEnd";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COMMUNICATION_STATE_CHANGE =
	"CommunicationStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DATAPATH_STATE_CHANGE =
	"DatapathStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COMPONENT_ADDITION =
	"ComponentAddition";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COMPONENT_REMOVAL =
	"ComponentRemoval";

    /**
     * event type
     */
    public static final String EVENT_TYPE_LOG_ENTRY =
	"LogEntry";

    /**
     * event type
     */
    public static final String EVENT_TYPE_FRU_ADDITION =
	"FruAddition";

    /**
     * event type
     */
    public static final String EVENT_TYPE_FRU_REMOVAL =
	"FruRemoval";

    /**
     * event type
     */
    public static final String EVENT_TYPE_LOG_ENTRY_ALERT =
	"LogEntryAlert";

    /**
     * event type
     */
    public static final String EVENT_TYPE_STATE_CHANGE_ALERT =
	"StateChangeAlert";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COM_STATE_CHANGE_ALERT =
	"CommunicationStateChangeAlert";

    /**
     * event type
     */
    public static final String EVENT_TYPE_STATE_CHANGE_ALARM_CREATE =
	"AlarmCreation.stateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_STATE_CHANGE_ALARM_DELETE =
        "AlarmDeletion.stateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_STATE_CHANGE_ALARM_UPDATE =
	"AlarmUpdate.stateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COM_STATE_CHANGE_ALARM_CREATE =
	"AlarmCreation.comStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COM_STATE_CHANGE_ALARM_DELETE =
            "AlarmDeletion.comStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_COM_STATE_CHANGE_ALARM_UPDATE =
	"AlarmUpdate.comStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DATAPATH_STATE_CHANGE_ALARM_CREATE =
	"AlarmCreation.datapathStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DATAPATH_STATE_CHANGE_ALARM_DELETE =
            "AlarmDeletion.datapathStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DATAPATH_STATE_CHANGE_ALARM_UPDATE =
	"AlarmUpdate.datapathStateChange";

    /**
     * event type
     */
    public static final String EVENT_TYPE_LOG_ENTRY_ALARM_CREATE =
	"AlarmCreation.logEntry";

    /**
     * event type
     */
    public static final String EVENT_TYPE_LOG_ENTRY_ALARM_DELETE =
            "AlarmDeletion.logEntry";

    /**
     * event type
     */
    public static final String EVENT_TYPE_LOG_ENTRY_ALARM_UPDATE =
	"AlarmUpdate.logEntry";

    /**
     * event type
     */
    public static final String EVENT_TYPE_REV_ANALYSIS_ALARM_CREATE =
	    "AlarmCreation.revAnalysis";
    
    /**
     * event type
     */
    public static final String EVENT_TYPE_REV_ANALYSIS_ALARM_UPDATE =
    	"AlarmUpdate.revAnalysis";
    
    /**
     * event type
     */
    public static final String EVENT_TYPE_REV_ANALYSIS_ALARM_DELETE =
    	"AlarmDeletion.revAnalysis";

    /**
     * event type
     */
    public static final String EVENT_TYPE_DEVICE_HEALTH_ALARM_CREATE =
	"AlarmCreation.monitor";
    
    /**
     * event type
     */
    public static final String EVENT_TYPE_DEVICE_HEALTH_ALARM_UPDATE =
	"AlarmUpdate.monitor";
    
    /**
     * event type
     */
    public static final String EVENT_TYPE_DEVICE_HEALTH_ALARM_DELETE =
	"AlarmDeletion.monitor";
    
    /**
     * The various types of events that can occur
     */
    public static final String EVENT_TYPES[] = {
		EVENT_TYPE_BOOT,
		EVENT_TYPE_DEVICE_DISCOVERY ,
		EVENT_TYPE_DEVICE_REMOVAL,
        EVENT_TYPE_AGENT_DISCOVERY,
        EVENT_TYPE_HOST_DISCOVERY,
        EVENT_TYPE_DISCOVERY_STATUS ,
        EVENT_TYPE_QUIESCE_ACTION ,
        EVENT_TYPE_TOPOLOGY_DISCOVERY ,
        EVENT_TYPE_TOPOLOGY_ADDITION ,
        EVENT_TYPE_TOPOLOGY_REMOVAL ,
        EVENT_TYPE_AUDIT ,
        EVENT_TYPE_HEARTBEAT ,
        EVENT_TYPE_STATE_CHANGE ,
        EVENT_TYPE_DIAGNOSIS_START ,
        EVENT_TYPE_DIAGNOSIS_END ,
        EVENT_TYPE_COMMUNICATION_STATE_CHANGE ,
        EVENT_TYPE_DATAPATH_STATE_CHANGE ,
        EVENT_TYPE_COMPONENT_ADDITION ,
        EVENT_TYPE_COMPONENT_REMOVAL ,
        EVENT_TYPE_LOG_ENTRY ,
        EVENT_TYPE_FRU_ADDITION ,
        EVENT_TYPE_FRU_REMOVAL ,
        EVENT_TYPE_LOG_ENTRY_ALERT ,
        EVENT_TYPE_STATE_CHANGE_ALERT ,
        EVENT_TYPE_COM_STATE_CHANGE_ALERT ,
        EVENT_TYPE_STATE_CHANGE_ALARM_CREATE,
        EVENT_TYPE_STATE_CHANGE_ALARM_DELETE,
        EVENT_TYPE_STATE_CHANGE_ALARM_UPDATE,
        EVENT_TYPE_COM_STATE_CHANGE_ALARM_CREATE,
        EVENT_TYPE_COM_STATE_CHANGE_ALARM_DELETE,
        EVENT_TYPE_COM_STATE_CHANGE_ALARM_UPDATE,
        EVENT_TYPE_DATAPATH_STATE_CHANGE_ALARM_CREATE,
        EVENT_TYPE_DATAPATH_STATE_CHANGE_ALARM_DELETE,
        EVENT_TYPE_DATAPATH_STATE_CHANGE_ALARM_UPDATE,
        EVENT_TYPE_LOG_ENTRY_ALARM_CREATE,
        EVENT_TYPE_LOG_ENTRY_ALARM_DELETE,
        EVENT_TYPE_LOG_ENTRY_ALARM_UPDATE,
        EVENT_TYPE_REV_ANALYSIS_ALARM_CREATE,
        EVENT_TYPE_REV_ANALYSIS_ALARM_UPDATE,
        EVENT_TYPE_REV_ANALYSIS_ALARM_DELETE,
        EVENT_TYPE_DEVICE_HEALTH_ALARM_CREATE,
        EVENT_TYPE_DEVICE_HEALTH_ALARM_UPDATE,
        EVENT_TYPE_DEVICE_HEALTH_ALARM_DELETE,
    };


}
