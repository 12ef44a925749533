/*
 * Holds a versioned mapping from consent items to the TCF vendors behind them, read from and
 * written to JSON through custom serializers for the version, date and id fields. Data comes in
 * through parseJson or the built-in fallback. getVendors looks up vendors by item id, and
 * isOutDated checks the age of the downloaded timestamp.
 */
package de.elnonix.consent.domain

import de.elnonix.consent.tcf.Vendor
import de.elnonix.consent.tcf.VendorListInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.Calendar
import java.util.Date

@Serializable
data class VendorList(
    @Serializable(VendorListVersionSerializer::class)
    val vendorListVersion: VendorListInfo.Version,
    @Serializable(VendorListPolicyVersionSerializer::class)
    val policyVersion: VendorListInfo.PolicyVersion,
    @Serializable(DateSerializer::class)
    var created: Date,
    @Serializable(DateSerializer::class)
    var downloaded: Date? = null,
    val services: Set<Entry>
) {
    companion object {
        /**
         * Unknown JSON keys are skipped, so extra fields do not fail decoding, but a missing
         * required field or malformed JSON throws.
         */
        fun parseJson(data: String): VendorList =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), data)

        /**
         * Mutable list used when nothing else is available; created is stamped when the companion
         * first loads, and downloaded is null, so isOutDated reports it as outdated.
         */
        var fallback: VendorList = VendorList(
            vendorListVersion = VendorListInfo.Version(122),
            policyVersion = VendorListInfo.PolicyVersion(2),
            created = Date(),
            downloaded = null,
            services = setOf(
                Entry(
                    id = ConsentItem.Id.googleAdManager,
                    tcfVendors = setOf(
                        Vendor.google,
                        Vendor.stroeer,
                        Vendor.stroeerSSP,
                        Vendor.stroeerDSP,
                    )
                ),
                Entry(
                    id = ConsentItem.Id.taboola,
                    tcfVendors = setOf(
                        Vendor.taboola,
                    )
                ),
                Entry(
                    id = ConsentItem.Id.szm,
                    tcfVendors = setOf(
                        Vendor.daltalix,
                        Vendor.agof,
                    )
                ),
                Entry(
                    id = ConsentItem.Id.survey,
                    tcfVendors = setOf(
                        Vendor.agof,
                    )
                )
            )
        )
    }

    val info
        get() = VendorListInfo(
            version = vendorListVersion,
            policyVersion = policyVersion,
        )

    /**
     * Ids are matched case-insensitively and the first match wins, so "Taboola" finds the taboola
     * entry; an unknown id yields an empty set.
     */
    fun getVendors(itemID: ConsentItem.Id): Set<Vendor> =
        services.find { servicesItem ->
            servicesItem.id.value.lowercase() == itemID.value.lowercase()
        }?.tcfVendors ?: emptySet()

    // Outdated when never downloaded or downloaded more than two days ago
    fun isOutDated(): Boolean = downloaded?.let {
        // Example: downloaded on Jan 30 at 10:00 gives a threshold of Feb 1 at 10:00, since adding
        // days rolls over month ends; the list is outdated only after that instant.
        Calendar.getInstance().apply {
            time = it
            add(Calendar.DAY_OF_MONTH, 2)
        }.time < Calendar.getInstance().time
    } ?: true

    /**
     * Uses the default Json settings, which leave out properties still at their default, so a null
     * downloaded is not written.
     */
    fun toJsonString(): String = Json.encodeToString(serializer(), this)

    @Serializable
    data class Entry(
        @Serializable(ConsentItemIdSerializer::class)
        val id: ConsentItem.Id,
        val tcfVendors: Set<Vendor>,
    )
}
