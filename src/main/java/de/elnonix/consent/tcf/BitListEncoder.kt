/*
 * Flattens a TCEncodable into an ordered list of bits by handing it a collecting encoder that
 * appends to one shared list. Each encode call adds its bits after the earlier ones, so the field
 * order is the order of the calls.
 */
package de.elnonix.consent.tcf

internal class BitListEncoder {
    fun <Value : TCEncodable> encode(value: Value): List<Boolean> {
        val encoder = Encoder()

        value.encode(encoder)

        return encoder.bits
    }

    class Encoder : TCEncoder {
        val bits = mutableListOf<Boolean>()

        /**
         * Appends the lowest numBits bits of n, most significant first; n=5 with numBits=4 gives
         * false,true,false,true, and higher bits of n are dropped.
         */
        override fun encode(n: Int, numBits: Int) {
            bits.addAll(
                IntRange(start = 0, endInclusive = numBits - 1).map { i ->
                    ((1 shl i) and n) != 0
                }.reversed()
            )
        }

        override fun encode(n: Long, numBits: Int) {
            bits.addAll(
                IntRange(start = 0, endInclusive = numBits - 1).map { i ->
                    ((1L shl i) and n) != 0L
                }.reversed()
            )
        }

        override fun <Value : TCEncodable> encode(value: Value) {
            value.encode(encoder = this)
        }

        /**
         * Appends a fixed-width mask with a true at each given offset; offsets 0 and 2 in 4 bits
         * give true,false,true,false.
         */
        override fun <Offset : BitMaskOffset> encode(offsetsInBitMask: Set<Offset>, numBits: Int) {
            // Only the count of offsets is checked; an offset at or beyond numBits fails at the
            // list assignment below instead.
            if (offsetsInBitMask.size > numBits) throw java.lang.Exception("BitMask out of bounds")
            val list = ArrayList<Boolean>(numBits).apply { repeat(numBits) { add(false) } }
            offsetsInBitMask.forEach { offset ->
                list[offset.offset] = true
            }
            bits.addAll(list)
        }

        override fun encode(element: Boolean) {
            bits.add(element)
        }
    }
}
