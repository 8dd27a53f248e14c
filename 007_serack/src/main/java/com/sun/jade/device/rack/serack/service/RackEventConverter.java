package com.sun.jade.device.rack.serack.service;

import com.sun.jade.cim.bean.CIM_LogicalDevice;
import com.sun.jade.cim.bean.StorEdgeRack_AdminDomain;
import com.sun.jade.cim.bean.StorEdgeRack_SCSIController;
import com.sun.jade.cim.util.CIMBean;
import com.sun.jade.device.protocol.agent.AgentEvent;
import com.sun.jade.device.protocol.agent.AgentEventConverter;
import com.sun.jade.device.protocol.agent.ConversionHelper;
import com.sun.jade.device.util.DeviceClass;
import com.sun.jade.device.util.DeviceReport;
import com.sun.jade.message.MessageCode;
import com.sun.jade.util.log.Report;
import com.sun.jade.util.unittest.UnitTest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Converts rack-level agent events into CIM bean updates, posted state-change, addition and
 * removal events, and alerts. Each event is routed by its type, or by its original event's type
 * when the event is derived.
 */
public class RackEventConverter extends AgentEventConverter {
   /**
    * Selectors for the five-argument populateDeviceClass. Only their distinctness matters; an
    * unmatched value is only logged.
    */
   private static final int PACKAGE = 1;
   private static final int FRU = 2;
   private static final int LOCATION = 3;
   private static final int ENDPOINT = 4;

    /**
     * Only management level "D" is converted. A null or other level is logged and skipped.
     * DiagnosisStatus and unknown types are logged but change nothing.
     */
    public static void translateEvent(AgentEvent event, String deviceID,
                               String targetIP)
    {
        String levelStr = event.getManagementLevel();

        if("D".equals(levelStr)) {
            String eventType = event.getEventType();

            // A derived event is dispatched on its original event's type, so its own type is
            // ignored.
            if (event.isDerived()) {
                AgentEvent origEvent = event.getOriginalEvent();
                eventType = origEvent.getEventType();
            }
            if("StateChange".equals(eventType)) {
                convertStateChangeEvent(event, deviceID, targetIP);

            } else if("ComponentAddition".equals(eventType)) {
                convertComponentAdditionEvent(event, deviceID);

            } else if("ComponentRemoval".equals(eventType)) {
                convertComponentRemovalEvent(event, deviceID);

            } else if("CommunicationStateChange".equals(eventType)) {
                convertCommunicationStateChangeEvent(event, deviceID, targetIP);

            } else if("DiagnosisStatus".equals(eventType)) {
                Report.debug.log("Unhandled event type: " + eventType +
                                 " from " + deviceID);
            } else {
                Report.debug.log("Event " + event.getEventID() + " from " +
				 deviceID + " is of an unknown type: " +
				 eventType);
            }
        } else {
            Report.debug.log("Skipping conversion, not a rack level event: " +
                             levelStr);
        }
    }

