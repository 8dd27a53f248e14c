package com.sun.jade.services.asset;

import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetAnnotation;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetDetails;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetQuery;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetService;
import com.sun.netstorage.mgmt.esm.logic.asset.api.SAP;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceFlavor;
import com.sun.netstorage.mgmt.esm.logic.identity.api.DeviceType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;
import com.sun.netstorage.mgmt.esm.logic.identity.api.IdentityException;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementConnectivity;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementDetails;
import com.sun.netstorage.mgmt.esm.logic.service.api.ElementSummary;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Thin remote facade over the AssetRepository singleton. Each call is delegated unchanged, and
 * repository exceptions pass through to the caller.
 */
public class AssetServiceImpl implements AssetService {

    /**
     * A repository initialization failure is printed and swallowed. The service object is still
     * built, and later calls go to whatever getInstance returns.
     */
    public AssetServiceImpl() {

		try {
			AssetRepository.initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The AssetService has a default list of device types it
     * supports.  This method returns that list.
     *
     * @return The list of supported device types.
     */
    public DeviceType[] getAssetTypes() {

		return AssetRepository.getInstance().getAssetTypes();
    }

    /**
     * Search the Asset data using the default locale.
     *
     * @param assetQuery Perform search using this query.
     * @param searchString match a substring.
     *
     * @return A list of devices that match the search string
     *         or throw an AssetException on error.
     *
     */
    public ElementSummary[] searchAssets(AssetQuery assetQuery,
                                         String searchString)
						throws AssetException,
						IdentityException,
						RemoteException {

		// This overload uses the default locale of the JVM running the service, not that of the
		// remote caller.
		return AssetRepository.getInstance().searchAssets(assetQuery, searchString, Locale.getDefault());
    }

    /**
     * Search the Asset data using the given locale.
     *
     * @param assetQuery Perform search using this query.
     * @param searchString match a substring.
     * @param locale
     *
     * @return A list of devices that match the search string
     *         or throw an AssetException on error.
     *
     */
    public ElementSummary[] searchAssets(AssetQuery assetQuery,
                                         String searchString,
										 Locale locale)
						throws AssetException,
						IdentityException,
						RemoteException {

		return AssetRepository.getInstance().searchAssets(assetQuery, searchString, locale);
    }

    /**
     * Get the list of assets in the system
     *
     * @return array of assets.
     *
     */
    public ElementSummary[] getAssets(AssetQuery query)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getAssets(query);
	}

    /**
     * Get the an asset for the given identity
     *
     * @param identity
     *
     * @return The asset as summary
     *
     */
    public ElementSummary[] getAssets(Identity identity)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getAssets(identity);
	}

