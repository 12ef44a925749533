/*
 * Implementers supply only value, which encode writes into 2 bits.
 */
package de.elnonix.consent.tcf

interface TCValue2 : TCEncodable {
    val value: Int

    override fun encode(encoder: TCEncoder) = encoder.encode(value, 2)
}