    /**
     * Handles all actions required for a device level state change.
     *
     * @param event The event to be converted.
     * @param deviceID The device ID of the device.
     * @param targetIP The target IP or SOAP Proxy IP of the device.
     *
     * @return the object path of the changed bean, or null if none was
     * created.
     */
    private static String convertStateChangeEvent(AgentEvent event,
            String deviceID, String targetIP) {
        String objectPath = null;

        // Retrieve the report fragment in the event and create the translator.
        RackEventTranslator translator =
            new RackEventTranslator(deviceID, event.getPayload());
        // Need to determine the element ID
        String elementId = determineElementID(event, translator);

	// The other payload elements are stored even when no bean is built for this element. Only a
	// missing element ID skips them.
	if (elementId != null) {
            // From the element ID, determine the category.
            String category = ConversionHelper.getElementCategory(elementId);

            // From the element ID, determine the element index.
            int index = ConversionHelper.getElementIndex(elementId);

            // If the category specified is a "fru", then it is a real FRU,
            // or it might be fronted by a logical device, such as the SP.
            // In this case, determine what type of device it is from the
            // payload. For example, a fru could be a logical
            // category or the explicit category such as powerUnit.
            if("fru".equals(category)) {
                // A generic fru is resolved to its payload fruType. For example, "fru.1" with
                // fru.1.fruType "switch" becomes category "switch", which then picks the builder
                // and the topic suffix.
                category = translator.getFruType(index);
            }

            // Build the bean based on the information in the payload.
            CIMBean bean = createBean(translator, category, index);

            if (bean!= null) {
                // This path is both the return value and the alert key. The prior bean is fetched
                // before the new one is stored, so the posted event compares the previously
                // persisted state with this one.
                objectPath = bean.getCIMObjectPath().toString();
                // Retrieve the prior bean
                CIMBean priorBean = PersistenceHelper.retrieveBean(bean);

                // Persist the new bean to the database.
                PersistenceHelper.storeBean(bean);

                // postStateChangeEvent
                AgentEventConverter.
                    postStateChangeEvent(event,
                                         event.getTopic() +".array.serack."+
                                         category,
                                         priorBean, bean);

		// A rising state is treated as recovery. It clears an open alert even when the event is
		// not actionable.
		boolean healed = isHealed(event);

                if (event.isActionable(true) || healed) {
		    convertStateChangeAlert(event, deviceID, objectPath,
					    category, healed, targetIP);
                }
            } else {
                Report.error.log("Unable to create a bean for " + elementId);
            }

            // Now let's update all the other beans found in the payload
            updateBeans(event, translator, elementId);
        } else {
	    // For a non-derived event the original caption is logged as "null".
	    String origCaption = null;

	    if (event.isDerived()) {
		origCaption =
		    event.getOriginalEvent().getCaption();
	    }

	    Report.error.log("Could not determine an element ID for event " +
			     event.getEventID() +
			     " from " + deviceID +
			     " Caption = " + event.getCaption() +
			     " Original Caption = " + origCaption +
			     " The reverse lookup for a component key into the" +
			     " report fragment is failing, or the report" +
			     " fragment is missing from this event.");
        }
        return objectPath;
    }


    /**
     * Posts a create alert, or a clear alert when healed, on
     * ".alert.<action>.device.array.serack.<category>". For example, healed with category "switch"
     * gives ".alert.clear.device.array.serack.switch".
     */
    private static void convertStateChangeAlert(AgentEvent event,
                                                String deviceID,
                                                String objectPath,
                                                String category,
						boolean healed,
                                                String targetIP)
    {
	String action = "create";
	String alertID = null;

	if (healed) {
	    action = "clear";
	    // A clear is posted only when an open alert existed for this object path; otherwise
	    // nothing is sent.
	    alertID = clearAlert(objectPath);

	    if (alertID == null) {
		return;
	    }
	}

	String [] subs;

	// The cleared alert's ID is the second substitution, after the event ID.
	if (alertID != null) {
	    subs = new String[] { event.getEventID(), alertID };
	} else {
	    subs = new String[] { event.getEventID() };
	}
	// The same message code and severity are used for create and clear.
	int severity = 7;
	String topic =
	    ".alert." + action + ".device.array.serack." +
	    category;

	Report.debug.log("About to call postStateChangeAlert, topic = " +
			 topic);
	postStateChangeAlert(event, topic,
			     objectPath,
			     new MessageCode("event.storage.serack.event",
					     severity),
			     subs,
			     targetIP);
    }

    /**
     * Handles all actions required for a component addition.
     *
     * @param event The event to be converted.
     * @param deviceID The device ID of the device.
     */
    private static void convertComponentAdditionEvent(AgentEvent event,
            String deviceID) {
        // The cast requires generateBeans to yield an ArrayList. All beans, including the admin
        // domain, are stored first, and only then is the admin domain dropped from the posted set.
        // An empty list still gives a one-element array holding null.
        ArrayList fragments = (ArrayList)generateBeans(event, deviceID);

        if (fragments != null) {
            // Persist the beans to the database.
            PersistenceHelper.storeBeans(
                        (CIMBean [])fragments.toArray(new CIMBean[1]));
            // The admin domain is not part of the posted event.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof StorEdgeRack_AdminDomain) {
                    fragments.remove(i);
                }
            }

            CIMBean [] beans =
                (CIMBean [])fragments.toArray(new CIMBean[1]);

