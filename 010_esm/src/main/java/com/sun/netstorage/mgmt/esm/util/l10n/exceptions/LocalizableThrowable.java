package com.sun.netstorage.mgmt.esm.util.l10n.exceptions;

import com.sun.netstorage.mgmt.esm.util.l10n.Message;

/**
 * A throwable whose message is a localizable {@link Message}.
 */
public interface LocalizableThrowable {

    /**
     * @return the message of this throwable, to be localized by the caller
     */
    Message toMessage();

    /**
     * @return the message of this throwable in the default locale
     */
    String getLocalizedMessage();
}
