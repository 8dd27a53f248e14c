/*
 * Maps the object names of one fabric-element MIB to their dotted OIDs and syntax codes, so SNMP
 * code in this package can refer to switch variables by name. A single static array of records is
 * built when the class initialises, and each constructed table passes that same array to the JDMK
 * support class. The array holds ten tables, each listed as a table record, then its entry record,
 * then its columns, followed by three scalar variables. The groups run from the highest OID prefix
 * down to the lowest, but columns inside a group are not in numeric order.
 */
package com.sun.jade.device.fcswitch.util.snmp;

import javax.management.snmp.SnmpOidRecord;

/**
 * Adds no lookup logic of its own; name and OID resolution come from the inherited support class.
 * Only the data loaded into that support class makes this table different from other MIB tables.
 */
public class FCFABRIC_ELEMENT_MIBOidTable
    extends com.sun.jdmk.snmp.SnmpOidTableSupport
    implements java.io.Serializable {

    /**
     * Every instance holds the same set of records, because each one loads the shared static array
     * rather than a copy built per instance.
     */
    public FCFABRIC_ELEMENT_MIBOidTable()  {
        // The name given to the base class labels the table as a whole; it is not one of the
        // record names in the array below.
        super("FCFABRIC_ELEMENT_MIB");
        // varList is a static initializer, so it is filled during class initialisation, before any
        // constructor body runs, and is never null here. Loading must follow the super call
        // because Java requires the base constructor to run first.
        loadMib(varList);
    }

    static SnmpOidRecord[] varList = {
       
new SnmpOidRecord("fcFxPortCapTable", "1.3.6.1.3.42.2.1.5.1", "TA"),
new SnmpOidRecord("fcFxPortCapEntry", "1.3.6.1.3.42.2.1.5.1.1", "EN"),
new SnmpOidRecord("fcFxPortCapCos", "1.3.6.1.3.42.2.1.5.1.1.9", "I"),
new SnmpOidRecord("fcFxPortCapRxDataFieldSizeMin", "1.3.6.1.3.42.2.1.5.1.1.8", "I"),
new SnmpOidRecord("fcFxPortCapMedia", "1.3.6.1.3.42.2.1.5.1.1.17", "I"),
new SnmpOidRecord("fcFxPortCapBaudRates", "1.3.6.1.3.42.2.1.5.1.1.16", "I"),
new SnmpOidRecord("fcFxPortCapRxDataFieldSizeMax", "1.3.6.1.3.42.2.1.5.1.1.7", "I"),
new SnmpOidRecord("fcFxPortCapBbCreditMin", "1.3.6.1.3.42.2.1.5.1.1.6", "I"),
new SnmpOidRecord("fcFxPortCapHoldTimeMin", "1.3.6.1.3.42.2.1.5.1.1.15", "I"),
new SnmpOidRecord("fcFxPortCapHoldTimeMax", "1.3.6.1.3.42.2.1.5.1.1.14", "I"),
new SnmpOidRecord("fcFxPortCapBbCreditMax", "1.3.6.1.3.42.2.1.5.1.1.5", "I"),
new SnmpOidRecord("fcFxPortCapClass3SeqDeliv", "1.3.6.1.3.42.2.1.5.1.1.13", "I"),
new SnmpOidRecord("fcFxPortCapFcphVersionLow", "1.3.6.1.3.42.2.1.5.1.1.4", "I"),
new SnmpOidRecord("fcFxPortCapFcphVersionHigh", "1.3.6.1.3.42.2.1.5.1.1.3", "I"),
new SnmpOidRecord("fcFxPortCapClass2SeqDeliv", "1.3.6.1.3.42.2.1.5.1.1.12", "I"),
new SnmpOidRecord("fcFxPortCapFxPortIndex", "1.3.6.1.3.42.2.1.5.1.1.2", "I"),
new SnmpOidRecord("fcFxPortCapStackedConnMode", "1.3.6.1.3.42.2.1.5.1.1.11", "I"),
new SnmpOidRecord("fcFxPortCapModuleIndex", "1.3.6.1.3.42.2.1.5.1.1.1", "I"),
new SnmpOidRecord("fcFxPortCapIntermix", "1.3.6.1.3.42.2.1.5.1.1.10", "I"),
new SnmpOidRecord("fcFxPortC3AcctTable", "1.3.6.1.3.42.2.1.4.3", "TA"),
new SnmpOidRecord("fcFxPortC3AcctEntry", "1.3.6.1.3.42.2.1.4.3.1", "EN"),
new SnmpOidRecord("fcFxPortC3OutOctets", "1.3.6.1.3.42.2.1.4.3.1.6", "C"),
new SnmpOidRecord("fcFxPortC3InOctets", "1.3.6.1.3.42.2.1.4.3.1.5", "C"),
new SnmpOidRecord("fcFxPortC3OutFrames", "1.3.6.1.3.42.2.1.4.3.1.4", "C"),
new SnmpOidRecord("fcFxPortC3InFrames", "1.3.6.1.3.42.2.1.4.3.1.3", "C"),
new SnmpOidRecord("fcFxPortC3AcctFxPortIndex", "1.3.6.1.3.42.2.1.4.3.1.2", "I"),
new SnmpOidRecord("fcFxPortC3AcctModuleIndex", "1.3.6.1.3.42.2.1.4.3.1.1", "I"),
new SnmpOidRecord("fcFxPortC3Discards", "1.3.6.1.3.42.2.1.4.3.1.7", "C"),
new SnmpOidRecord("fcFxPortC2AcctTable", "1.3.6.1.3.42.2.1.4.2", "TA"),
new SnmpOidRecord("fcFxPortC2AcctEntry", "1.3.6.1.3.42.2.1.4.2.1", "EN"),
new SnmpOidRecord("fcFxPortC2FrjtFrames", "1.3.6.1.3.42.2.1.4.2.1.9", "C"),
new SnmpOidRecord("fcFxPortC2FbsyFrames", "1.3.6.1.3.42.2.1.4.2.1.8", "C"),
new SnmpOidRecord("fcFxPortC2Discards", "1.3.6.1.3.42.2.1.4.2.1.7", "C"),
new SnmpOidRecord("fcFxPortC2OutOctets", "1.3.6.1.3.42.2.1.4.2.1.6", "C"),
new SnmpOidRecord("fcFxPortC2InOctets", "1.3.6.1.3.42.2.1.4.2.1.5", "C"),
new SnmpOidRecord("fcFxPortC2OutFrames", "1.3.6.1.3.42.2.1.4.2.1.4", "C"),
new SnmpOidRecord("fcFxPortC2InFrames", "1.3.6.1.3.42.2.1.4.2.1.3", "C"),
new SnmpOidRecord("fcFxPortC2AcctFxPortIndex", "1.3.6.1.3.42.2.1.4.2.1.2", "I"),
new SnmpOidRecord("fcFxPortC2AcctModuleIndex", "1.3.6.1.3.42.2.1.4.2.1.1", "I"),
new SnmpOidRecord("fcFxPortC1AcctTable", "1.3.6.1.3.42.2.1.4.1", "TA"),
new SnmpOidRecord("fcFxPortC1AcctEntry", "1.3.6.1.3.42.2.1.4.1.1", "EN"),
new SnmpOidRecord("fcFxPortC1OutFrames", "1.3.6.1.3.42.2.1.4.1.1.9", "C"),
new SnmpOidRecord("fcFxPortC1InFrames", "1.3.6.1.3.42.2.1.4.1.1.8", "C"),
new SnmpOidRecord("fcFxPortC1ConnTime", "1.3.6.1.3.42.2.1.4.1.1.7", "C"),
new SnmpOidRecord("fcFxPortC1FrjtFrames", "1.3.6.1.3.42.2.1.4.1.1.6", "C"),
new SnmpOidRecord("fcFxPortC1FbsyFrames", "1.3.6.1.3.42.2.1.4.1.1.5", "C"),
new SnmpOidRecord("fcFxPortC1OutConnections", "1.3.6.1.3.42.2.1.4.1.1.4", "C"),
new SnmpOidRecord("fcFxPortC1InConnections", "1.3.6.1.3.42.2.1.4.1.1.3", "C"),
new SnmpOidRecord("fcFxPortC1Discards", "1.3.6.1.3.42.2.1.4.1.1.12", "C"),
new SnmpOidRecord("fcFxPortC1AcctFxPortIndex", "1.3.6.1.3.42.2.1.4.1.1.2", "I"),
new SnmpOidRecord("fcFxPortC1OutOctets", "1.3.6.1.3.42.2.1.4.1.1.11", "C"),
new SnmpOidRecord("fcFxPortC1InOctets", "1.3.6.1.3.42.2.1.4.1.1.10", "C"),
new SnmpOidRecord("fcFxPortC1AcctModuleIndex", "1.3.6.1.3.42.2.1.4.1.1.1", "I"),
new SnmpOidRecord("fcFxPortErrorTable", "1.3.6.1.3.42.2.1.3.1", "TA"),
new SnmpOidRecord("fcFxPortErrorEntry", "1.3.6.1.3.42.2.1.3.1.1", "EN"),
new SnmpOidRecord("fcFxPortDelimiterErrors", "1.3.6.1.3.42.2.1.3.1.1.9", "C"),
new SnmpOidRecord("fcFxPortInvalidCrcs", "1.3.6.1.3.42.2.1.3.1.1.8", "C"),
new SnmpOidRecord("fcFxPortInvalidTxWords", "1.3.6.1.3.42.2.1.3.1.1.7", "C"),
new SnmpOidRecord("fcFxPortPrimSeqProtoErrors", "1.3.6.1.3.42.2.1.3.1.1.6", "C"),
new SnmpOidRecord("fcFxPortSigLosses", "1.3.6.1.3.42.2.1.3.1.1.5", "C"),
new SnmpOidRecord("fcFxPortOlsOuts", "1.3.6.1.3.42.2.1.3.1.1.14", "C"),
new SnmpOidRecord("fcFxPortOlsIns", "1.3.6.1.3.42.2.1.3.1.1.13", "C"),
new SnmpOidRecord("fcFxPortSyncLosses", "1.3.6.1.3.42.2.1.3.1.1.4", "C"),
new SnmpOidRecord("fcFxPortLinkResetOuts", "1.3.6.1.3.42.2.1.3.1.1.12", "C"),
new SnmpOidRecord("fcFxPortLinkFailures", "1.3.6.1.3.42.2.1.3.1.1.3", "C"),
new SnmpOidRecord("fcFxPortLinkResetIns", "1.3.6.1.3.42.2.1.3.1.1.11", "C"),
new SnmpOidRecord("fcFxPortErrorFxPortIndex", "1.3.6.1.3.42.2.1.3.1.1.2", "I"),
new SnmpOidRecord("fcFxPortErrorModuleIndex", "1.3.6.1.3.42.2.1.3.1.1.1", "I"),
new SnmpOidRecord("fcFxPortAddressIdErrors", "1.3.6.1.3.42.2.1.3.1.1.10", "C"),
new SnmpOidRecord("fcFxlogiTable", "1.3.6.1.3.42.2.1.2.4", "TA"),
new SnmpOidRecord("fcFxlogiEntry", "1.3.6.1.3.42.2.1.2.4.1", "EN"),
new SnmpOidRecord("fcFxPortStackedConnModeAgreed", "1.3.6.1.3.42.2.1.2.4.1.9", "I"),
new SnmpOidRecord("fcFxPortIntermixSuppAgreed", "1.3.6.1.3.42.2.1.2.4.1.8", "I"),
new SnmpOidRecord("fcFxPortCosSuppAgreed", "1.3.6.1.3.42.2.1.2.4.1.7", "I"),
new SnmpOidRecord("fcFxPortNxPortRxDataFieldSize", "1.3.6.1.3.42.2.1.2.4.1.6", "I"),
new SnmpOidRecord("fcFxPortBbCreditModel", "1.3.6.1.3.42.2.1.2.4.1.14", "I"),
new SnmpOidRecord("fcFxPortNxPortBbCredit", "1.3.6.1.3.42.2.1.2.4.1.5", "I"),
new SnmpOidRecord("fcFxPortFcphVersionAgreed", "1.3.6.1.3.42.2.1.2.4.1.4", "I"),
new SnmpOidRecord("fcFxPortConnectedNxPort", "1.3.6.1.3.42.2.1.2.4.1.13", "S"),
new SnmpOidRecord("fcFxlogiNxPortIndex", "1.3.6.1.3.42.2.1.2.4.1.3", "I"),
new SnmpOidRecord("fcFxPortNxPortName", "1.3.6.1.3.42.2.1.2.4.1.12", "S"),
new SnmpOidRecord("fcFxPortClass3SeqDelivAgreed", "1.3.6.1.3.42.2.1.2.4.1.11", "I"),
new SnmpOidRecord("fcFxlogiFxPortIndex", "1.3.6.1.3.42.2.1.2.4.1.2", "I"),
new SnmpOidRecord("fcFxlogiModuleIndex", "1.3.6.1.3.42.2.1.2.4.1.1", "I"),
new SnmpOidRecord("fcFxPortClass2SeqDelivAgreed", "1.3.6.1.3.42.2.1.2.4.1.10", "I"),
new SnmpOidRecord("fcFxPortPhysTable", "1.3.6.1.3.42.2.1.2.3", "TA"),
new SnmpOidRecord("fcFxPortPhysEntry", "1.3.6.1.3.42.2.1.2.3.1", "EN"),
new SnmpOidRecord("fcFxPortPhysRttov", "1.3.6.1.3.42.2.1.2.3.1.6", "I"),
new SnmpOidRecord("fcFxPortPhysLastChange", "1.3.6.1.3.42.2.1.2.3.1.5", "T"),
new SnmpOidRecord("fcFxPortPhysOperStatus", "1.3.6.1.3.42.2.1.2.3.1.4", "I"),
new SnmpOidRecord("fcFxPortPhysAdminStatus", "1.3.6.1.3.42.2.1.2.3.1.3", "I"),
new SnmpOidRecord("fcFxPortPhysFxPortIndex", "1.3.6.1.3.42.2.1.2.3.1.2", "I"),
new SnmpOidRecord("fcFxPortPhysModuleIndex", "1.3.6.1.3.42.2.1.2.3.1.1", "I"),
new SnmpOidRecord("fcFxPortOperTable", "1.3.6.1.3.42.2.1.2.1", "TA"),
new SnmpOidRecord("fcFxPortOperEntry", "1.3.6.1.3.42.2.1.2.1.1", "EN"),
new SnmpOidRecord("fcFxPortBbCreditAvailable", "1.3.6.1.3.42.2.1.2.1.1.6", "G"),
new SnmpOidRecord("fcFPortConnectedPort", "1.3.6.1.3.42.2.1.2.1.1.5", "S"),
new SnmpOidRecord("fcFPortAttachedPortName", "1.3.6.1.3.42.2.1.2.1.1.4", "S"),
new SnmpOidRecord("fcFxPortID", "1.3.6.1.3.42.2.1.2.1.1.3", "S"),
new SnmpOidRecord("fcFxPortOperFxPortIndex", "1.3.6.1.3.42.2.1.2.1.1.2", "I"),
new SnmpOidRecord("fcFxPortOperModuleIndex", "1.3.6.1.3.42.2.1.2.1.1.1", "I"),
new SnmpOidRecord("fcFxPortAdminMode", "1.3.6.1.3.42.2.1.2.1.1.8", "I"),
new SnmpOidRecord("fcFxPortOperMode", "1.3.6.1.3.42.2.1.2.1.1.7", "I"),
new SnmpOidRecord("fcFxConfTable", "1.3.6.1.3.42.2.1.1.5", "TA"),
new SnmpOidRecord("fcFxConfEntry", "1.3.6.1.3.42.2.1.1.5.1", "EN"),
new SnmpOidRecord("fcFxPortDistance", "1.3.6.1.3.42.2.1.1.5.1.19", "I"),
new SnmpOidRecord("fcFxPortTxType", "1.3.6.1.3.42.2.1.1.5.1.18", "I"),
new SnmpOidRecord("fcFxPortMedium", "1.3.6.1.3.42.2.1.1.5.1.17", "I"),
new SnmpOidRecord("fcFxPortBaudRate", "1.3.6.1.3.42.2.1.1.5.1.16", "I"),
new SnmpOidRecord("fcFxPortHoldTime", "1.3.6.1.3.42.2.1.1.5.1.15", "I"),
new SnmpOidRecord("fcFxPortClass3SeqDeliv", "1.3.6.1.3.42.2.1.1.5.1.14", "I"),
new SnmpOidRecord("fcFxPortClass2SeqDeliv", "1.3.6.1.3.42.2.1.1.5.1.13", "I"),
new SnmpOidRecord("fcFxPortStackedConnMode", "1.3.6.1.3.42.2.1.1.5.1.12", "I"),
new SnmpOidRecord("fcFxPortIntermixSupported", "1.3.6.1.3.42.2.1.1.5.1.11", "I"),
new SnmpOidRecord("fcFxPortCosSupported", "1.3.6.1.3.42.2.1.1.5.1.10", "I"),
new SnmpOidRecord("fcFxPortEdtov", "1.3.6.1.3.42.2.1.1.5.1.9", "I"),
new SnmpOidRecord("fcFxPortRatov", "1.3.6.1.3.42.2.1.1.5.1.8", "I"),
new SnmpOidRecord("fcFxPortRxBufSize", "1.3.6.1.3.42.2.1.1.5.1.7", "I"),
new SnmpOidRecord("fcFxPortBbCredit", "1.3.6.1.3.42.2.1.1.5.1.6", "I"),
new SnmpOidRecord("fcFxPortFcphVersionLow", "1.3.6.1.3.42.2.1.1.5.1.5", "I"),
new SnmpOidRecord("fcFxPortFcphVersionHigh", "1.3.6.1.3.42.2.1.1.5.1.4", "I"),
new SnmpOidRecord("fcFxPortName", "1.3.6.1.3.42.2.1.1.5.1.3", "S"),
new SnmpOidRecord("fcFxConfFxPortIndex", "1.3.6.1.3.42.2.1.1.5.1.2", "I"),
new SnmpOidRecord("fcFxConfModuleIndex", "1.3.6.1.3.42.2.1.1.5.1.1", "I"),
new SnmpOidRecord("fcFeModuleTable", "1.3.6.1.3.42.2.1.1.4", "TA"),
new SnmpOidRecord("fcFeModuleEntry", "1.3.6.1.3.42.2.1.1.4.1", "EN"),
new SnmpOidRecord("fcFeModuleFxPortCapacity", "1.3.6.1.3.42.2.1.1.4.1.6", "I"),
new SnmpOidRecord("fcFeModuleLastChange", "1.3.6.1.3.42.2.1.1.4.1.5", "T"),
new SnmpOidRecord("fcFeModuleOperStatus", "1.3.6.1.3.42.2.1.1.4.1.4", "I"),
new SnmpOidRecord("fcFeModuleObjectID", "1.3.6.1.3.42.2.1.1.4.1.3", "OI"),
new SnmpOidRecord("fcFeModuleDescr", "1.3.6.1.3.42.2.1.1.4.1.2", "S"),
new SnmpOidRecord("fcFeModuleIndex", "1.3.6.1.3.42.2.1.1.4.1.1", "I"),
new SnmpOidRecord("fcFeModuleName", "1.3.6.1.3.42.2.1.1.4.1.7", "S"),
new SnmpOidRecord("fcFeModuleCapacity", "1.3.6.1.3.42.2.1.1.3", "I"),
new SnmpOidRecord("fcElementName", "1.3.6.1.3.42.2.1.1.2", "S"),
new SnmpOidRecord("fcFabricName", "1.3.6.1.3.42.2.1.1.1", "S")};
}
