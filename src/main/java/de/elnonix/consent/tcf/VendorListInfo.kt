package de.elnonix.consent.tcf

import de.elnonix.consent.domain.VendorListPolicyVersionSerializer
import de.elnonix.consent.domain.VendorListVersionSerializer

/**
 * Omitted arguments default to German, vendor list version 122 and policy version 2.
 */
data class VendorListInfo(
    val language: Language = Language.german,
    val version: Version = Version(122),
    val policyVersion: PolicyVersion = PolicyVersion(2)
) : TCEncodable {

    /**
     * The version of the Vendor List that was used to create the consent string.
     */
    @kotlinx.serialization.Serializable(with = VendorListVersionSerializer::class)
    data class Version(override val value: Int) : TCValue12

    /**
     * The information about the policy version of the Vendor List that was used to create the consent string.
     */
    @kotlinx.serialization.Serializable(with = VendorListPolicyVersionSerializer::class)
    data class PolicyVersion(override val value: Int) : TCValue6

    /**
     * Encodes language, version and policy version in this order.
     */
    override fun encode(encoder: TCEncoder) {
        // Keep this sequence, since the encoded values carry no field names and a reader relies on
        // their order.
        with(encoder) {
            encode(language)
            encode(version)
            encode(policyVersion)
        }
    }
}
