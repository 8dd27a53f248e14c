package com.sun.netstorage.mgmt.esm.common.component;

import com.sun.netstorage.mgmt.esm.util.l10n.Message;
import com.sun.netstorage.mgmt.esm.util.l10n.Resource;

/**
 * Logging of a component's localized messages, at the levels of
 * java.util.logging that the components use.
 */
public interface ComponentLogger {

    /** Logs a message record as an error. */
    void logError(Message theMessageRecord);

    /** Logs a message key as an error. */
    void logError(Resource theMessageKey);

    /** Logs a message record as a warning. */
    void logWarning(Message theMessageRecord);

    /** Logs a message key as a warning. */
    void logWarning(Resource theMessageKey);

    /** Logs a message record as information. */
    void logInfo(Message theMessageRecord);

    /** Logs a message key as information. */
    void logInfo(Resource theMessageKey);

    /** Logs a message record as configuration. */
    void logConfig(Message theMessageRecord);

    /** Logs a message key as configuration. */
    void logConfig(Resource theMessageKey);
}
