/*
 * Writes agent data with two HBA ports, turns the generic report for system T into beans, and
 * checks the class, Name and Availability of each bean in order. Only the path through port P1 to
 * target T shows up; target U and the second port's target t add no beans.
 */
package com.sun.jade.device.array.generic;

import static org.junit.Assert.assertEquals;

import com.sun.jade.cim.util.CIMBeanBase;
import com.sun.jade.device.util.DeviceReport;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;

import org.junit.Test;

/** The generic array's report from the stored agent data of its in-band name. */
public class GenericReportTest {

    @Test
    public void reportsPortsEndpointsAndExtentsOfTheFirstPathToTheTarget() throws Exception {
        File dir = Files.createTempDirectory("agent").toFile();
        FileWriter w = new FileWriter(new File(dir, "h1.xml"));
        // Port P1 reaches target T (WWN W1, state 2, one LUN) and target U, and port P2 reaches
        // target t (WWN W2, state 3).
        w.write("<report><host><HBA.PORT portWWN='P1'>"
            + "<FCPTARGET.ASSET SystemId='T' PortWWN='W1' PortState='2' FabricName='0000000000000000'>"
            + "<LUN.ASSET LUID='L1' FcpLunId='0' NumBlocks='8'/></FCPTARGET.ASSET>"
            + "<FCPTARGET.ASSET SystemId='U' PortWWN='W9'/></HBA.PORT>"
            + "<HBA.PORT portWWN='P2'><FCPTARGET.ASSET SystemId='t' PortWWN='W2' PortState='3'"
            + " FabricName='F1'/></HBA.PORT></host></report>");
        w.close();
        // The report reads the agent data from this directory.
        System.setProperty("storade.agentStore", dir.getPath());

        ArrayList beans = new ArrayList();
        for (Iterator i = new DeviceReport(new GenericReport("T", "T").generateReport())
                 .toBeans().iterator(); i.hasNext(); ) {
            CIMBeanBase b = (CIMBeanBase) i.next();
            beans.add(b.getCIMClassName() + " " + b.getProperty("Name") + " "
                + (b.getProperty("Availability") == null ? "" : b.getProperty("Availability")));
        }
        // PortState 2 appears as Availability 3, the extent's Name is the FcpLunId 0, and the
        // local HBA port P1 gets its own endpoint after the target's.
        assertEquals("[CIM_UnitaryComputerSystem T , CIM_FibrePort W1 3, "
            + "CIM_PhysicalElement null , CIM_ProtocolEndpoint W1 , CIM_ProtocolEndpoint P1 , "
            + "CIM_StorageExtent 0 ]", beans.toString());
    }
}
