package de.elnonix.consent.tcf

import de.elnonix.consent.BuildConfig
import java.util.Date

/**
 * Empty input returns the shared empty set; duplicate results collapse into one element.
 */
private fun <T, U> Collection<T>.mapToSet(transform: (T) -> U): Set<U> =
    if (isEmpty()) emptySet() else mapTo(mutableSetOf(), transform)

fun Date.toTCEncodable(): TCEncodable = object : TCEncodable {
    override fun encode(encoder: TCEncoder) {
        // Milliseconds divided by 100 and truncated, so 1,234 ms becomes 12 deciseconds.
        encoder.encode(
            // Deciseconds, written into 36 bits.
            this@toTCEncodable.time / 100,
            6 + 12 + 18)
    }
}

fun Set<Vendor>.toTCEncodableAsBitMaskVendor(
    bitMaskLength: Int? = null,
): TCEncodable = this.mapToSet { it.id }.toTCEncodableAsBitMaskVendorId(bitMaskLength)

fun Set<BitMaskOffset>.toTCEncodableAsBitMaskVendorId(
    bitMaskLength: Int? = null,
): TCEncodable = object : TCEncodable {
    override fun encode(encoder: TCEncoder) {
        // Without an explicit length, an empty set writes zero bits; otherwise the length is the
        // highest offset plus one, e.g. offsets {0, 4} give 5.
        if (this@toTCEncodableAsBitMaskVendorId.isEmpty()) {
            encoder.encode(emptySet<BitMaskOffset>(), bitMaskLength ?: 0)
        } else {
            val items: Set<BitMaskOffset> = this@toTCEncodableAsBitMaskVendorId
            // BitField encoding:
            encoder.encode(items, bitMaskLength ?: items.maxOf { it.offset + 1 })
        }
    }
}

fun Collection<PublisherRestriction>.toTCEncodablePublisherRestriction(): TCEncodable =
    object : TCEncodable {
        override fun encode(encoder: TCEncoder) {
            // Restrictions are written in ascending purpose order, after their 12-bit count.
            val sortedPublisherRestrictions: List<PublisherRestriction> =
                this@toTCEncodablePublisherRestriction.sortedBy { it.purposeId }
            encoder.encode(sortedPublisherRestrictions.size, 12) // numPubRestrictions
            sortedPublisherRestrictions.forEach(encoder::encode)
        }
    }

fun Set<Purpose>.toTCEncodablePurpose(): TCEncodable = object : TCEncodable {
    override fun encode(encoder: TCEncoder) {
        // BitField encoding:
        encoder.encode(this@toTCEncodablePurpose, 24)
    }
}

fun Set<SpecialFeature>.toTCEncodableSpecialFeature(): TCEncodable = object : TCEncodable {
    override fun encode(encoder: TCEncoder) {
        // BitField encoding:
        encoder.encode(this@toTCEncodableSpecialFeature, 12)
    }
}

fun Collection<Vendor>.toTCEncodableVendor(
    encodeMaxVendorID: Boolean = true,
    encodeRangeMarker: Boolean = true,
) = this.map { it.id }.toTCEncodableVendorId(encodeMaxVendorID, encodeRangeMarker)

fun Collection<Vendor.Id>.toTCEncodableVendorId(
    encodeMaxVendorID: Boolean = true,
    encodeRangeMarker: Boolean = true,
): TCEncodable = object : TCEncodable {
    override fun encode(encoder: TCEncoder) {
        val sortedVendorIds = this@toTCEncodableVendorId.sortedBy { it.value }

        if (encodeMaxVendorID) {
            // The max vendor ID is the largest sorted ID, or 0 when the collection is empty.
            encoder.encode(Vendor.Id(sortedVendorIds.lastOrNull()?.value ?: 0))
        }
        if (encodeRangeMarker) {
            encoder.encode(true) // isRangeEncoding
        }
        encoder.encode(sortedVendorIds.size, 12) // numEntries
        // Every entry is written as a single ID, never as a range.
        for (vendorId in sortedVendorIds) {
            encoder.encode(false) // isRangeEntry
            encoder.encode(vendorId)
        }
    }
}

/**
 * The consent of one save, in the field order of the TCF v2 core string. Only consent is given: the vendors passed
 * in and the purposes they declare; legitimate interest, special features and publisher restrictions stay empty.
 */
class TCModel(
    val timeStamp: Date,
    vendors: Set<Vendor>,
    val vendorListInfo: VendorListInfo,
) : TCEncodable {

    val cmp = Cmp(id = CMP_ID, version = BuildConfig.LIB_VERSION)
    val publisherCC = "DE"
    val purposeOneTreatment = false
    val useNonStandardStacks = false
    val vendorsConsent: Set<Vendor> = vendors
    val vendorsLegitimateInterest: Set<Vendor> = emptySet()
    val purposesConsent: Set<Purpose> = vendors.flatMapTo(mutableSetOf()) { it.purposes }
    val purposesLegitimateInterest: Set<Purpose> = emptySet()
    val specialFeatureOptIns: Set<SpecialFeature> = emptySet()
    private val publisherRestrictions: List<PublisherRestriction> = emptyList()

    /**
     * The CMP that wrote the string, each part written into 12 bits.
     */
    data class Cmp(val id: Int, val version: Int) : TCEncodable {
        override fun encode(encoder: TCEncoder) {
            encoder.encode(id, 12)
            encoder.encode(version, 12)
        }
    }

    /**
     * Keep this sequence: the core string carries no field names, a reader relies on the order.
     */
    override fun encode(encoder: TCEncoder) {
        with(encoder) {
            encode(VERSION, 6)
            encode(timeStamp.toTCEncodable()) // created
            encode(timeStamp.toTCEncodable()) // lastUpdated
            encode(cmp)
            encode(CONSENT_SCREEN, 6)
            encode(vendorListInfo) // consentLanguage, vendorListVersion, policyVersion
            encode(true) // isServiceSpecific
            encode(useNonStandardStacks)
            encode(specialFeatureOptIns.toTCEncodableSpecialFeature())
            encode(purposesConsent.toTCEncodablePurpose())
            encode(purposesLegitimateInterest.toTCEncodablePurpose())
            encode(purposeOneTreatment)
            encode(Language(publisherCC.lowercase()))
            encode(vendorsConsent.toTCEncodableVendor())
            encode(vendorsLegitimateInterest.toTCEncodableVendor())
            encode(publisherRestrictions.toTCEncodablePublisherRestriction())
        }
    }

    private companion object {
        const val VERSION = 2
        // No registered CMP id is named anywhere in the code.
        const val CMP_ID = 0
        // The consent screen is the library's only screen.
        const val CONSENT_SCREEN = 1
    }
}
