/*
 * Checks CIMBeanUtil on three fronts: equality of beans built from object paths, parsing and
 * printing of object path text, and whether TestState and ParameterType values keep a single
 * instance after Java serialization.
 */
package com.sun.jade.cim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jade.cim.bean.CIM_FibrePort;
import com.sun.jade.cim.bean.CIM_UnitaryComputerSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

import org.junit.Test;

public class CIMBeanUtilTest {

    /**
     * Builds a bean from a path keyed by SystemName sw1 and DeviceID 3, so every call gives the
     * same path with the given Status. createBean chooses the bean class from the path's class
     * name, which here gives a CIM_FibrePort.
     */
    private static CIMBeanBase port(String status) {
        CIMObjectPath path = new CIMObjectPath("StorAdeSwitch_FibrePort");
        path.addKey("SystemName", new CIMValue("sw1"));
        path.addKey("DeviceID", new CIMValue("3"));
        CIMBeanBase bean = (CIMBeanBase) CIMBeanUtil.createBean(path);
        bean.setProperty("Status", status);
        return bean;
    }

    @Test
    public void beansCompareDeeplyAndByIdentity() {
        CIMBeanBase a = port("OK");
        assertTrue(a instanceof CIM_FibrePort);
        CIMBeanBase b = port("OK");
        // Setting the same value under an upper-case property name still leaves the two beans
        // deeply equal.
        b.setProperty("STATUS", "OK");
        assertTrue(CIMBeanUtil.deepEquals(a, b));

        CIMBeanBase changed = port("Error");
        // equals and hashCode follow the object path, so a bean with another Status is still
        // equal, while deepEquals also compares the properties and fails.
        assertEquals(a, changed);                       // same instance...
        assertEquals(a.hashCode(), changed.hashCode());
        assertFalse(CIMBeanUtil.deepEquals(a, changed)); // ...changed state
        assertFalse(CIMBeanUtil.deepEquals(a, null));
        // Two nulls count as deeply equal, but a bean compared with null does not.
        assertTrue(CIMBeanUtil.deepEquals(null, null));

        // This bean is made from the bean package and a class name rather than from a path, and
        // even with all of a's properties copied in, it is neither equal nor deeply equal to a.
        CIMBeanBase other = CIMBeanUtil.createBean(CIMBeanUtil.BEAN_PACKAGE, "CIM_FibrePort");
        other.getProperties().putAll(a.getProperties());
        assertFalse(a.equals(other));                   // another class, another instance
        assertFalse(CIMBeanUtil.deepEquals(a, other));
    }

    @Test
    public void objectPathsParseAndPrint() {
        // The quoted Name value holds escaped quotes and a colon, which the parser must keep
        // inside the value instead of treating them as separators.
        String text = "//host/root/cimv2:CIM_UnitaryComputerSystem."
            + "Name=\"a \\\"b\\\" c:d\",CreationClassName=\"CIM_UnitaryComputerSystem\",Port=7";
        CIMObjectPath path = CIMBeanUtil.parseToCIMObjectPath(text);
        assertEquals("//host/root/cimv2", path.getNameSpace());
        Vector keys = path.getKeys();
        assertEquals(3, keys.size());
        // The keys keep the order they have in the text, and the value comes back with its escapes
        // removed.
        assertEquals("a \"b\" c:d", ((CIMProperty) keys.get(0)).getValue().getValue());
        // Printing the parsed path reproduces the text exactly, escapes included.
        assertEquals(text, path.toString());
        assertTrue(CIMBeanUtil.createBean(path) instanceof CIM_UnitaryComputerSystem);

        // The subject drops the namespace and lists the keys sorted by name: CreationClassName,
        // Name, Port.
        assertEquals("CIM_UnitaryComputerSystem.CreationClassName=\"CIM_UnitaryComputerSystem\","
            + "Name=\"a \\\"b\\\" c:d\",Port=7", CIMBeanUtil.getCOPSubject(text));
        // Text that is not in object path form comes back unchanged.
        assertEquals("1~SWITCH~X", CIMBeanUtil.getCOPSubject("1~SWITCH~X"));
        // Each backslash pair collapses, so \" becomes " and \\ becomes \.
        assertEquals("C.N=\"a\"b\\c\"", CIMBeanUtil.stripEscapeCodes("C.N=\"a\\\"b\\\\c\""));

        // Each of these must throw IllegalArgumentException: empty text, a key without =, an
        // unclosed quote, keys split by ';', a space in the class name, and an empty value.
        String[] bad = {"", "CIM_X.Name", "CIM_X.Name=\"open", "CIM_X.A=1;B=2", "CIM X.A=1", "CIM_X.A="};
        for (int i = 0; i < bad.length; i++) {
            try {
                CIMBeanUtil.parseToCIMObjectPath(bad[i]);
                fail(bad[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void statesAndTypesStayOneInstanceAfterSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // readObject must return the existing constants and not new copies, so that identity
        // comparisons still hold after the round trip.
        out.writeObject(TestState.IN_PROGRESS);
        out.writeObject(ParameterType.PASSWORD);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertSame(TestState.IN_PROGRESS, in.readObject());
        assertSame(ParameterType.PASSWORD, in.readObject());
        // The name lookup here ignores case, and an unknown name maps to UNKNOWN rather than to
        // null or an exception.
        assertSame(ParameterType.MULTI_CHOICE, ParameterType.toParameterType("Multi_Choice"));
        assertSame(ParameterType.UNKNOWN, ParameterType.toParameterType("text"));
        assertNull(CIMBeanIdentityUtil.getEventSubject(null));
    }
}
