/*
 * Implementers supply only value, which encode writes into 16 bits.
 */
package de.elnonix.consent.tcf

interface TCValue16 : TCEncodable {
    val value: Int

    override fun encode(encoder: TCEncoder) = encoder.encode(value, 16)
}
