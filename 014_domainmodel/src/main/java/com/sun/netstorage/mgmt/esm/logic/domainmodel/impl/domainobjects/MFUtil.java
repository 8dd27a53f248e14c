package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.apps.topology.lib.TopologyHelper;
import com.sun.jade.cim.util.ReferenceForMSE;
import com.sun.jade.logic.mf.MF;
import com.sun.jade.logic.view.ViewHelperUtil;
import com.sun.jade.logic.view.ViewItem;
import com.sun.jade.ui.topology.tree.Tree;
import com.sun.jade.ui.topology.tree.TreeNode;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Class that contains static utility methods to extract things out of MFs
 * that are specific to them.
 */
public final class MFUtil {

	/**
	 * Retrieves a list of all subcomponents of a given type that are
	 * associated with the MF.
	 *
	 * @param mf The MF whose subcomponents will be retrieved.
	 * @param type A list of the types of subcomponent for the entity.  The
	 *      only valid values in the list are those that match MSE types.
	 *      (Use the ALL_SUBCOMPONENTS constant to indicate that all
	 *      subcomponent types should be retrieved.)  In addition, the
	 *      array must be non-null and non-zero length.
	 * @return A list of the subcomponents of the given type that are
	 *      associated with the MF.
	 * @exception IllegalArgumentException Thrown when the MF or type
	 *      list are null, or the type list is zero-length.
	 */
	public static ReferenceForMSE[] getSubcomponents(
		MF mf,int type[]) {

		if (mf == null) {
			throw new IllegalArgumentException("mf == null");
		}

		if (type == null) {
			throw new IllegalArgumentException("subcomponentTypes == null");
		}

		if (type.length == 0) {
			throw new IllegalArgumentException("subcomponentTypes.length == 0");
		}

		List subcomponents = new ArrayList();
		try {
			// With no topology helper or no tree, the result is an empty array, never null.
			TopologyHelper th =
			     (TopologyHelper)
			          mf.getServiceHelper(TOPOSVC_KEY);
			if (th != null) {
				Tree t = th.getTree();
				if (t != null) {
					Iterator i = t.getRoots();
					// Only the root nodes of the topology tree are examined. Their children are
					// never visited.
					while ((i != null) && (i.hasNext())) {
						TreeNode tn =
							(TreeNode)i.next();
						ReferenceForMSE curMse =
							(ReferenceForMSE)
							tn.getUserObject();
						// ALL_SUBCOMPONENTS anywhere in the array matches every node. The break
						// adds a node at most once even when several requested types match.
						for (int x=0;x<type.length;x++) {
							if ((curMse.getType() ==
							     type[x]) ||
							    (type[x] ==
							     ALL_SUBCOMPONENTS)){

								subcomponents.add(
								curMse);
								break;
							}
						}
					}
				}
			}
		} catch (RemoteException re) {

			// This should never occur.  However, just in case, we'll
			// simply return the empty list (as defined by this
			// implementation).
		}

		// The array follows the tree's root iteration order and is empty if a RemoteException cut
		// the walk short.
		ReferenceForMSE[] ret = (ReferenceForMSE[])subcomponents.toArray(
			new ReferenceForMSE[0]);

		return ret;
	}

	/**
	 * Gets a property for an MF.
	 *
	 * @param mf The MF from which the property will be pulled.
	 * @param key The key for the property.
	 * @return The property.  If no such property exists in the MF, this
	 *      returns null.
	 * @exception IllegalArgumentException Thrown when the MF or key is null.
	 */
	public static String getProperty(MF mf, String key) {
		if (mf == null) {
			throw new IllegalArgumentException("mf == null");
		}

		if (key == null) {
			throw new IllegalArgumentException("key == null");
		}

		try {
			Properties props = mf.getProperties();
			// Properties.getProperty returns null for a value that is not a String, so such
			// entries read as missing.
			return (props != null) ? props.getProperty(key) :
				null;

		} catch (RemoteException ex) {
		}

		// Reached after a RemoteException, so a remote failure looks the same to callers as an
		// absent property.
		return null;
	}

	/**
	 * Gets the properties associated with an MF and an MSE that
	 * match a particular type in it's asset/health properties.
	 *
	 * @param mf The MF from which properties are desired.  A value
	 *      of null will result in an IllegalArgumentException.
	 * @param mse The MSE from which properties are desired.  A null MSE
	 *      will result in the properties returned for the MF itself.
	 * @param propertyType The type of properties to send back, such as
	 *      "Asset" or "Health".  Passing in null will result in an
	 *      IllegalArgumentException.
	 * @param locale The locale used for the property keys.  If this is
	 *      passed as null, the unlocalized property keys are used.
	 * @return The list of the properties.  The return value will not be
	 *      null, but the list may contain zero entries if no properties
	 *      could be found.
	 * @exception IllegalArgumentException Thrown when the MF or the
	 *      propertyType is null.
	 */
	public static Properties getPropertiesFromMF(MF mf, ReferenceForMSE mse,
		String propertyType, Locale locale) {

		if (mf == null) {
			throw new IllegalArgumentException("mf == null");
		}

		if (propertyType == null) {
			throw new IllegalArgumentException(
				"propertyType == null");
		}

		Properties props = new Properties();

		ViewItem[] vi = ViewHelperUtil.getView(mf, mse, propertyType);
		// A null view yields an empty Properties object, never null.
		for (int i = 0; ((vi != null) && (i < vi.length)); i++) {

			// get the key for the property
			String key = (locale != null) ?
				vi[i].getDisplayName().getLocalizedMessage(
					locale) :
				vi[i].getDisplayName().getProperty();

			// A later view item with the same key overwrites an earlier one. Values are stored
			// through toString.
			props.setProperty(key, vi[i].getValue().toString());
		}

		return props;
	}



	/** Constant value that replaces references to all types used by
	  * getSubcomponents.*/
	public static int ALL_SUBCOMPONENTS = Integer.MIN_VALUE;

	// the serviceID for the topology service's helper
	private static final String TOPOSVC_KEY =
		"com.sun.jade.apps.topology.lib.TopologyHelper";
}
