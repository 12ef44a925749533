/*
 * Encodes a language code at six bits per letter, each bit group holding the letter's zero-based
 * position in the lowercase alphabet, so "de" becomes 3 then 4.
 */
package de.elnonix.consent.tcf

@JvmInline
value class Language(val value: String) : TCEncodable {

    override fun encode(encoder: TCEncoder) {
        value.forEach { letter ->
            encoder.encode(characters.indexOf(letter), numBits = 6)
        }
    }

    companion object {
        val german = Language("de")
        private val characters = "abcdefghijklmnopqrstuvwxyz".toCharArray()
    }
}
