/*
 * Stand-in for javax.wbem.cim.CIMObjectPath of the WBEM Services CIM client API (not served by any
 * registry): the path of a CIM instance, a class name and its key values. Its string form is
 * [namespace:]Class.Key1="value",Key2=12 with '"' and '\' escaped by '\' inside quoted values.
 */
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class CIMObjectPath implements Serializable {

    private String objectName;
    private String nameSpace;
    private final Vector keys = new Vector();

    public CIMObjectPath(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getNameSpace() { return nameSpace; }
    public void setNameSpace(String nameSpace) { this.nameSpace = nameSpace; }

    /** Adds a key; a key of the same name (names are case-insensitive in CIM) is replaced. */
    public void addKey(String name, CIMValue value) {
        for (int i = 0; i < keys.size(); i++) {
            if (((CIMProperty) keys.get(i)).getName().equalsIgnoreCase(name)) {
                keys.remove(i);
                break;
            }
        }
        keys.add(new CIMProperty(name, value));
    }

    /** The keys as CIMProperty elements, in the order they were added. */
    public Vector getKeys() {
        return keys;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        if (nameSpace != null) {
            b.append(nameSpace).append(':');
        }
        b.append(objectName);
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty p = (CIMProperty) keys.get(i);
            b.append(i == 0 ? '.' : ',').append(p.getName()).append('=');
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                b.append('"');
                String s = String.valueOf(v);
                for (int j = 0; j < s.length(); j++) {
                    char c = s.charAt(j);
                    if (c == '"' || c == '\\') {
                        b.append('\\');
                    }
                    b.append(c);
                }
                b.append('"');
            }
        }
        return b.toString();
    }

    /** Class and key names are compared without case, keys in any order; the namespace is left out. */
    private String canonical() {
        TreeMap m = new TreeMap();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            CIMProperty p = (CIMProperty) i.next();
            m.put(p.getName().toLowerCase(), String.valueOf(p.getValue()));
        }
        return String.valueOf(objectName).toLowerCase() + m;
    }

    public boolean equals(Object o) {
        return o instanceof CIMObjectPath && canonical().equals(((CIMObjectPath) o).canonical());
    }

    public int hashCode() {
        return canonical().hashCode();
    }
}
