/*
 * Accumulates a pattern and an ordered list of arguments and turns them into a Message when asked.
 * The support keeps changing as subclasses add to it, while each Message it returns stays fixed.
 */
package com.sun.netstorage.mgmt.esm.util.l10n.exceptions;

import com.sun.netstorage.mgmt.esm.util.l10n.Message;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Collects the message pattern and the message arguments of a
 * {@link LocalizableException}. Arguments are numbered in the order they
 * are added: the first one fills {0}.
 */
public final class LocalizableSupport implements Serializable {

    static final long serialVersionUID = 4519637215842339113L;

    /** the message pattern; null until initMessage is called. */
    private Resource myResource;

    /** the arguments added so far. */
    private final ArrayList myArgs = new ArrayList();

    /**
     * Sets the message pattern.
     *
     * @param theResource the pattern
     */
    public void initMessage(Resource theResource) {
        // A later call replaces the pattern; the arguments already added are kept.
        myResource = theResource;
    }

    /**
     * Adds the next message argument.
     *
     * @param theArg the argument; a Resource or Message is localized with the message
     */
    public void addMessageArg(Serializable theArg) {
        // Null is accepted and kept; Message later renders it as "null".
        myArgs.add(theArg);
    }

    /**
     * Adds message arguments, in order.
     *
     * @param theArgs the arguments; null adds none
     */
    public void addMessageArgs(Serializable[] theArgs) {
        if (theArgs != null) {
            for (int i = 0; i < theArgs.length; i++) {
                myArgs.add(theArgs[i]);
            }
        }
    }

    /**
     * @return the message, or null if no pattern was set
     */
    public Message toMessage() {
        if (myResource == null) {
            return null;
        }
        // Each call builds a new Message from a fresh array, so arguments added afterwards don't
        // change a message already returned. With pattern "{0} and {1}" and arguments added as "a"
        // then "b", the text is "a and b".
        return new Message(myResource,
            (Serializable[]) myArgs.toArray(new Serializable[myArgs.size()]));
    }
}
