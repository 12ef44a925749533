/*
 * Serializes a Purpose as its integer value and restores it by finding the enum constant with that
 * same value. An integer that matches no constant makes deserialize throw NoSuchElementException
 * from first.
 */
package de.elnonix.consent.domain

import de.elnonix.consent.tcf.Purpose
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PurposeSerializer : KSerializer<Purpose> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("de.elnonix.consent.domain.PurposeSerializer", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Purpose {
        val value = decoder.decodeInt()

        return Purpose.values().first { it.value == value }
    }

    override fun serialize(encoder: Encoder, value: Purpose) {
        encoder.encodeInt(value.value)
    }
}
