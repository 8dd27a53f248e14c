package com.sun.netstorage.mgmt.esm.ui.common;

import com.iplanet.jato.model.DefaultModel;
import com.iplanet.jato.view.View;
import com.iplanet.jato.view.ViewBean;
import com.iplanet.jato.view.ViewBeanBase;
import com.sun.web.ui.model.CCPropertySheetModel;
import com.sun.web.ui.view.propertysheet.CCPropertySheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * This is a utility for populating a CCPropertySheetModel with data. It is to
 * be loosely coupled to an external data source in implementations of
 * TableDataHelperInterface.
 */
public class PropertySheetListener extends AbstractLinkValueManager {
	private String tableXmlFile;
	/**
	 * Placeholder only; the constructor always replaces it with the parsed XML configuration.
	 */
	private TableXmlObject txo = new TableXmlObject();
	private TableDataHelperInterface dataHelper;

	protected ServletContext servletContext;


	private CCPropertySheetModel tableModel;

	/**
	 * This constructor initializes the table model with its static data.
	 *
	 * @param servletContext
	 *            the ServletContext object
	 * @param tableXmlFile
	 *            a relative path to the Adjustable Table Xml configuration
	 *            file.
	 * @param dataHelper
	 *            a concrete implementation of the TableDataHelperInterface
	 *            interface.
	 */
	public PropertySheetListener (ServletContext servletContext, String tableXmlFile, TableDataHelperInterface dataHelper) {
		// The servlet context is checked on its own because path resolution below depends on it.
		if (servletContext == null) {
			throw new ApplicationErrorException(new IllegalArgumentException("Input argument (servlet context) must be non-null"));
		}

		this.servletContext = servletContext;

		if (tableXmlFile == null || dataHelper == null) {
			throw new ApplicationErrorException(new IllegalArgumentException("Input args must be non-null: \ntableXmlFile="
			   + tableXmlFile + "dataHelper=" + dataHelper));
		}
		this.tableXmlFile = tableXmlFile;
		this.dataHelper = dataHelper;

		// now initialize the XML parse object.
		PropSheetXmlParser txp = new PropSheetXmlParser();
		// getRealPath resolves the relative path against the web application root and may return
		// null when it cannot map the path to a file.
		String pathname = servletContext.getRealPath(tableXmlFile);

		txo = txp.parse(pathname);
	}

	protected final boolean registerViews(ViewBeanBase viewBean) {

		assert viewBean != null: "Input arguments must be non-null: \n" +
		"    viewBean='" + viewBean + "'";

		super.registerViews(viewBean);
		// tableModel is assigned only in initModel, so initModel must run before views are
		// registered.
		tableModel.registerChildren(viewBean);
		return true;
	}

	protected final Class getViewClass() {

		// Loaded on first use and cached in a static field shared by all instances.
		return ccPropertySheetClass == null ?
		ccPropertySheetClass = classForName(
		"com.sun.web.ui.view.propertysheet.CCPropertySheet")
		: ccPropertySheetClass;
	}

	protected final View getViewInstance(ViewBean viewBean) {
		if (viewBean == null) {
			throw new ApplicationErrorException(new IllegalArgumentException("Input args must be non-null: \n" +
			  "viewBean=" + viewBean));
		}



		return new CCPropertySheet(viewBean, tableModel, name);
	}


	protected final View createView(ViewBean viewBean, String name) {
		assert viewBean != null && name != null: "Input arguments must be non-null: \n" +
		"    viewBean='" + viewBean + "'\n" +
		"    name='" + name + "'";

		// The sheet's own name goes to the superclass, names the model supports become model
		// children, and any other name yields null.
		if (name.equals(this.name)) {
			return super.createView(viewBean, name);
		} else if (tableModel.isChildSupported(name)) {
			return tableModel.createChild(viewBean, name);
		}
		else {
			return null;
		}
	}

	/**
	 * Access the value in the table model.
	 *
	 * @param ccName --
	 *            the ccName attribute of the column element in the XML file
	 * @return String value
	 */
	public final String getTableModelValue(String ccName) {
		if (ccName == null) {
			throw new ApplicationErrorException(new IllegalArgumentException("Input args must be non-null: \n" +
			  "ccName=" + ccName));
		}
		// The stored value must be a String or this cast throws ClassCastException.
		return (String) tableModel.getValue(ccName);
	}


	/**
	 * Any exception while populating is logged and reported as false, not rethrown.
	 */
	protected final boolean populateModel() {
		boolean done = false;
		try {
			done = populateModel(tableModel);
		} catch(Exception e) {
			System.err.println("WARNING: problem populating '"+name+"' --> "+e);
			e.printStackTrace();
			done = false;
		} finally {
			return done;
		}


	}

