package com.sun.jade.util.locale;

import java.io.Serializable;
import java.util.Locale;

/**
 * PLACEHOLDER (issue 4) until com.sun.jade.util.locale is written.
 */
public interface LocalizedMessage extends Serializable {

    String getLocalizedMessage(Locale locale);
}