	/**
	 * Returns a list of assets satisfying the given identity and device flavor
	 *
	 * @param identity  (Pattern) that is matched when searching assets.
	 * @param flavor
	 *
	 * @return List of assets.
	 *
	 * @throws AssetException
	 * @throws IdentityException
	 * @throws RemoteException
	 */
    public ElementSummary[] getAssets(Identity identity, DeviceFlavor flavor)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getAssets(identity, flavor);
	}

	/**
	 * Returns a list of assets satisfying the given identity and device type
	 *
	 * @param identity  (Pattern) that is matched when searching assets.
	 * @param type
	 *
 	 * @return List of assets.
	 *
	 * @throws AssetException
	 * @throws IdentityException
	 * @throws RemoteException
	 */
    public ElementSummary[] getAssets(Identity identity, DeviceType type)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getAssets(identity, type);
	}

    /**
     * Get the an asset for the given identity
     *
     * @param identity (Pattern) matching the asset.
     *
     * @return The asset
     *
     */
    public AssetDetails getAssetDetails(Identity identity)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getAssetDetails(identity);
	}

    /**
     * Delete an asset
     *
     * @param identity (Pattern) , the asset
     *
     */
    public void deleteAsset (Identity identity)
						throws AssetException,
						IdentityException,
						RemoteException {
		AssetRepository.getInstance().deleteAsset(identity);
	}

    /**
     * Get components belonging to an asset
     *
     * @param identity the asset
     *
     * @return List of Component ids
     */
    public ElementSummary[] getComponents(Identity identity)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getComponents(identity);
	}

    /**
     * Get components belonging to an asset
     *
     * @param identity
     * @param type
     *
     * @return List of Component ids
     */
    public ElementSummary[] getComponents(Identity identity, ElementType type)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getComponents(identity, type);
	}

    /**
     * Get a component's properties
     *
     * @param identity the component
     *
     * @return component properties
     */
    public ElementDetails getComponentDetails(Identity identity)
						throws AssetException,
						IdentityException,
						RemoteException {
		// Component details come from the repository's FRU details lookup.
		return AssetRepository.getInstance().getFruDetails(identity);
	}

    public AssetAnnotation getAssetAnnotation(Identity identity)
                        throws RemoteException, AssetException, IdentityException{
		return AssetRepository.getInstance().getAssetAnnotation(identity);
	}

    public void setAssetAnnotation(Identity identity, AssetAnnotation annotation)
                        throws RemoteException, IdentityException{
		AssetRepository.getInstance().setAssetAnnotation(identity, annotation);
	}

    public SAP getSAP(Identity identity) throws RemoteException, AssetException {
		return AssetRepository.getInstance().getSAP(identity);
	}

    public void setSAP(Identity identity, SAP sap) throws RemoteException, AssetException {
		AssetRepository.getInstance().setSAP(identity, sap);
	}

    public SAP getSAP(DeviceType type) throws AssetException {
		return AssetRepository.getInstance().getSAP(type);
	}

    public void setSAP(DeviceType type, SAP sap) throws AssetException {
		AssetRepository.getInstance().setSAP(type, sap);
	}

	/**
	 * Launches the given support application on the given display.
	 */
	public int launchSAP(SAP sap, String dispStr) throws AssetException {

		// Launching goes through the static repository method and does not use the singleton
		// instance.
		return AssetRepository.launchSupportApp(sap, dispStr);
	}

	/**
	 * Launches the support application of the given asset on the given display.
	 */
	public int launchSAP(Identity identity, String dispStr) throws AssetException {

		// The support application is resolved from the asset's identity inside the repository
		// before launch.
		return AssetRepository.launchSupportApp(identity, dispStr);
	}

    public SAP getSAP(String product) throws AssetException {
		return AssetRepository.getInstance().getSAP(product);
	}

    public SAP[] getSAPs() throws AssetException {
		return AssetRepository.getInstance().getSAPs();
	}

    public SAP[] getSAPs(DeviceFlavor flavor) throws AssetException {
		return AssetRepository.getInstance().getSAPs(flavor);
	}

	public String getAppLocation(Identity id, boolean updateIdentity)
					throws IdentityException, AssetException, RemoteException  {
		// Resolved through a static repository method. Whether the identity is updated is left to
		// the repository and controlled by updateIdentity.
		return AssetRepository.getAppLocation(id, updateIdentity);
	}

	public void setSAP(SAP sap) throws AssetException {
		AssetRepository.getInstance().setSAP(sap);
	}

	public void deleteSAP(SAP sap) throws AssetException {
		AssetRepository.getInstance().deleteSAP(sap);
	}

	public DeviceType[] getDeviceTypesFor(String product) throws AssetException {
		return AssetRepository.getInstance().getDeviceTypesFor(product);
	}

	public void updateSAP(String product, String fileLoc, String version,
						DeviceFlavor flavor) throws AssetException {
		AssetRepository.getInstance().updateSAP(product, fileLoc, version, flavor);
	}

    public boolean isAssetMonitor(Identity id) throws RemoteException {
		return AssetRepository.getInstance().isAssetMonitor(id);
	}

    public boolean isAssetMonitor(DeviceType type) {
		return AssetRepository.getInstance().isAssetMonitor(type);
	}

    public boolean isAssetMonitor() {
		return AssetRepository.getInstance().isAssetMonitor();
	}

    public void setAssetMonitor(Identity id, boolean mon) throws RemoteException, IdentityException {
		AssetRepository.getInstance().setAssetMonitor(id, mon);
	}

    public void setAssetMonitor(DeviceType type, boolean mon) throws AssetException {
		AssetRepository.getInstance().setAssetMonitor(type, mon);
	}

    public void setAssetMonitor(boolean mon) throws AssetException {
		AssetRepository.getInstance().setAssetMonitor(mon);
	}

    public ElementConnectivity[] getPorts(Identity identity)
						throws AssetException,
						IdentityException,
						RemoteException {
		return AssetRepository.getInstance().getPorts(identity);
	}
}
