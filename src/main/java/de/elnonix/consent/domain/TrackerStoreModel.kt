/*
 * Stores tracker models with last-update and update-after dates, read from and written to JSON by
 * parse and stringify.
 */
package de.elnonix.consent.domain

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class TrackerStoreModel
    /**
     * Every property has a default, so JSON lacking a field still decodes, and a missing
     * updateAfter becomes Date(0).
     */
    constructor(
        @Serializable(with = DateSerializer::class)
        val lastUpdate: Date? = null,
        @Serializable(with = DateSerializer::class)
        val updateAfter: Date = Date(0),
        val trackers: List<TrackerModel> = listOf(),
    ) {
        companion object {
            fun parse(data: String): TrackerStoreModel = Json.decodeFromString(serializer(), data)

            fun stringify(item: TrackerStoreModel): String = Json.encodeToString(serializer(), item)
        }
    }
