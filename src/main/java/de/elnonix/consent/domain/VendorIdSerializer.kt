/*
 * Maps a Vendor.Id to and from a bare integer, so the id is written as a plain number rather than
 * as a nested object.
 */
package de.elnonix.consent.domain

import de.elnonix.consent.tcf.Vendor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VendorIdSerializer : KSerializer<Vendor.Id> {
    /**
     * The serial name comes from this object's qualified name, which is never null for a top-level
     * object, so the !! holds.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(this::class.qualifiedName!!, PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Vendor.Id) {
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): Vendor.Id {
        return Vendor.Id(decoder.decodeInt())
    }
}
