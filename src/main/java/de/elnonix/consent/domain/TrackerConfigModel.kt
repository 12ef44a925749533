/*
 * Groups a list of tracker models with a nullable last-update date.
 */
package de.elnonix.consent.domain

import java.util.Date

data class TrackerConfigModel(
    val lastUpdate: Date?,
    val trackers: List<TrackerModel>,
)
