/*
 * Sends screen-view events through one IOMB measurement, which is created once in the constructor
 * and then reused for every trackScreenView call.
 */
package de.elnonix.pocketliga.tracking

import de.daltalix.lib.iomb.IOLViewEvent
import de.daltalix.lib.iomb.IOMB
import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.iomb.IOMBSetup

class IombTracker {
    private var measurement: Measurement
    init {
        measurement = IOMB.createBlocking(IOMBSetup("https://data-YOUR_SITE_ID.apps.iocnt.de", "YOUR_OFFER_IDENTIFIER"))
    }

    fun trackScreenView(screenName: String) {
        measurement.logEvent(IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, screenName))
    }
}
