package de.elnonix.consent

/**
 * Receives the consent state of one item. A fun interface, so Java can pass void method references.
 */
fun interface TrackerCallback {
    operator fun invoke(enabled: Boolean)
}
