package de.elnonix.consent

/**
 * A span of time as a java.util.Calendar field and the amount added to it, e.g. Delay(Calendar.MONTH, 2).
 */
data class Delay(
    val field: Int,
    val value: Int,
)