	    // The topic starts with the original event's topic when derived. If no element ID is
	    // found, the category suffix is the text "null".
	    StringBuffer topicBuff = new StringBuffer();
	    if (event.isDerived()) {
		topicBuff.append(event.getOriginalEvent().getTopic());
	    } else {
		topicBuff.append(event.getTopic());
	    }
	    topicBuff.append(".array.serack." +
			     determineCategory(event, deviceID));
            MessageCode message =
                new MessageCode("event.storage.serack.insert", 1);

            postComponentAdditionEvent(event, topicBuff.toString(),
                    message, beans);
        } else {
            Report.debug.log("Unable to generate CIMBeans for a component " +
                             "add event.");
        }
    }

    /**
     * Handles all actions required for a component removal.
     *
     * @param event The event to be converted.
     * @param deviceID The device ID of the device.
     */
    private static void convertComponentRemovalEvent(AgentEvent event,
            String deviceID) {
        // On removal only logical devices are re-stored, and null entries fail the instanceof
        // test. Unlike addition, every generated bean is posted. A null result is silently
        // ignored.
        ArrayList fragments = (ArrayList)generateBeans(event, deviceID);

        if (fragments != null) {
            CIMBean [] beans;

            beans = (CIMBean [])fragments.toArray(new CIMBean[1]);
            for (int i = 0; i < beans.length; i++) {
                if (beans[i] instanceof CIM_LogicalDevice) {
                    PersistenceHelper.storeBean(beans[i]);
                }
            }
	    StringBuffer topicBuff = new StringBuffer();
	    if (event.isDerived()) {
		topicBuff.append(event.getOriginalEvent().getTopic());
	    } else {
		topicBuff.append(event.getTopic());
	    }
	    topicBuff.append(".array.serack." +
			     determineCategory(event, deviceID));
            MessageCode message =
                new MessageCode("event.storage.serack.removal", 1);

            postComponentRemovalEvent(event, topicBuff.toString(),
                    message, beans);
        }
    }

    /**
     * Handles all actions required for a communication state change.
     *
     * @param event The event to be converted.
     * @param deviceID The device ID of the device.
     * @param targetIP The target IP or SOAP Proxy IP of the device.
     */
    private static void convertCommunicationStateChangeEvent(AgentEvent event,
                                       String deviceID, String targetIP) {
        // Retrieve the report fragment in the event and create the translator.
        RackEventTranslator translator =
            new RackEventTranslator(deviceID, event.getPayload());

        // Unlike a state change, no element is skipped afterwards, so this event's own element is
        // stored through updateBeans too. That happens even when no element ID is found, but not
        // when the package class cannot be loaded.
        String elementId = determineElementID(event, translator);
        AgentEvent origEvent = event.getOriginalEvent();
        String eventDevice = null;

        if (origEvent != null) {
            eventDevice = origEvent.getEventDevice();
        }
        // The category is used as parsed; a generic fru is not resolved here.
        if (elementId != null) {
            // From the element ID, determine the category.
            String category = ConversionHelper.getElementCategory(elementId);

            // From the element ID, determine the element index.
            int index = ConversionHelper.getElementIndex(elementId);

            // Build the bean based on the information in the payload.
            CIMBean bean = createBean(translator, category, index);

            if (bean!= null) {
                // Use the bean as a handle to find its physical packages.
                Collection beans = null;

                try {
                    // If the package class is missing, the method returns before updateBeans, so
                    // no payload beans are stored.
                    Class physpkgClass =
                        Class.forName("com.sun.jade.cim.bean." +
                                      "StorEdgeRack_PhysicalPackage");

                    beans = PersistenceHelper.getAssociatedBeans(physpkgClass,
                                                                 bean);
                } catch (ClassNotFoundException cnfe) {
                    Report.error.log("Could not find com.sun.jade.cim.bean." +
                                     "StorEdgeRack_PhysicalPackage");
                    return;
                }
                if (beans!= null && beans.size() > 0) {
                    // A SCSI controller is preferred. Otherwise the last package in iteration
                    // order is used.
                    CIMBean phypkg = null;

                    // Get SCSIController, or else the last package found.
                    Iterator iter = beans.iterator();
                    while(iter.hasNext()) {
                        phypkg = (CIMBean)iter.next();
                        if(phypkg instanceof StorEdgeRack_SCSIController) {
                            break;
                        }
                    }
                    // Find the logical devices associated with this package.
                    beans = PersistenceHelper.getAllAssociatedBeans(phypkg);
                    // The first logical device found stands for the element. Its path becomes the
                    // alert key instead of the element's own path.
                    if (beans != null && beans.size() > 0) {
                        CIM_LogicalDevice ld = null;
                        Iterator biter = beans.iterator();

                        while(biter.hasNext()) {
                            Object tmp = null;

                            tmp = biter.next();
                            if(tmp instanceof CIM_LogicalDevice) {
                                ld = (CIM_LogicalDevice)tmp;
                                break;
                            }
                        }
                        if (ld != null) {
			    String hackObjectPath =
			        ld.getCIMObjectPath().toString();
                            String componentType =
                               translator.getComponentType(elementId);

                            // set Bean's State.
			    AgentEventConverter.
			        postStateChangeEvent(event,
						     ".state.update.device.array.serack."+
						     componentType,
						     ld, ld);

			    // The posted state change passes the same device as prior and new. An actionable
			    // event raises an alert; otherwise any open alert on that device is cleared.
			    if (event.isActionable()) {
			        convertStateChangeAlert(event, deviceID,
						        hackObjectPath,
						        category, false, targetIP);
			    } else {
			        clearAlert(hackObjectPath);
			    }
                        }

                    } else  {
                            Report.error.log("No associated beans were " +
                                         "found for \n" +
                                         phypkg.toBeanXML());
                    }
                } else {
                    Report.error.log("No PhysicalPackages were found for " +
                                     "\n" + bean.toBeanXML());
                }
            }
        }
        // Lets just call updateBean with a fake "no-op" elementID parameter
        updateBeans(event, translator, "none");

    }

    /*
     * Private Methods
     */

    /**
     * Scan the RackTranslator object that was created from the payload and
     * create beans for all portions of the report fragment except the
     * skipped element.
     *
     * @param event The SeaMonkey event.
     * @param translator The RackTranslator object that was created based on
     * the payload.
     * @param elementIDtoSkip To prevent possibly creating two beans for
     * the same element ID, we will need to skip over that element ID.
     */
    private static void updateBeans(AgentEvent event,
                                    RackEventTranslator translator,
                                    String elementIDtoSkip) {
        // elementIDtoSkip must not be null. Callers pass the event's element ID, or "none" to skip
        // nothing. A payload without elements stores nothing.
        Vector elements = translator.getElements();

        if (elements != null) {
            for (int i = 0; i < elements.size(); i++) {
                String elementID = (String)elements.get(i);

                if (!elementIDtoSkip.equals(elementID)) {
		    // From the element ID, determine the category.
		    String category =
                        ConversionHelper.getElementCategory(elementID);

		    // From the element ID, determine the element index.
		    int index = ConversionHelper.getElementIndex(elementID);

		    // Build the bean based on the information in the payload.
		    CIMBean bean = createBean(translator, category, index);

		    Report.debug.log("Creating other beans in payload, Bean" +
				     " = " + bean);

		    // A null bean is logged but not stored.
		    if (bean != null) {
			PersistenceHelper.storeBean(bean);
		    }
		}
            }
        }
    }

    /**
     * Return the element ID in the payload that corresponds to the event.
     * Lun and fcPort components are used directly, as are communication
     * events. Otherwise a key and value are derived from the original
     * event's caption and the payload elements are searched for an element
     * whose property with that key equals the value.
     *
     * @param event The SeaMonkey event
     * @param translator The translator wrapping the report fragment
     *
     * @return String representing the element ID, or null if none matched.
     */
    private static String determineElementID(AgentEvent event,
                                             RackEventTranslator translator) {
        String elementId = null;
        // getCaptionComponent must return non-null here. Lun and fcPort component IDs are element
        // IDs as they stand, with no payload search.
        String caption = event.getComponent();
        String captionType =
            ConversionHelper.getCaptionComponent(caption, 1);
        if(captionType.equalsIgnoreCase("lun")) {
            elementId = caption;
        } else if(captionType.equalsIgnoreCase("fcPort")) {
            elementId = caption;
        } else {
            AgentEvent origEvent = event.getOriginalEvent();

            // Need an event to work with
            if (origEvent == null) {
                Report.error.log("Received a slot event, but no original " +
                        "event is specified.");
                return null;
            }
            String eventDevice = origEvent.getEventDevice();
            String eventType = origEvent.getEventType();
            String origCaption = null;
            String key = null;
            String value = null;

            /*
             * If it is a communication state change the device
             * is already available in the elementID.
            */
            if ("CommunicationStateChange".equals(eventType)) {
		Report.debug.log("Communication event elementID is " +
				 caption);
                // For communication events the component is returned without checking that the
                // payload holds it.
                return caption;
            } else {
                /*
                 * DSP captions have the form x.idx; t3, 6020 and 6120
                 * captions carry the index directly.
                 */
                if ("t3".equalsIgnoreCase(eventDevice) ||
                    "DSP".equalsIgnoreCase(eventDevice) ||
                    "6020".equalsIgnoreCase(eventDevice) ||
                    "6120".equalsIgnoreCase(eventDevice)) {
                    origCaption = origEvent.getCaption();

                    // Takes the text after the first dot: "x.3" gives "3", and "x." gives the
                    // empty string. A caption with no dot or a leading dot leaves value null.
                    if("DSP".equalsIgnoreCase(eventDevice)) {
                        int len, indx;
                        // Code to extract the idx from x.idx format.
                        indx = origCaption.indexOf('.');
                        len = origCaption.length();

                        if (indx > 0 && indx < len) {
                            value = origCaption.substring(indx + 1);
                        }
                    } else {
                        value = ConversionHelper.getCaptionIndex(origCaption);
                    }
                    // Without an index there is no key to search on, so the lookup gives up.
                    if (value != null) {
                        key = "fruId";
                    } else {
                        Report.debug.log("Received a " + eventDevice +
                                " event that identified " + origCaption +
                                " as the caption");
                        return null;
                    }
                } else {
		    origCaption = origEvent.getCaption();

                    String ctype =
                        ConversionHelper.getCaptionSubject(origCaption);

                    // Ports are matched on "<target>:<index>"; target "n1" and index "4" give
                    // "n1:4".
                    if ("port".equals(ctype)) {
                        String nodeId = origEvent.getTarget();
                        String idx = ConversionHelper.getCaptionIndex(origCaption);

                        value = nodeId+":"+idx;
                        key = "nodeId";
                    } else  {
                       // determine what number it is.
                       value = Integer.toString(
                        ConversionHelper.getSlotIndex(event.getCaption()));
                       // The slot index comes from this event's caption, not the original's.
                       key = "fruSlot";
                    }
                }

                /*
                 * Reverse lookup: find the payload element whose property
                 * named by key equals value.
                 */
                Vector elements = translator.getElements();

                Report.debug.log("Searching instrumentation data for a key named: " +
                        key + " that equals: " + value);
                // The comparison is exact and case-sensitive, and the first match in payload order
                // wins. If nothing matches, null is returned.
                for (int i = 0; i < elements.size(); i++) {
                    String tmpValue = translator.getPropertyValue((String)elements.get(i), key);

                    if (tmpValue!= null && tmpValue.equals(value)) {
                        return (String)elements.get(i);
                    }
                }
            }
        }
        return elementId;
    }

    /**
     * Build a DeviceClass report from the part of the report fragment that
     * belongs to the event's element and convert it into beans.
     */
    private static Collection generateBeans(AgentEvent event, String deviceID) {
        // Retrieve the report fragment in the event and create the translator.
        RackEventTranslator translator =
            new RackEventTranslator(deviceID, event.getPayload());

        // The tree is report > model > SystemView > element. An element gets a package with FRU
        // and Location, or an endpoint for fcPort.
        DeviceClass dc = new DeviceClass();
        dc.setClassName("report");
        dc.setProperty("ReturnCode", "OK");

        // The prefix and package match the StorEdgeRack_ bean classes in com.sun.jade.cim.bean
        // that this class handles.
        DeviceClass model = dc.newSubInstance();
        model.setClassName("model");
        model.setProperty("schema", "CIM2.5");
        model.setProperty("view", "system");
        model.setProperty("type", "rack");
        model.setProperty("prefix", "StorEdgeRack");
        model.setProperty("package", "com.sun.jade.cim.bean");

        DeviceClass systemView = model.newSubInstance();
        systemView.setClassName("SystemView");

        // Need to determine the element ID
        String elementId = determineElementID(event, translator);
        if (elementId == null) {
            return null;
        }

        // From the element ID, determine the category.
        String category = ConversionHelper.getElementCategory(elementId);

        // From the element ID, determine the element index.
        int index = ConversionHelper.getElementIndex(elementId);

        // Need to create one that has PhysicalPackage and one that has
        // FRU and one that has Location to the system view
        DeviceClass rvfru = systemView.newSubInstance();
        populateDeviceClass(translator, rvfru, category, index);

        if (rvfru!= null) {
            // category must be non-null here. fcPort gets only a protocol endpoint and lun gets no
            // children.
            if (category.equalsIgnoreCase("fcPort")) {
                DeviceClass ep = rvfru.newSubInstance();
                populateDeviceClass(translator, ep, category, index,
                        ENDPOINT);
            } else if (!category.equalsIgnoreCase("lun")) { 
                // If NOT POR or LUN, chain stuff off of phy pkg, fru, loc
                DeviceClass pkg = rvfru.newSubInstance();
                populateDeviceClass(translator, pkg, category, index,
                        PACKAGE);

                if (pkg != null) {
                    DeviceClass fru = pkg.newSubInstance();
                    populateDeviceClass(translator, fru, category, index,
                            FRU);

                    DeviceClass location = pkg.newSubInstance();
                    populateDeviceClass(translator, location, category, index,
                        LOCATION);
                }
            }
            String dcObjectXML = dc.toXML();

        
            DeviceReport report = new DeviceReport(dcObjectXML);

            // The '.toBeans()' call below turns the report into the beans
            // for the element and its related PhysicalPackage, FRU, and
            // Location.
            return report.toBeans();
        }
        return null;
    }

    /**
     * Populate the DeviceClass for the component of the given category.
     * @param translator
     * @param dc
     * @param category
     * @param index
     */
    private static void populateDeviceClass(RackEventTranslator translator,
                                            DeviceClass dc,
                                            String category, int index)
    {
	// A null category leaves dc untouched.
	if (category != null) {
	    // A fru is resolved first, so a fru whose fruType is "switch" goes to updateSwitch.
	    if ("fru".equals(category)) {
		category = translator.getFruType(index);
	    }

	    // Exact names are tested before the prefix forms. "powerUnit" and "psu*" share one
	    // builder, as do "slice" and "volume*".
	    if ("sp".equals(category)) {
		translator.updateServiceProcessor(dc, category, index);
	    } else if ("ve".equals(category)) {
		translator.updateVirtualizationEngine(dc, category, index);
	    } else if ("powerUnit".equals(category)) {
		translator.updatePowerSupply(dc, category, index);
	    } else if ("diskDrive".equals(category)) {
		translator.updateDiskDrive(dc, category, index);
	    } else if ("loopCard".equals(category)) {
		translator.updateLoopController(dc, category, index);
	    } else if ("controllerCard".equals(category)) {
		translator.updateSCSIController(dc, category, index);
	    } else if ("midplane".equals(category)) {
		translator.updateMidplaneDevice(dc, category, index);
	    } else if ("switch".equals(category)) {
		translator.updateSwitch(dc, category, index);
	    } else if ("fcPort".equals(category)) {
		translator.updateFibrePort(dc, index);
	    } else if ("lun".equals(category)) {
		translator.updateVolume(dc, index);
	    } else if ("slice".equals(category)) {
		translator.updateLogicalDisk(dc, index, category);
	    } else if ("slot".equals(category)) {
		translator.updateSlot(dc, index);
	    } else if ("info".equals(category)) {
		translator.updateAdminDomain(dc);
	    } else if (category.startsWith("SFC")) {
		translator.updateSwitchFabricController(dc, category, index);
	    } else if (category.startsWith("SRC")) {
		translator.updateStorageResourceController(dc, category, index);
	    } else if (category.startsWith("SIO")) {
		translator.updateStorageIOController(dc, category, index);
	    } else if (category.startsWith("MIC")) {
		translator.updateManagementInterfaceController(dc, category,
							       index);
	    } else if (category.startsWith("psu")) {
		translator.updatePowerSupply(dc, category, index);
	    } else if (category.startsWith("volume")) {
		translator.updateLogicalDisk(dc, index, category);
	    } else {
		Report.debug.log("Unknown component type: " + category);
	    }
	}
    }


    /**
     * This overloaded method populates a given PhysicalPackage, FRU,
     * Location, or ProtocolEndpoint.
     *
     * @param translator
     * @param dc
     * @param category
     * @param index
     * @param variantType
     */
    private static void populateDeviceClass(RackEventTranslator translator,
                                            DeviceClass dc,
                                            String category, int index,
                                            int variantType)
    {
	// The fru is resolved the same way as in the four-argument overload, so each variant sees the
	// concrete type.
	if ("fru".equals(category)) {
	    category = translator.getFruType(index);
	}
	switch (variantType) {
	case PACKAGE:
	    translator.updatePhysicalPackage(dc, category, index, null);
	    break;
	case FRU:
	    translator.updateFRU(dc, category, index);
	    break;
	case LOCATION:
	    translator.updateLocation(dc, category, index);
	    break;
	case ENDPOINT:
	    translator.updateProtocolEndpoint(dc, index);
	    break;
	default:
	    // Unknown variant.
	    Report.debug.log("Unknown component category: " + variantType);
	}
    }

    /**
     * Create a bean of the specified component category with the specified
     * component index.
     *
     * @param translator
     * @param category
     * @param index
     */
    private static CIMBean createBean(RackEventTranslator translator,
                                String category, int index)
    {
        // An unknown or null category reaches toBean with an unpopulated DeviceClass.
        DeviceClass dc = new DeviceClass();
        populateDeviceClass(translator, dc, category, index);

        CIMBean result = null;
        if (dc!= null) {
            result = dc.toBean();
        }
        return result;
    }

    /**
     * Determine the category given the event.
     *
     * @param event
     * @param deviceID
     *
     * @return Component category for the component described by underlying
     * event of the given event object.
     */
    private static String determineCategory(AgentEvent event, String deviceID)
    {
	// Each call parses the payload again into a new translator.
	return (determineCategory(event,
				  new RackEventTranslator(deviceID,
							  event.getPayload())));
    }

    /**
     * Determine the category given the event.
     *
     * @param event
     * @param translator
     *
     * @return Component category for the component described by underlying
     * event of the given event object.
     */
    private static String determineCategory(AgentEvent event,
					    RackEventTranslator translator)
    {
        String category = null;

        // Need to determine the element ID
        String elementId = determineElementID(event, translator);

        if (elementId != null) {
            // From the element ID, determine the element index.
            int index = ConversionHelper.getElementIndex(elementId);

            // From the element ID, determine the category.
            category = ConversionHelper.getElementCategory(elementId);

            // A fru maps to its fruType, and a slot to its dev-type. For example, slot.1 with
            // dev-type "switch" gives "switch". Other categories are returned as parsed. Without
            // an element ID the result is null.
            if ("fru".equals(category)) {
                category = translator.getFruType(index);
            } else if ("slot".equals(category)) {
		category = translator.getComponentType(elementId);
	    }
        }
        return category;
    }

    /**
     * Return true if the current state of the event, or of its original
     * event when derived, is greater than the prior state.
     */
    private static boolean isHealed(AgentEvent event) {
	// Only a strict rise counts as healed: prior 0 and current 1 is healed, while equal states are
	// not. A derived event is judged by its original's states.
	boolean healed = false;

	if (event.isDerived()) {
	    AgentEvent origEvent = event.getOriginalEvent();
	    if (origEvent.getCurrentState() > origEvent.getPriorState()) {
		healed = true;
	    }
	} else if (event.getCurrentState() > event.getPriorState()) {
	    healed = true;
	}
	return healed;
    }

    /**
     * Only prints a line; nothing is asserted.
     */
    public static class Test
        extends UnitTest
    {
        public void test() {
            System.out.println("Testing RackEventConverter");
        }
    }
}
