package de.elnonix.consent

/**
 * Library build constants. LIB_VERSION is stored on every display check; raising it shows the consent screen again
 * to users who left an item disabled.
 */
object BuildConfig {
    const val LIB_VERSION: Int = 1
}
