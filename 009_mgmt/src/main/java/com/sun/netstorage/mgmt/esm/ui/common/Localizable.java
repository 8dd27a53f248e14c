/*
 * Collects resource keys for localized UI messages as string constants, so code can name a message
 * by constant while its text is looked up elsewhere by the key. Interface fields are implicitly
 * public, static and final, so any class can read them, or implement the interface and use them
 * unqualified. Keys are grouped by prefix: failure.* for errors, null.* for missing input,
 * success.* and saved.* for confirmations, alarms.* for severity labels and jumpto.title.* for
 * navigation titles.
 */
package com.sun.netstorage.mgmt.esm.ui.common;

public interface Localizable {
	

    static final String ALERT_DETAIL_MSG =
            "alert.detail.msg";
    /**
     * Each _FOR key differs from its plain partner only by a trailing .for, as
     * failure.assetService.for does from failure.assetService. Callers choose the variant by
     * whether their message names a subject.
     */
    static final String ASSET_SERVICE_PROBLEM_FOR =
            "failure.assetService.for";
    static final String ASSET_SERVICE_PROBLEM =
            "failure.assetService";
    static final String APPLICATION_PROBLEM_FOR =
            "failure.application.for";
    static final String APPLICATION_PROBLEM =
            "failure.application";
    static final String IDENTITY_PROBLEM_FOR =
            "failure.identity.for";
    static final String IDENTITY_PROBLEM =
            "failure.identity";
    static final String ASSET_MONITORING_PROBLEM_FOR =
            "failure.asset.monitoring.for";
    static final String ASSET_MONITORING_PROBLEM =
            "failure.asset.monitoring";
    static final String ASSET_MONITORING_PROBLEM_SUMMARY =
            "failure.asset.monitoring.summary";
    /**
     * The four alarm keys share the alarms. prefix, one for each severity level from down to
     * minor.
     */
    static final String MAJOR_ALARMS =
            "alarms.major";
    static final String CRITICAL_ALARMS =
            "alarms.critical";
    static final String DOWN_ALARMS =
            "alarms.down";
    static final String MINOR_ALARMS =
            "alarms.minor";
    /**
     * The zone keys label a zone's type and its fabric.
     */
    static final String ZONE_TYPE =
            "zone.type";                        
    static final String ZONE_FABRIC =
            "zone.fabric";                        
    static final String ASSET_PROPERTIES_PROBLEM =
            "failure.asset.properties";
    static final String ASSET_DETAILS_PROBLEM =
            "failure.asset.details";
    static final String ASSET_COMPONENTS_PROBLEM =
            "failure.asset.components";
    static final String ASSET_COMPONENT_DETAILS_PROBLEM =
            "failure.asset.component.details";
    static final String REPORT_TYPE_MUST_BE_P_L_OR_PS =
            "reportType.not.physical.logical.or.portsSummary";
    static final String REPORT_TYPE_MUST_BE_D_O_H =
            "reportType.not.details.or.health";
    static final String DISPLAY_HANDLING_FAILED =
            "failure.displayHandling";
    /**
     * Two keys cover missing input: one for a single null argument and one for several.
     */
    static final String INPUT_ARGUMENT_IS_NULL =
            "null.inputArgument";
    static final String INPUT_ARGUMENTS_ARE_NULL =
            "null.inputArguments";
    static final String SAVED_CONTACT_INFO =
            "saved.contactInfo";
    static final String NO_ROW_SELECTED =
            "null.selectedRow";
    /**
     * The jumpto.title.asset keys title the navigation links to an asset's details, physical and
     * logical subreports, health, contact info and support applications.
     */
    static final String JUMPTO_DETAILS_TITLE =
            "jumpto.title.asset.details";
    static final String JUMPTO_PHYSICAL_SUBREPORTS_TITLE =
            "jumpto.title.asset.subreports.physical";
    static final String JUMPTO_LOGICAL_SUBREPORTS_TITLE =
            "jumpto.title.asset.subreports.logical";
    static final String JUMPTO_HEALTH_TITLE =
            "jumpto.title.asset.health";
    static final String JUMPTO_CONTACT_INFO_TITLE =
            "jumpto.title.asset.contactinfo";
    static final String JUMPTO_SUPPORT_APPS_TITLE =
            "jumpto.title.asset.supportapp";
    static final String CONFIRM_REMOVE_MESSAGE =
            "asset.remove.confirm.msg";
    /**
     * Support application keys cover the label itself, the outcomes of delete, create and
     * assignment, and a missing name or location.
     */
    static final String SUPPORT_APP =
            "support.application";
    static final String SUCCESSFUL_DELETE_SAP =
            "success.supportApp.delete";
    static final String FAILURE_DELETE_SAP =
            "failure.supportApp.delete";
    static final String FAILURE_CREATE_SAP =
            "failure.supportApp.create";
    static final String ERROR_NAME_LOCN_SAP =
            "null.supportApp.name.location";
    static final String SUCCESS_ASSIGNED_SAP =
            "success.supportApp.assignment";
        


    /**
     * Source-control identification string kept with the interface; it is not a message key.
     */
    final static String sccs_id =
        "%Z%%M% %I%     %E% SMI";
}
