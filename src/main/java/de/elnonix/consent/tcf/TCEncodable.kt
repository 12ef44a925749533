package de.elnonix.consent.tcf

/**
 * A value of the TC string that writes its own bits.
 */
interface TCEncodable {
    fun encode(encoder: TCEncoder)
}
