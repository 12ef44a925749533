package de.elnonix.consent.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a ConsentItem.Id as its string value. Reading ignores case; a string that no Id has makes first throw
 * NoSuchElementException.
 */
internal object ConsentItemIdSerializer : KSerializer<ConsentItem.Id> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(this::class.qualifiedName!!, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ConsentItem.Id) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): ConsentItem.Id {
        val value = decoder.decodeString()

        return ConsentItem.Id.values().first { it.value.equals(value, ignoreCase = true) }
    }
}
