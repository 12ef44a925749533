package de.elnonix.consent

import java.util.Calendar

/**
 * How long a saved consent stays valid before the consent screen is shown again: [allAccepted] when every item was
 * enabled, [partiallyAccepted] otherwise.
 */
data class NotifyDelayConfig(
    val allAccepted: Delay = Delay(Calendar.YEAR, 1),
    val partiallyAccepted: Delay = Delay(Calendar.MONTH, 1),
)
