package com.sun.netstorage.mgmt.esm.logic.jobservice.api;

/**
 * Attribute keys and values shared by the job service.
 */
public class JobConstants {

    /** sccs_id. */
    private static final String sccs_id = "@(#)JobConstants.java 1.7   03/12/01 SMI";

    // Constants for Job Manager
    /** JobManagerID. */
    public static final String JM_ID = "JobMgrID";

    /** Job Manager Destination Keys. */
    public static final String JM_DEST_KEYS = "DestKeys";

    /** Job Manager Class Key. */
    public static final String JOB_MANAGER_CLASS_KEY = "CreationClassName";

    /** Job Manager System Class Key. */
    public static final String JOB_MANAGER_SYSTEM_CLASS_KEY =
        "SystemCreationClassName";

    /** Job Manager Name Key. */
    public static final String JOB_MANAGER_NAME_KEY = "Name";

    /** Job Manager System Name Key. */
    public static final String JOB_MANAGER_SYSTEM_NAME_KEY = "SystemName";

    // Constants for Job
    /** Job bundle. */
    public static final String JOB_BUNDLE = "JobBundle";

    /** Job Operation Status Plugins. */
    public static final String JOB_OP_STATUS_PLUGINS = "JobOpStatusPlugins";

    /** Constant for Job Name. */
    public static final String JOB_NAME = "JobName";

    /** Constant for JobID . */
    public static final String JOB_ID = "JobID";

    /** Constant for Job Start Time. */
    public static final String JOB_START_TIME = "StartTime";

    /** Constant for Job Submission timestamp. */
    public static final String JOB_SUB_TIME = "TimeSubmitted";

    /** Constant for Job End Time. */
    public static final String JOB_END_TIME = "EndTime";

    /** Constant for Job Progress. */
    public static final String JOB_PROGRESS = "PercentComplete";

    /** Constant for Job Owner. */
    public static final String JOB_OWNER = "Owner";

    /** Constant for JobOwnerType id cim, job etc. */
    public static final String JOB_OWNER_TYPE = "JobOwnerType";

    /**
     * Constant for JOB Type - interactive vs non-interactive - one off vs.
     * schedulable
     */
    public static final String JOB_TYPE = "JobType";

    /** Constant for Job System Owner. */
    public static final String JOB_SYSTEM = "System";

    /** Constant for Job User Owner. */
    public static final String JOB_USER = "User";

    /** Constant for Job status. */
    public static final String JOB_STATUS = "JobStatus";

    /** Constant for Job status display. */
    public static final String JOB_STATUS_DSPLY = "JobStatusDisplay";

    /** Constant for CompletionStatus. */
    public static final String JOB_COMPLETE = "CompletionStatus";

    /** Constant for CompletionStatus Display. */
    public static final String JOB_COMPLETE_DSPLY = "CompletionStatusDisplay";

    /** Constant for Completion Code. */
    public static final String JOB_COMP_CODE = "CompletionCode";

    /** Constant for Completion Code Display. */
    public static final String JOB_COMP_CODE_DSPLY = "CompletionCodeDisplay";

    /** Constant for Job Description. */
    public static final String JOB_DESC = "Description";

    /** Constant for job caption defaults to job name. */
    public static final String JOB_CAPTION = "Caption";

    /** Constant for Parent JobID. */
    public static final String JOB_PARENT = "ParentJobID";

    /** Constant for operation status. */
    public static final String JOB_OP_STATUS = "OpStatus";

    /** Constant for Job Last Update Time. */
    public static final String JOB_LAST_UPDATE = "StatusUpdateTime";

    /** Constant for Elapsed Time. */
    public static final String JOB_ELAPSE_TIME = "ElapsedTime";

    /** Constant for Until Time. */
    public static final String JOB_UNTIL_TIME = "UntilTime";

    /** Constant for Max Run Duration. */
    public static final String JOB_MAX_RUN = "MaxRunDuration";

