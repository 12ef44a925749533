/*
 * Implementers supply only value, which encode writes into 12 bits.
 */
package de.elnonix.consent.tcf

interface TCValue12 : TCEncodable {
    val value: Int

    override fun encode(encoder: TCEncoder) = encoder.encode(value, 12)
}
