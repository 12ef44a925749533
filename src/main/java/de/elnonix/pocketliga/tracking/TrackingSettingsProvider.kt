/*
 * Reads and writes two ad tracking flags. It keeps no state of its own: each getter and setter
 * passes straight through to the matching property on PocketLigaPreferences.
 */
package de.elnonix.pocketliga.tracking

import de.elnonix.pocketliga.content.PocketLigaPreferences

class TrackingSettingsProvider(private val pocketLigaPreferences: PocketLigaPreferences) {
    fun isGoogleAdManagerTrackingEnabled(): Boolean =
        pocketLigaPreferences.isGoogleAdTrackingEnabled

    fun isTaboolaTrackingEnabled(): Boolean =
        pocketLigaPreferences.isTaboolaTrackingEnabled

    fun setGoogleAdManagerTrackingEnabled(enabled: Boolean) {
        pocketLigaPreferences.isGoogleAdTrackingEnabled = enabled
    }

    fun setTaboolaTrackingEnabled(enabled: Boolean) {
        pocketLigaPreferences.isTaboolaTrackingEnabled = enabled
    }

}