    /** Constant for Job Destination Name. */
    public static final String JOB_DEST_SYS = "JobDestination";

    /** Constant for Job Priority. */
    public static final String JOB_PRIORITY = "Priority";

    /** Constant for Job Installation Date. */
    public static final String JOB_INSTALL = "InstallDate";

    /** Constant for flag to indicate requestor waits for completion. */
    public static final String JOB_SYNCHRONOUS = "Synchronous";

    /** Constant for flag indicating upon start will block other jobs. */
    public static final String JOB_EXCLUSIVE = "Exclusive";

    /** Constant for flag indicating whether other jobs may be started. */
    public static final String JOB_SERIAL = "Serial";

    // Constants for Job History Element
    /** Constant for Job History Element State. */
    public static final String JOB_ELEM_STATE = "JobHistElemState";

    /** Constant for True Response Character. */
    public static final String JOB_CHAR_YES = "JobYes";

    /** Constant for False Response Character. */
    public static final String JOB_CHAR_NO = "JobNo";

    /** Constant for Job History Element Name. */
    public static final String JOB_ELEM_NAME = "ElementName";

    /** Constant for Job History Element Model. */
    public static final String JOB_ELEM_MODEL = "ElementModel";

    /** Constant for Job History Element Vendor. */
    public static final String JOB_ELEM_VENDOR = "ElementVendor";

    /** Constant for Job History Element Flavor. */
    public static final String JOB_ELEM_FLAVOR = "ElementFlavor";

    /** Constant for Job History Element Status. */
    public static final String JOB_ELEM_STATUS = "JobHistElemStatus";

    /** Constant for Job History Element Action. */
    public static final String JOB_ELEM_ACTION = "JobHistElemAction";

    /** Constant for Job History Element Progress. */
    public static final String JOB_ELEM_PROG = "JobHistElemProgress";

    /** Constant for Job Parameter Type. */
    public static final String JOB_PARM_TYPE = "JobParmType";

    /** Constant for Job Parameter Value. */
    public static final String JOB_PARM_VALUE = "JobParmValue";

    /** Constant for Job Request ID. */
    public static final String JOB_REQUEST_ID = "JobRequestID";

    /** Constant for Job History Information. */
    public static final String JOB_INFO = "JobHistInfo";

    /** Constant for Job History Warning. */
    public static final String JOB_WARN = "JobHistWarning";

    /** Constant for Job History Error. */
    public static final String JOB_ERR = "JobHistError";

    /** Constant for Job History Debug. */
    public static final String JOB_DEBUG = "JobHistDebug";

    /** Constant for Job Attribute. */
    public static final String JOB_ATTR = "JobAttributes";

    /** Constant for Job Asset History. */
    public static final String JOB_ASSET_HIST = "JobAssetHistory";

    /** Constant for Job Request. */
    public static final String JOB_REQUEST = "JobRequest";

    /** Constant for Job Audit History. */
    public static final String JOB_AUDIT_HIST = "JobAuditHistory";

    /** Constant for Job Summary Map. */
    public static final String JOB_SUM_MAP = "JobSummaries";

    /** Class Name of Descriptive Section of Run Information. */
    public static final String JOB = "Job";

    /** Sun String Tag. */
    public static final String SUN = "SunMicrosystems";

    /** TaskName. */
    public static final String JOB_TASK = "TaskName";

    /** Audit String. */
    public static final String JOB_AUDIT = "Audit";

    /** Cancel Requested Flag. */
    public static final String JOB_CANCEL_REQ = "CancelRequested";

    /** Action Name. */
    public static final String JOB_ACTION_NAME = "ActionName";

    /** Status field. */
    public static final String JOB_ACTION_STATUS = "ActionStatus";

    /** Constant for Tracked Job Events. */
    public static final String JOB_EVENTS = "JobEvents";

    /** Constant for Child Job IDs. */
    public static final String JOB_CHILDREN = "JobChildren";

