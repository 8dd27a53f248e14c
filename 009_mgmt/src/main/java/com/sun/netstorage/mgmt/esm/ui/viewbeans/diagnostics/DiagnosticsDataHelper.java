/*
 * Fills the JATO models behind the diagnostics pages with data read from the diagnostic test
 * service. It covers the tests offered for a device or FRU, one test's details and parameter
 * setup, one run's status and output, and paged lists of archived and in-session runs. Each public
 * method looks up the service through TestUtil and queries it. It writes rows by setting named
 * fields, calling appendRow only between items, so the first item lands in the row the model
 * already points at. Failures to reach the service, exceptions from it and null replies become
 * DiagnosticTestServiceException, and missing required arguments raise IllegalArgumentException.
 */
package com.sun.netstorage.mgmt.esm.ui.viewbeans.diagnostics;

import com.iplanet.jato.model.DefaultModel;
import com.sun.jade.apps.diags.exec.DiagnosticTestService;
import com.sun.jade.apps.diags.lib.DiagnosticTestInfo;
import com.sun.jade.cim.diag.DiagnosticResult;
import com.sun.jade.cim.diag.DiagnosticSetting;
import com.sun.jade.cim.diag.TestParameter;
import com.sun.jade.cim.mse.ElementKey;
import com.sun.jade.cim.util.TestState;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.ui.common.DiagnosticTestServiceException;
import com.sun.netstorage.mgmt.esm.ui.model.RKSimplePropertySheetModel;
import com.sun.netstorage.mgmt.esm.ui.util.Item;
import com.sun.netstorage.mgmt.esm.ui.util.LocalizeUtil;
import com.sun.netstorage.mgmt.esm.ui.viewbeans.admin.EventUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * Helper that fills the diagnostics page models with data obtained
 * from the diagnostic test service.
 */
public class DiagnosticsDataHelper {

    public static final String sccs_id =
        "@(#)DiagnosticsDataHelper.java\t1.13 10/01/03 SMI";

    /**
     * Populate test list
     *
     * @param model DefaultModel - model
     * @param deviceIDStr String - device ID string
     * @param fru1IDStr String - fru 1 string
     * @param fru2IDStr String - fru 2 string
     * @param locale Locale
     * @param retKeys ArrayList - receives the link key of each test
     * @throws DiagnosticTestServiceException - exception
     * @throws IllegalArgumentException - exception
     */
    public void populateTestListTableModel(
        DefaultModel model, String deviceIDStr,
        String fru1IDStr, String fru2IDStr, Locale locale, ArrayList retKeys)
    throws DiagnosticTestServiceException, IllegalArgumentException {
        // Only the device id is required; the FRU ids may be null and are handed to TestUtil.getID
        // and wrapLinkStr as they are.
        if (deviceIDStr == null) {
            throw new IllegalArgumentException(
                "the deviceID cannot be null");
        }
        DiagnosticTestService testService = null;
        // Any exception from the lookup, checked or unchecked, is wrapped with its cause, so
        // callers need to handle only DiagnosticTestServiceException.
        try {
            testService = TestUtil.getDiagService();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when connected to " +
                "diagnostic test service", ex);
        }
        // A lookup that returns null without throwing is reported the same way as a failed lookup.
        if (testService == null) {
            throw new DiagnosticTestServiceException(
                "test service is null");
        }
        // The empty array only gives testList a value before the try; getTests replaces it.
        DiagnosticTestInfo testList[] = new DiagnosticTestInfo[0];

