/*
 * Holds the stored consent state: an optional last-update date, an update-after date that defaults
 * to the epoch, and per-item enabled flags serialized under the key "trackers". Items absent from
 * the entries count as disabled.
 */
package de.elnonix.consent.domain

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.Json

@Serializable
data class ConsentStoreModel(
    @Serializable(with = DateSerializer::class)
    val lastUpdate: Date? = null,
    @Serializable(with = DateSerializer::class)
    val updateAfter: Date = Date(0),
    @SerialName("trackers")
    val entries: List<ConsentStoreEntry> = emptyList(),
) {

    fun isEnabled(itemId: ConsentItem.Id): Boolean {
        return entries.firstOrNull { it.itemId == itemId }?.enabled ?: false
    }

    companion object {
        /**
         * Never throws: any decode failure yields a model with all default values.
         */
        fun parse(data: String) = try {
            Json.decodeFromString(serializer(), data)
        } catch (e: Exception) {
            ConsentStoreModel()
        }

        fun stringify(item: ConsentStoreModel) = Json.encodeToString(serializer(), item)
    }
}
