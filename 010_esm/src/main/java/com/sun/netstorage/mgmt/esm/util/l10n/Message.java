/*
 * Renders a pattern Resource and its arguments as text only when asked, so one Message can be
 * shown in any locale. getLocalizedText resolves the pattern, localizes each argument through
 * localize, then formats the result.
 */
package com.sun.netstorage.mgmt.esm.util.l10n;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * A localizable message: a {@link Resource} holding a
 * {@link MessageFormat} pattern and the arguments for it. Arguments that are
 * themselves a Resource or a Message are localized in the same locale as the
 * message.
 */
public class Message implements Serializable {

    static final long serialVersionUID = -2201880467355870917L;

    /** the pattern. */
    private final Resource myResource;

    /** the arguments, {0} first. */
    private final Serializable[] myArgs;

    /**
     * Constructor.
     *
     * @param theResource the pattern
     * @param theArgs the arguments, may be null
     */
    public Message(Resource theResource, Serializable[] theArgs) {
        if (theResource == null) {
            throw new IllegalArgumentException("theResource == null");
        }
        myResource = theResource;
        // The array is cloned so later changes to the caller's array don't alter the message; the
        // elements themselves are shared. Null becomes an empty array, so later code never needs
        // to test for null.
        myArgs = (theArgs != null) ? (Serializable[]) theArgs.clone() : new Serializable[0];
    }

    /**
     * Gets the message text in the given locale, with its arguments filled in.
     *
     * @param theLocale the locale; null means the default locale
     * @return the localized text
     */
    public String getLocalizedText(Locale theLocale) {
        Locale locale = (theLocale != null) ? theLocale : Locale.getDefault();
        String pattern = myResource.getLocalizedText(locale);
        if (myArgs.length == 0) {
            // With no arguments the pattern is returned as is, without MessageFormat, so quotes
            // and braces in it stay literal. With arguments, quotes are read as MessageFormat
            // escapes.
            return pattern;
        }
        Object[] args = new Object[myArgs.length];
        for (int i = 0; i < myArgs.length; i++) {
            args[i] = localize(myArgs[i], locale);
        }
        // For example, pattern "Invalid zone name: {0}" with argument "z1" gives "Invalid zone
        // name: z1". Numbers and dates are formatted for the locale.
        return new MessageFormat(pattern, locale).format(args);
    }

    /**
     * Localizes one argument.
     */
    private static Object localize(Object theArg, Locale theLocale) {
        if (theArg instanceof Resource) {
            return ((Resource) theArg).getLocalizedText(theLocale);
        } else if (theArg instanceof Message) {
            return ((Message) theArg).getLocalizedText(theLocale);
        } else if (theArg == null) {
            return "null";
        }
        return theArg;
    }

    public String toString() {
        // Renders in the default locale, since null is passed.
        return getLocalizedText(null);
    }
}
