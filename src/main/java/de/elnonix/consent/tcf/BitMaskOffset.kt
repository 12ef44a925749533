package de.elnonix.consent.tcf

/**
 * The 0-based position of a value in a TC string bit field.
 */
interface BitMaskOffset {
    val offset: Int
}
