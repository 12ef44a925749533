package de.elnonix.consent.tcf

/**
 * Receives the bits of a TC string in order.
 */
interface TCEncoder {
    /**
     * Writes the low numBits of n, most significant first.
     */
    fun encode(n: Int, numBits: Int)

    fun encode(n: Long, numBits: Int)

    fun <Value : TCEncodable> encode(value: Value)

    /**
     * Writes a bit field of numBits bits in which the bit at each offset is set.
     */
    fun <Offset : BitMaskOffset> encode(offsetsInBitMask: Set<Offset>, numBits: Int)

    fun encode(element: Boolean)
}
