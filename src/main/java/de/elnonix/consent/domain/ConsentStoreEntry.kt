package de.elnonix.consent.domain

import kotlinx.serialization.Serializable

/**
 * Stored inside ConsentStoreModel, so renaming a property changes the persisted JSON key.
 */
@Serializable
data class ConsentStoreEntry(
    val itemId: ConsentItem.Id,
    val enabled: Boolean,
)
