/*
 * Turns any TCEncodable into a string of 0 and 1 characters, a boolean list, or a URL-safe Base64
 * string. Every path starts from the bit list built by BitListEncoder, and the TC string path
 * packs those bits into bytes first.
 */
@file:JvmName("TCEncoderKt")

package de.elnonix.consent.tcf

import android.util.Base64

fun TCEncodable.toBinaryString(): String {
    return toBooleanList()
        .joinToString(separator = "") { item ->
            toBinaryStringTransform(item)
        }
}

private val toBinaryStringTransform: (Boolean) -> CharSequence = { item ->
    when (item) {
        true -> "1"
        else -> "0"
    }
}

fun TCEncodable.toBooleanList(): List<Boolean> {
    return BitListEncoder().encode(this)
}

private fun toByteArray(encodable: TCEncodable): ByteArray {
    return encodable.toBooleanList().toByteArray()
}

// Pads with zero bits to whole bytes, then packs each group of eight bits most significant first
private fun List<Boolean>.toByteArray(): ByteArray {
    // Thirteen bits give padding 3, for sixteen in total; the outer modulo turns an exact multiple
    // of eight into zero padding.
    val padding = (8 - this.size % 8) % 8

    val bits = if (padding > 0) {
        listOf(
            this,
            mutableListOf<Boolean>().apply { repeat(padding) { values -> this.add(false) } }
        ).flatten()
    } else this

    return bits
        .chunked(8)
        .map { eightBits ->
            eightBits.reversed().foldIndexed(0) { index: Int, result: Int, bit: Boolean ->
                if (bit) result or (1 shl index)
                else result
            }.toByte()
        }
        .toByteArray()
}

fun TCEncodable.toTCString(): String {
    val byteString = toByteArray(this)

    // The flags select the alphabet with '-' and '_', no line breaks and no trailing '='
    // characters.
    return Base64.encodeToString(byteString, Base64.URL_SAFE + Base64.NO_WRAP + Base64.NO_PADDING)
}
