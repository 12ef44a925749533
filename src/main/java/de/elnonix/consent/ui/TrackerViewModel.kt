/*
 * Holds one tracker's display data; only its enabled flag can change after creation.
 */
package de.elnonix.consent.ui

data class TrackerViewModel(
        val id : String,
        val name : String,
        val description : String,
        var enabled : Boolean
)
