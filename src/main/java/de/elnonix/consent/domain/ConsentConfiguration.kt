package de.elnonix.consent.domain

import java.util.Date

/**
 * The stored consent: when it was last saved (null when never) and one setting per configured item.
 */
data class ConsentConfiguration(
    val lastUpdate: Date?,
    val settings: List<ConsentItemSetting>,
)
