/*
 * Message text resolved per locale. Being Serializable, a message can travel with the objects that
 * carry it.
 */
package com.sun.jade.util.locale;

import java.io.Serializable;
import java.util.Locale;

/**
 * A message that is turned into text in the reader's locale.
 */
public interface LocalizedMessage extends Serializable {

    String getLocalizedMessage(Locale locale);

    /** The text in the default locale. */
    String getLocalizedMessage();
}
