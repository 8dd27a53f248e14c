/*
 * Checks that exceptions of the zoning, asset and administration APIs build their messages from
 * resource bundles, with the arguments substituted in. getMessage gives the English text, and
 * toMessage().getLocalizedText(locale) gives the text for another locale, falling back to the base
 * bundle when a key is missing. A cause is appended after "because:\n\t", and it is localized too
 * when it is itself localizable.
 */
package com.sun.netstorage.mgmt.esm.logic.zoning.api;

import static org.junit.Assert.assertEquals;

import com.sun.netstorage.mgmt.esm.logic.administration.api.AdministrationException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.ApplicationLaunchException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.AssetNotFoundException;
import com.sun.netstorage.mgmt.esm.logic.asset.api.DataSourceUnavailableException;
import com.sun.netstorage.mgmt.esm.logic.identity.api.Identity;

import java.util.Locale;

import org.junit.Test;

/**
 * The service exceptions give their messages from their bundles, with the
 * arguments filled in, in the locale asked for.
 */
public class LocalizedExceptionsTest {

    @Test
    public void zoningExceptionIsLocalized() {
        // The factory puts its argument into the message as the zone name.
        ZoningException e = ZoningException.invalidZoneName("zone_1");
        assertEquals("Invalid zone name: zone_1", e.getMessage());
        assertEquals("Nom de zone invalide : zone_1", e.toMessage().getLocalizedText(Locale.FRENCH));
        // a key the French bundle lacks falls back to the base bundle
        assertEquals("Unable to retrieve element with identity wwn:1",
            ZoningException.dbaseGetFailed("wwn:1").toMessage().getLocalizedText(Locale.FRENCH));
    }

    @Test
    public void causeBecomesTheReason() {
        // a localizable cause is localized along with the message that quotes it
        DataSourceUnavailableException e =
            new DataSourceUnavailableException(ZoningException.invalidZoneName("z"));
        // The French text of the cause is embedded even though the outer message stays English.
        assertEquals("asset service data source is not available because:\n\t"
            + "Nom de zone invalide : z", e.toMessage().getLocalizedText(Locale.FRENCH));
        // A plain exception as the cause contributes only its own message, "boom".
        assertEquals("Problem encountered in attempted launch of Support Application because:\n\tboom",
            new ApplicationLaunchException(new IllegalStateException("boom")).getMessage());
        // no cause: the message without a reason
        assertEquals(ApplicationLaunchException.APPLICATION_LAUNCH_PROBLEM,
            new ApplicationLaunchException().getMessage());
        // the identity is {0}, the reason {1}
        assertEquals("The asset service could not find the specified asset (a1) because:\n\tgone",
            new AssetNotFoundException(new Identity("a1"), new Exception("gone")).getMessage());
        // With no cause, the localized message is the constant unchanged.
        assertEquals(AdministrationException.DataSourceUnavailable.DATA_SOURCE_UNAVAILABLE,
            new AdministrationException.DataSourceUnavailable().getLocalizedMessage());
    }

    @Test
    public void zoneStatesAreLocalized() {
        // In French the type stays "Hard" while the inactive state is rendered as "Non".
        ZoneSummary zone = new ZoneSummary(new Identity("z"), "z", ZoningConstants.HARD,
            ZoningConstants.INACTIVE);
        assertEquals("Hard", zone.getType(Locale.FRENCH));
        assertEquals("Non", zone.isActive(Locale.FRENCH));
        // An unrecognised type and state, a null identity and a null locale still give "Unknown"
        // as the status.
        assertEquals("Unknown", new ZoneSummary(null, "z", "?", "?").getActivationStatus(null));
    }
}