        // The device id and the optional FRU ids form the Identity that the service uses to choose
        // which tests apply.
        Identity id = TestUtil.getID(deviceIDStr, fru1IDStr, fru2IDStr);
        try {
            testList =
                testService.getTests(id, locale);
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }
        if (testList == null) {
            throw new DiagnosticTestServiceException(
                "get null return value from test service");
        }
        // A row is appended only before the second and later tests, because the first test fills
        // the row the model already points at. With three tests the model gains two rows. An empty
        // list leaves both the model and retKeys unchanged.
        for (int i = 0; i < testList.length; i++) {
            if (i != 0) {
                model.appendRow();
            }
            DiagnosticTestInfo test = testList[i];
            // The same key becomes the row's link value and the next entry of retKeys, so retKeys
            // index i matches model row i. retKeys must be non-null whenever at least one test
            // comes back.
            String key = TestUtil.
                wrapLinkStr(test.getTestClassName(),
                deviceIDStr, fru1IDStr, fru2IDStr);
            model.setValue("testNameStr",
                test.getTestName());
            model.setValue(
                "useRuntime.TestDetails",
                key);
            model.setValue("descriptionStr",
              test.getTestDescription());
            retKeys.add(key);
        }
    }

    /**
     * Populate test details
     *
     * @param model DefaultModel
     * @param deviceIDStr String
     * @param fru1IDStr String
     * @param fru2IDStr String
     * @param testName String
     * @param locale Locale
     * @throws DiagnosticTestServiceException - exception
     * @throws IllegalArgumentException - exception
     */
    public void populateTestDetailsTableModel(
        DefaultModel model, String deviceIDStr,
        String fru1IDStr, String fru2IDStr, String testName, Locale locale)
    throws DiagnosticTestServiceException, IllegalArgumentException {
        if (deviceIDStr == null) {
            throw new IllegalArgumentException(
                "the deviceID cannot be null");
        }
        DiagnosticTestService testService = null;
        try {
            testService = TestUtil.getDiagService();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when connected to " +
                "diagnostic test service", ex);
        }
        if (testService == null) {
            throw new DiagnosticTestServiceException(
                "test service is null");
        }
        // The lookup here is by test name within this identity, not by the list index used on the
        // test list page.
        Identity id = TestUtil.getID(deviceIDStr, fru1IDStr, fru2IDStr);
        DiagnosticTestInfo testInfo = null;
        try {
            // testName is not checked in this method, so a null name goes to the service as it is.
            testInfo = testService.getTestByName(id, testName, locale);
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }
        if (testInfo == null) {
            throw new DiagnosticTestServiceException(
                "get null return value from test service");
        }
        testInfo.getTestCharacteristics();
        // Name cells hold resource keys such as table.header.testName rather than display text;
        // value cells hold what the test info returns.
        model.setValue("propertyNameStr",
            "table.header.testName");
        model.setValue("propertyValueStr",
            testInfo.getTestName());
        // Unlike the test list, this model always gets at least two rows: the name first, then the
        // description, before any characteristic rows.
        model.appendRow();
        model.setValue("propertyNameStr",
            "table.header.description");
        model.setValue("propertyValueStr",
          testInfo.getTestDescription());
        int[] cValues = testInfo.getTestCharacteristics();
        // The characteristic codes become Items, one row each, so three characteristics give five
        // rows in all. A null result leaves only the name and description rows.
        Item[] chars = TestUtil.getTestCharactoriestics(cValues);
        if (chars != null) {
            for (int i = 0; i < chars.length; i++) {
                model.appendRow();
                model.setValue
                    ("propertyNameStr",
                    chars[i].getName());
                // The cast requires every Item value to be a Boolean; any other type throws
                // ClassCastException here.
                model.setValue
                    ("propertyValueStr",
                    LocalizeUtil.getLocalizedBoolean(
                    (Boolean)chars[i].getValue(), locale));
            }
        }
    }

    /**
     * Populate Test setup table model
     *
     * @param model RKSimplePropertySheetModel
     * @param deviceIDStr String - deviceID string
     * @param fru1IDStr String - fru 1 string
     * @param fru2IDStr String - fru 2 string
     * @param testName String - test name
     * @param locale Locale
     * @throws DiagnosticTestServiceException - exception
     * @throws IllegalArgumentException - exception
     */
    public void populateTestSetupPropertySheetModel(
        RKSimplePropertySheetModel model, String deviceIDStr,
        String fru1IDStr, String fru2IDStr, String testName, Locale locale)
        throws DiagnosticTestServiceException, IllegalArgumentException {
        // Unlike populateTestDetailsTableModel, this method rejects a null test name before
        // contacting the service.
        if (deviceIDStr == null || testName == null) {
            throw new IllegalArgumentException(
                "the deviceID and testName cannot be null");
        }
        Identity id = TestUtil.getID(deviceIDStr, fru1IDStr, fru2IDStr);
        DiagnosticTestService testService = null;
        try {
            testService = TestUtil.getDiagService();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when connected to " +
                "diagnostic test service", ex);
        }
        if (testService == null) {
            throw new DiagnosticTestServiceException(
                "test service is null");

        }
        DiagnosticTestInfo myTest = null;
        try {
            myTest = testService.getTestByName(id, testName, locale);
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }
        if (myTest == null) {
            throw new DiagnosticTestServiceException(
                "get null return value from test service");
        }
        // The parameter list is read by size() and elementAt(), and its size fixes how many
        // property rows the sheet gets.
        DiagnosticSetting setting = myTest.getSettingsForTest();
        TestParameterBean[] parameters = new
            TestParameterBean[setting.getTestParameters().size()];
        for (int i = 0; i < parameters.length; i++) {
            // Each bean is built with the caller's locale and then initialized from the matching
            // TestParameter. It then supplies the label, input field and unit given to
            // addProperty.
            parameters[i] = new TestParameterBean(locale);
            parameters[i].init((TestParameter)
                setting.getTestParameters().elementAt(i));
            // The label is the parameter name followed by a colon, so a parameter named Count
            // shows as "Count:". Properties appear in the setting's parameter order.
            model.addProperty(parameters[i].getName() + ":",
                parameters[i].getField(), parameters[i].getUnit(),
                false, true);
        }
    }

    /**
     * Populate Test result table model
     * @param statusModel DefaultModel - status model
     * @param resultModel DefaultModel - result model
     * @param elementKey String
     * @param locale Locale
     * @return boolean - false if in progress, else true
     * @throws DiagnosticTestServiceException - exception
     * @throws IllegalArgumentException - exception
     */
    public boolean populateTestResultTableModel(
        DefaultModel statusModel, DefaultModel resultModel, String elementKey,
        Locale locale)
        throws DiagnosticTestServiceException, IllegalArgumentException {
        // The element key names one run directly, so no device or FRU id is needed here.
        if (elementKey == null) {
            throw new IllegalArgumentException(
                "the elementKey cannot be null");
        }
        DiagnosticTestService testService = null;
        try {
            testService = TestUtil.getDiagService();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when connected to " +
                "diagnostic test service", ex);
        }
        if (testService == null) {
            throw new DiagnosticTestServiceException(
                "test service is null");
        }
        // Prefer the in-session result, fall back to the archived one
        DiagnosticResult result = null;
        // The in-session result is tried first, and the stored result is read only when that
        // returns null. A run still held in the session is therefore reported from there.
        try {
            result = testService.
                getInSessionDiagnosticResult(elementKey);
            if (result == null) {
                result = testService.getDiagnosticResult(elementKey);
            }
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }
        // When neither source knows the key, the nested TestResultUnavailable is thrown instead of
        // the generic null-reply message.
        if (result == null) {
            throw new DiagnosticTestServiceException.
                TestResultUnavailable();
        }

        // statusModel gets seven name/value rows in fixed order: name, start, completion, last
        // update, in-suite flag, percent complete and state. appendRow runs between them but not
        // after the last.
        statusModel.setValue(
            "propertyNameStr", "table.header.testName");
        statusModel.setValue(
            "propertyValueStr", result.getDiagnosticName());
        statusModel.appendRow();
        statusModel.setValue(
            "propertyNameStr", "table.header.startTime");
        // A missing time shows as an empty string. Otherwise the calendar is reduced to epoch
        // milliseconds and formatted for the locale by EventUtil; the next two time rows work the
        // same way.
        statusModel.setValue(
            "propertyValueStr",
            result.getTestStartTime() == null ? "" :
            EventUtil.getLocalizedDate(locale,
            result.getTestStartTime().
            getCalendar().getTime().getTime()));
        statusModel.appendRow();

        statusModel.setValue(
            "propertyNameStr", "table.header.completionTime");
        statusModel.setValue(
            "propertyValueStr",
            result.getTestCompletionTime() == null ? "" :
            EventUtil.getLocalizedDate(locale,
            result.getTestCompletionTime().
            getCalendar().getTime().getTime()));
        statusModel.appendRow();

        statusModel.setValue(
            "propertyNameStr", "table.header.lastUpdateTime");
        statusModel.setValue(
            "propertyValueStr",
            result.getTimeStamp() == null ? "" :
            EventUtil.getLocalizedDate(locale,
            result.getTimeStamp().getCalendar().getTime().getTime()));
        statusModel.appendRow();

        statusModel.setValue(
            "propertyNameStr", "table.header.inSuit");
        statusModel.setValue(
            "propertyValueStr",
            LocalizeUtil.getLocalizedBoolean(
            result.getIsPackageValue(), locale));
        statusModel.appendRow();

        statusModel.setValue(
            "propertyNameStr",
            "table.header.percentageComplete");
        statusModel.setValue(
            "propertyValueStr",
            result.getPercentComplete());
        statusModel.appendRow();

        statusModel.setValue(
            "propertyNameStr", "table.header.status");
        statusModel.setValue(
            "propertyValueStr", result.getLocalizedTestState(locale));

        // Each output line becomes one row of resultModel, with the first line in the current row.
        // The array from getTestResults must be non-null.
        String[] results = result.getTestResults();
        for (int i = 0; i < results.length; i++) {
            if (i != 0) {
                resultModel.appendRow();
            }
            resultModel.setValue(
                "resultStr", results[i]);
        }
        // Only IN_PROGRESS returns false; every other state returns true, so true means the run is
        // no longer in progress.
        TestState testState = result.getTestStateValueMap();
        if (testState == TestState.IN_PROGRESS) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Populate table model
     *
     * @param archivedTestsModel DefaultModel
     * @param locale Locale
     * @param keys Arraylist
     * @param tableProperties Properties
     * @param userName String
     * @throws DiagnosticTestServiceException - exception
     * @throws IllegalArgumentException - exception
     */
    public void populateArchivedTestsTableModel(
        DefaultModel archivedTestsModel,
        Locale locale, ArrayList keys,
        Properties tableProperties, String userName)
        throws DiagnosticTestServiceException, IllegalArgumentException {
        // keys receives one entry per listed run, and tableProperties is both read for paging
        // input and updated with the resulting position.
        if (keys == null || tableProperties == null) {
            throw new IllegalArgumentException(
                "the keys and tableProperties cannot be null");
        }

        DiagnosticTestService testService = null;
        try {
            testService = TestUtil.getDiagService();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when connected to " +
                "diagnostic test service", ex);
        }
        if (testService == null) {
            throw new DiagnosticTestServiceException(
                "test service is null");
        }
        // currentPage and maxRows must be present and numeric; a missing or non-numeric value
        // makes new Long throw NumberFormatException.
        long currentPage = new Long(tableProperties.getProperty(
            "currentPage")).longValue();
        // maxRows must be positive, because a zero page size makes the page-count division below
        // throw ArithmeticException.
        long maxRows = new Long(tableProperties.getProperty(
            "maxRows")).longValue();
        String direction = tableProperties.
            getProperty("direction");
        String goTo = tableProperties.
            getProperty("goTo");
        long recordNumber = 0;
        try {
            recordNumber = testService.countDiagnosticResults();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }
        // Ceiling division of the record count by the page size. 25 records at 10 per page give
        // 24/10+1 = 3 pages, and 20 records give 19/10+1 = 2. With no records it gives -1/10+1 =
        // 1, because Java integer division truncates toward zero, so there is at least one page.
        long totalPageNumber = (long)((recordNumber - 1)/maxRows) + (long)1;
        // The direction moves relative to the page stored in tableProperties; an absent or
        // unrecognised direction keeps that page.
        if ("next".equals(direction)) {
            currentPage = currentPage + (long)1;
        } else if ("last".equals(direction)) {
            currentPage = totalPageNumber;
        } else if ("prev".equals(direction)) {
            currentPage = currentPage - 1;
        } else if ("first".equals(direction)) {
            currentPage = (long)1;
        } else if ("go".equals(direction)) {
            try {
                // A goTo value that does not parse as a number sends the user to page 1 instead of
                // failing.
                currentPage = new Long(goTo).longValue();
            } catch (Exception ex) {
                currentPage = (long)1;
            }
        }
        // Clamping keeps the page within 1..totalPageNumber. "next" from page 3 of 3 gives 4 and
        // is pulled back to 3, and going to page 0 or -2 gives 1.
        if (currentPage < (long)1) {
            currentPage = (long)1;
        } else if (currentPage > totalPageNumber) {
            currentPage = totalPageNumber;
        }
        System.out.println("get Current Page : " + currentPage);
        // from is the zero-based index of the first record on the page: page 3 with 10 rows per
        // page starts at 20.
        long from  = ((long)currentPage - (long)1)*maxRows;
        long nbr = (long)maxRows;

        // The start row, the clamped page and the record count are written back, so the caller's
        // Properties object reflects the page actually fetched.
        tableProperties.setProperty(
            "startRow", new Long(from).toString());
        tableProperties.setProperty("currentPage",
            new Long(currentPage).toString());
        tableProperties.setProperty(
            "recordNumber",
            new Long(recordNumber).toString());


        // Up to three sort keys are collected in primary, secondary, advanced order. A level is
        // skipped when its name field is absent or EventUtil.getDiagSort returns null.
        ArrayList sortsList = new ArrayList();
        if (tableProperties.getProperty(
            "PrimarySortNameHiddenField") != null) {
            String sort = EventUtil.getDiagSort(
                tableProperties.getProperty(
                "PrimarySortNameHiddenField"),
                tableProperties.getProperty(
                "PrimarySortOrderHiddenField"));
            if (sort != null) {
                sortsList.add(sort);
            }
        }
        if (tableProperties.getProperty(
            "SecondarySortNameHiddenField") != null) {
            String sort = EventUtil.getDiagSort(
                tableProperties.getProperty(
                "SecondarySortNameHiddenField"),
                tableProperties.getProperty(
                "SecondarySortOrderHiddenField"));
            if (sort != null) {
                sortsList.add(sort);
            }
        }
        if (tableProperties.getProperty(
            "AdvancedSortNameHiddenField") != null) {
            String sort = EventUtil.getDiagSort(
                tableProperties.getProperty(
                "AdvancedSortNameHiddenField"),
                tableProperties.getProperty(
                "AdvancedSortOrderHiddenField"));
            if (sort != null) {
                sortsList.add(sort);
            }
        }
        // Each collected sort string must parse as an integer, or new Integer throws
        // NumberFormatException. The codes reach the service in priority order.
        int[] sorts = new int[sortsList.size()];
        for (int i = 0; i < sortsList.size(); i++) {
            sorts[i] = new Integer((String)sortsList.get(i)).intValue();
        }
        DiagnosticResult[] drs = null;
        try {
            drs = testService.getDiagnosticResults(
                from, nbr, sorts);
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }

        if (drs == null) {
            throw new DiagnosticTestServiceException(
                "get null return value from test service");
        }
        for (int i = 0; i < drs.length; i ++) {
            DiagnosticResult dr = drs[i];
            if (i != 0) {
                archivedTestsModel.appendRow();
            }
            // A run without an element key gets an empty key, so its link becomes just
            // "*archived".
            String key = "";
            if (dr.getElementKey() != null) {
                key = dr.getElementKey().toString();
            }
            // The bare key goes into TestKey, while TestResult and the keys list get the key with
            // "*archived" appended. A key K becomes "K*archived", and keys then lines up with the
            // model's rows.
            archivedTestsModel.setValue(
                "useRuntime.TestKey", key);
            key += "*" + "archived";
            archivedTestsModel.setValue(
                "testNameStr", dr.getDiagnosticName());
            archivedTestsModel.setValue(
                "useRuntime.TestResult", key);
            archivedTestsModel.setValue(
                "startTimeStr",
                dr.getTestStartTime() == null ? "" :
                EventUtil.getLocalizedDate(locale,
                dr.getTestStartTime().getCalendar().getTime().getTime()));
            archivedTestsModel.setValue(
                "completionTimeStr",
                dr.getTestCompletionTime() == null ? "" :
                EventUtil.getLocalizedDate(locale,
                dr.getTestCompletionTime().getCalendar().getTime().getTime()));
            // A missing user id is shown as an empty string rather than passed on as null.
            archivedTestsModel.setValue(
                "userNameStr",
                dr.getUserID() == null ? "" : dr.getUserID());
            keys.add(key);
        }
    }

    /**
     * populate tests in session table model
     * @param testsInSessionModel DefaultModel
     * @param locale Locale
     * @param keys ArrayList
     * @throws DiagnosticTestServiceException - exception
     * @throws IllegalArgumentException - exception
     */
    public void populateTestsInSessionTableModel(
        DefaultModel testsInSessionModel,
        Locale locale, ArrayList keys)
        throws DiagnosticTestServiceException, IllegalArgumentException {
        if (keys == null) {
            throw new IllegalArgumentException(
                "the keys cannot be null");
        }
        DiagnosticTestService testService = null;
        try {
            testService = TestUtil.getDiagService();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when connected to " +
                "diagnostic test service", ex);
        }
        if (testService == null) {
            throw new DiagnosticTestServiceException(
                "test service is null");
        }
        DiagnosticResult[] drs = null;
        try {
            // No paging or sorting applies here: every run the service holds in session is listed
            // in one pass.
            drs = testService.getInSessionDiagnosticResults();
        } catch (Exception ex) {
            throw new DiagnosticTestServiceException(
                "get exception when working with test service", ex);
        }
        if (drs == null) {
            throw new DiagnosticTestServiceException(
                "get null return value from test service");
        }
        for (int i = 0; i < drs.length; i ++) {
            DiagnosticResult dr = drs[i];
            ElementKey key = dr.getElementKey();
            if (i!= 0) {
                testsInSessionModel.appendRow();
            }
            // A run without a key gets an empty result link; otherwise the link is the key
            // followed by "*running".
            String keyStr = "";
            if (key != null) {
                keyStr = key.toString() + "*" + "running";
            }
            testsInSessionModel.setValue(
                "testNameStr", dr.getDiagnosticName());
            testsInSessionModel.setValue(
                "useRuntime.TestResult", keyStr);
            // Unlike the archived table, a null user id is stored in the model unchanged.
            testsInSessionModel.setValue(
                "userNameStr", dr.getUserID());
            testsInSessionModel.setValue(
                "progressStr", dr.getPercentComplete());
            testsInSessionModel.setValue(
                "startTimeStr",
                dr.getTestStartTime() == null ? "" :
                EventUtil.getLocalizedDate(locale,
                dr.getTestStartTime().getCalendar().getTime().getTime()));
            // keys gets the bare key string, not the "*running" link form. The archived method
            // stores the suffixed form, so code matching entries from the two lists must allow for
            // the difference.
            keys.add(key != null ? key.toString() : "");
        }
    }
}