    /** Constant for Tracked Jobs. */
    public static final String JOB_TRACKED = "Tracked";

    /** Constant for Job Start TimeStamp. */
    public static final String JOB_EV_START = "JobStart";

    /** Constant for Job Status TimeStamp. */
    public static final String JOB_EV_STAT = "JobStatus";

    /** Constant for Job Complete TimeStamp. */
    public static final String JOB_EV_COMP = "JobComplete";

    /** Constant for Job Configuration. */
    public static final String JOB_CONFIG = "JobConfiguration";

    /** Constant for Job Parameter. */
    public static final String JOB_PARM = "JobParm";

    /** Constant for Job Target. */
    public static final String JOB_TARGET = "Target";

    /** Job Limit Constant. */
    public static final String JOB_LIMIT = "JobLimit";

    /** Job Arguments. */
    public static final String JOB_ARGUMENTS = "Arguments";

    /** Unknown String. */
    public static final String UNKNOWN = "Unknown";

    /** Job Executor String. */
    public static final String JOB_EXECUTOR = "Executor";

    /** Job Target Limit. */
    public static final String TARGET_LIMIT = "TargetLimit";

    /** Job Message Time. */
    public static final String JOB_MSG_TIME = "EntryTime";

    /** Job Message Level - one of Comm, Error, Info, Warning, Debug. */
    public static final String JOB_MSG_LEVEL = "MsgLevel";

    /** Job Message. */
    public static final String JOB_MSG = "Message";

    /** Job Message Output. */
    public static final String JOB_MSG_OUT = "JobMsgOutput";

    /** Job Message Parameters for Substitution. */
    public static final String JOB_MSG_PARMS = "JobMsgParms";

    /** Job Message ID. */
    public static final String JOB_MSG_ID = "MessageID";

    /** Job Message Plugins. */
    public static final String JOB_MSG_PLUGINS = "Plugins";

    /** Job Message Type. */
    public static final String JOB_MSG_TYPE = "Type";

    /** Job Message Sequence Number. */
    public static final String JOB_MSG_SEQ = "Sequence";

    /** Job Message Bundle. */
    public static final String JOB_MSG_BUNDLE = "Bundle";

    /** Constant for Job Asset Action Running. */
    public static final String ASSET_ACTION_RUNNING = "Running";

    /** Constant for Job Asset Action Complete. */
    public static final String ASSET_ACTION_COMPLETE = "Complete";

    /** Constant for Job Asset Status Success. */
    public static final String ASSET_ACTION_SUCCESS = "Succeeded";

    /** Constant for Job Asset Status Warning. */
    public static final String ASSET_ACTION_WARN = "Warning";

    /** Constant for Job Asset Status Failure. */
    public static final String ASSET_ACTION_FAIL = "Failed";

    /** Constant for Job Asset Status Progress. */
    public static final String ASSET_ACTION_PROGRESS = "ActionProgress";

    /** Constant for Job Asset Run State Display. */
    public static final String ASSET_RUN_STATE_DSPLY = "RunStateDisplay";

    /** Constant for Job Asset Run State. */
    public static final String ASSET_RUN_STATE = "RunState";

    /** Constant for Job Asset End Status Display. */
    public static final String ASSET_END_STATUS_DSPLY = "EndStatusDisplay";

    /** Constant for Job Asset End Status. */
    public static final String ASSET_END_STATUS = "EndStatus";

    /** Constant for Job Asset Identity. */
    public static final String ASSET_IDENTITY = "ElementID";

    /** Constant for Job Asset Name. */
    public static final String ASSET_ELEM_NAME = "ElementName";

    /** Constant for Job Asset Names. */
    public static final String ASSET_ELEM_NAMES = "ElementNames";

    /** Constant for Job Asset Type. */
    public static final String ASSET_ELEM_TYPE = "ElementType";

    /** Constant for Job Asset Entry ID comprising JobID and index. */
    public static final String ASSET_ENTRY_ID = "EntryID";
}
