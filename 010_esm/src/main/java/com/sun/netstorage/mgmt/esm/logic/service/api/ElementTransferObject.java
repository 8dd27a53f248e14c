/*
 * A serializable, read-only holder of an element's identity and type, which element beans extend
 * so they can travel to clients.
 */
package com.sun.netstorage.mgmt.esm.logic.service.api;

import com.sun.netstorage.mgmt.esm.logic.identity.api.ElementType;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.io.Serializable;

/**
 * Base of the beans that carry an element of the SAN to a client: the
 * element's Identity and type.
 */
public class ElementTransferObject implements Serializable {

    static final long serialVersionUID = -5405046473920433539L;

    /** identity of the element. */
    private final Identity myIdentity;

    /** type of the element. */
    private final ElementType myElementType;

    /**
     * Constructor.
     *
     * @param identity identity of the element
     * @param elementType type of the element
     */
    public ElementTransferObject(Identity identity, ElementType elementType) {
        // Both references are stored as given. Serializing the object succeeds only if the
        // Identity and ElementType values are serializable too.
        myIdentity = identity;
        myElementType = elementType;
    }

    /**
     * @return identity of the element
     */
    public Identity getIdentity() {
        // Returns the stored reference, which is null if the constructor got null.
        return myIdentity;
    }

    /**
     * @return type of the element
     */
    public ElementType getElementType() {
        return myElementType;
    }
}
