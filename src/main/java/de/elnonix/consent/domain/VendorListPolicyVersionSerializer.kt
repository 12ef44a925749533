/*
 * Maps a VendorListInfo.PolicyVersion to and from a bare integer, so the policy version is written
 * as a plain number instead of a wrapper.
 */
package de.elnonix.consent.domain

import de.elnonix.consent.tcf.VendorListInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VendorListPolicyVersionSerializer : KSerializer<VendorListInfo.PolicyVersion> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("de.elnonix.consent.domain.GlobalVendorListVersionSerializer", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: VendorListInfo.PolicyVersion) {
        encoder.encodeInt(value.value)
    }

    /**
     * No range check happens here; the decoded integer goes straight into the PolicyVersion
     * constructor.
     */
    override fun deserialize(decoder: Decoder): VendorListInfo.PolicyVersion {
        return VendorListInfo.PolicyVersion(decoder.decodeInt())
    }
}
