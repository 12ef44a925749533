package de.elnonix.consent.tcf

/**
 * A publisher restriction for one purpose: the restriction type (0 not allowed, 1 require consent, 2 require
 * legitimate interest) and the vendors it applies to.
 */
data class PublisherRestriction(
    val purposeId: Purpose,
    val restrictionType: Int,
    val vendorIds: Collection<Vendor.Id>,
) : TCEncodable {

    /**
     * Purpose id (6 bits), restriction type (2 bits), then the vendors as a range section without max vendor id
     * and range marker.
     */
    override fun encode(encoder: TCEncoder) {
        with(encoder) {
            encode(purposeId)
            encode(restrictionType, 2)
            encode(vendorIds.toTCEncodableVendorId(encodeMaxVendorID = false, encodeRangeMarker = false))
        }
    }
}
