/*
 * Implementers supply only value, which encode writes into 6 bits.
 */
package de.elnonix.consent.tcf

interface TCValue6 : TCEncodable {
    val value: Int

    override fun encode(encoder: TCEncoder) = encoder.encode(value, 6)
}
