package com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.domainobjects;

import com.sun.jade.logic.mf.MF;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.api.ToplevelObject;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DomainObjectRepository;
import com.sun.netstorage.mgmt.esm.logic.domainmodel.impl.repository.DuplicateObjectException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A factory for domain objects.  Serves as the entry point for telling
 * the domain tier that there are new managed objects in the
 * system. This is the interface between the device tier and the
 * domain tier (the domain tier will know about the device tier
 * but not any of the implementation classes within the device tier,
 * notice below that the created domain object requires the corresponding
 * MF and not any of the actual implementation objects within the device
 * tier).
 */
public final class DomainObjectFactoryImpl
    implements DomainObjectFactory {

    /* The device type key. */
    private static final String DEV_TYPE_KEY = "type";

    /* Maps device class names to their creators. */
    private Map creatorTable = null;

    /* Our repository. */
    private DomainObjectRepository repository = null;

    /** Constructor.
     *
     * @param repository The repository where objects
     *        added to this factory must be made available
     *        to all.
     */
    public DomainObjectFactoryImpl(DomainObjectRepository repository) {
        this.repository = repository;
        // The repository must already be assigned, because every creator is built with it.
        // Swapping these lines would give the creators a null repository.
        Map tmpTable = new HashMap();
        initializeCreatorTable(tmpTable);
    }

    /**
     *  Creates a domain object corresponding to the given MF.
     *  @return ToplevelObject instance corresponding to the given MF.
     *  @param mf The MF to generate the domain object from
     *  @throws DuplicateObjectException if the object already exists.
     *  @throws DomainObjectConstructionException if the object cannot be created.
     */
    public ToplevelObject createDomainObject(MF mf)
        throws DuplicateObjectException, DomainObjectConstructionException {

        if (mf == null) {
            throw new IllegalArgumentException("mf == null");
        }

        ToplevelObject result = null;

        // The MF's class name is the lookup key and must match a table key exactly; for example,
        // "StorEdge9900_System" selects an ArrayCreator.
        String devType = getDevType(mf);

        DomainObjectCreator creator = (DomainObjectCreator)creatorTable.get(devType);

        // An unknown type fails with DomainObjectConstructionException rather than returning null.
        if (null == creator) {
            throw new DomainObjectConstructionException(
                "Unable to find construct domain object: Invalid type : " + devType);
        }

        try {
            result = creator.create(mf);
        } catch (Exception e) {
            // Creator failures, including DomainObjectConstructionException itself, are wrapped
            // again, so the original cause sits one level deeper.
            throw new DomainObjectConstructionException(
                "Error during create", e);
        }

        return result;
    }

    /**
     * Returns the device type.
     *
     * @return The device type as denoted by the MF.
     * @param mf The MF to grab the device from.
     * @throws DomainObjectConstructionException on all errors.
     */
    private String getDevType(MF mf) throws DomainObjectConstructionException {
        try {
            return mf.getClassName();
        } catch (RemoteException e) {
            throw new DomainObjectConstructionException(
                "Failure to retrieve device type from MF ", e);
        }
    }

    /**
     * Initializes the creator table.
     *
     * @param creatorTable The creator table
     */
    private void initializeCreatorTable(Map creatorTable) {
        // Each key gets its own creator instance, and all of them share the one repository. Five
        // array types map to ArrayCreator.
        creatorTable.put("StorEdgeT3_Cluster", new ArrayCreator(repository));
        creatorTable.put("StorEdgeArray_Cluster", new ArrayCreator(repository));
        creatorTable.put("StorEdge9900_System", new ArrayCreator(repository));
        creatorTable.put("StorEdge2600_Cluster", new ArrayCreator(repository));
        creatorTable.put("StorEdgeRack_AdminDomain", new ArrayCreator(repository));
        creatorTable.put("StorAdeSwitch_UnitaryComputerSystem", new SwitchCreator(repository));
        creatorTable.put("StorAdeHBA_System", new HostCreator(repository));
        creatorTable.put("CIM_UnitaryComputerSystem", new StorageCreator(repository));
        creatorTable.put("Test", new TestCreator(repository));

        // The field is set only after the table is filled, so creatorTable never refers to a
        // half-built map.
        this.creatorTable = creatorTable;
    }

    private boolean isTestProp(Properties props) {
        try {
            Object type = props.get(DEV_TYPE_KEY);
            if (type.equals("Test")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A create facade object.
     */
    public interface DomainObjectCreator {

        /**
         * Creates the domain object represented by the given MF.
         *
         * @param mf The mf to create the domain object from.
         * @return The (instance associated) domain object.
         * @throws DomainObjectConstructionException on all errors.
         */
        ToplevelObject create(MF mf) throws DomainObjectConstructionException;

    }

}