	/**
	 * Runtime data is queried via TableDataHelperInterface to populate
	 * the table model.
	 */
	protected final boolean populateModel(CCPropertySheetModel thisTableModel) {

		if (thisTableModel == null) {
			throw new ApplicationErrorException(new IllegalArgumentException("Input args must be non-null: \n" +
			  "thisTableModel=" + thisTableModel));
		}
                String[] keys = null;

		try {


			// Assume the dataHelper handles value retrieval according to the
			// requested ccName. The key will remain hidden behind dataHelper's
			// implementation.
			int numRows = 0;
			try {
			    // A NullPointerException from size() is treated as no data: it returns false and
			    // leaves the model untouched.
			    numRows = dataHelper.size();
			} catch (NullPointerException npe) {
			    keys = new String[0];
			    return false;
			}
			keys = new String[numRows];
			boolean pastFirstRow = false; // Need to know after the first row has been filled.
			String rowId;
			Iterator i, j1 = null, j2 = null, j = null;
			String ccName, ccValue;
			TableXmlObject cc;
			List showAlarmsList = new ArrayList();
			int rowNum = 0;


			for (i = dataHelper.iterator(); i.hasNext();) {
				// The model starts with one row, so rows are appended only before the second and
				// later ids; three ids give two appendRow calls.
				if (pastFirstRow) {
					thisTableModel.appendRow();
				}

				rowId = (String) i.next();
				for (j = txo.getTextFieldsList().iterator(); j.hasNext();) {
					cc = (TableXmlObject) j.next();
					ccName = cc.getName();
					ccValue = dataHelper.getDataValue(rowId, ccName);
					// Alarm count tags also record their image name; both branches store the
					// helper's value.
					if (AbstractTableInitListener.isAlarmsCountTag(ccName)) {
						thisTableModel.setValue(ccName, ccValue);
						showAlarmsList.add(getAlarmImageName(ccName));
					} else {
						thisTableModel.setValue(ccName, ccValue);
					}
				}


				for (j1 = txo.getHrefsList().iterator(); j1.hasNext();) {
					cc = (TableXmlObject) j1.next();
					ccName = cc.getName();
					ccValue = dataHelper.getDataValue(rowId, ccName);
					// For these names the helper's value is replaced by the computed link value.
					if (UIContextConstants.useRuntimeValue(ccName)) {
						cc.getLinkChild();
						ccValue = getLinkValue(ccName, rowId, dataHelper);
					}
					thisTableModel.setValue(ccName, ccValue);
				}


				for (j2 = txo.getAlarmsList().iterator(); j2.hasNext();) {
					cc = (TableXmlObject) j2.next();
					ccName = cc.getName();
					thisTableModel.setValue(ccName, AbstractTableInitListener.alarmImages.get(ccName));
				}


				// keys is sized from size(), so the iterator must yield no more ids than size()
				// reported, or this index overruns.
				keys[rowNum++] = rowId;
				pastFirstRow = true;
			}
			return true;
		} catch (Throwable t) {
			throw t;
		}


	}

	protected final DefaultModel initModel() {
		// Must run before registerViews, getViewInstance and createView, which all use tableModel.
		tableModel = initTableModel();
		return tableModel;
	}

	protected final CCPropertySheetModel initTableModel() {

		CCPropertySheetModel thisTableModel = new CCPropertySheetModel(servletContext, tableXmlFile);
		// for resources and navigation
		String command;
		TableXmlObject cc;
		for (Iterator j = txo.getButtonsList().iterator(); j.hasNext();) {
			cc = (TableXmlObject) j.next();
			String ccName = cc.getName();
			// Action items take their value from getActionComponents; other buttons use their own
			// name. A null value is never stored.
			command = "*";
			String ccValue = null;
			if (UIContextConstants.isTableActionItem(ccName)) {
				command = UIContextConstants.getActionComponents(ccName);
				ccValue = command;
			} else {
				ccValue = ccName;
			}
			if (ccValue != null) {
				thisTableModel.setValue(ccName, ccValue);
			}
		}
		String columnName;
		List columns = txo.getColumnsList();
		for (int k = 0; k < columns.size(); k++) {
			columnName = ((TableXmlObject) columns.get(k)).getName();
			// Each column's value is its own name.
			thisTableModel.setValue(columnName, columnName);
		}

		return thisTableModel;
	}

	static Class propertySheetListenerClass;
	static Class ccPropertySheetClass;


	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so it can be used inside
	 * field expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
