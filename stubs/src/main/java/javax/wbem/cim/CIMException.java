/*
 * Stand-in for javax.wbem.cim.CIMException of the WBEM Services CIM client API (not served by any
 * registry): a CIM error named by its error id.
 */
package javax.wbem.cim;

public class CIMException extends Exception {

    public static final String CIM_ERR_NOT_SUPPORTED = "CIM_ERR_NOT_SUPPORTED";

    public CIMException(String id) {
        super(id);
    }

    public String getID() {
        return getMessage();
    }
}
