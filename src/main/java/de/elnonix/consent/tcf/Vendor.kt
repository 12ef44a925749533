/*
 * Describes an ad vendor by its 16-bit identifier, display name and set of purposes, and makes it
 * both kotlinx-serializable and Android Parcelable. writeToParcel and Creator.createFromParcel
 * must keep the same field order: first the id through VendorIdParceler, then the name, then a
 * purpose count followed by one enum name per purpose. The companion holds fixed vendor instances
 * and exposes CREATOR, which Android uses to rebuild a Vendor from a parcel.
 */
package de.elnonix.consent.tcf

import android.os.Parcel
import android.os.Parcelable
import de.elnonix.consent.domain.PurposeSerializer
import de.elnonix.consent.domain.VendorIdParceler
import de.elnonix.consent.domain.VendorIdSerializer
import kotlinx.serialization.Serializable

/**
 * Defines the vendors whose identifiers stored in the TC string.
 */
@kotlinx.serialization.Serializable
data class Vendor(
    val id: Id,
    val name: String,
    val purposes: Set<@Serializable(with = PurposeSerializer::class) Purpose>
) : Parcelable {

    /**
     * The vendor identifier, encoded as a 16 bit value.
     */
    @kotlinx.serialization.Serializable(with = VendorIdSerializer::class)
    @JvmInline
    value class Id(
        override val value: Int
    ) : TCValue16, BitMaskOffset {

        /**
         * Subtract 1 from [this] to make it 0 based instead of
         * 1 based thereby using the whole range as offset
         */
        override val offset
            get() = value - 1
    }


    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(VendorIdParceler) { id.write(out, flags) }
        out.writeString(name)
        // Purposes are written by enum name
        out.writeInt(purposes.size)
        purposes.forEach { out.writeString(it.name) }
    }

    class Creator : Parcelable.Creator<Vendor> {
        override fun createFromParcel(parcel: Parcel): Vendor {
            // The id is read first because writeToParcel writes it first, through the same
            // VendorIdParceler.
            val id = VendorIdParceler.create(parcel)
            // The !! throws NullPointerException if a null string sits at this position;
            // writeToParcel always writes a name here because name is non-nullable.
            val name = parcel.readString()!!
            val purposes = mutableSetOf<Purpose>()
            // Reads the count, then that many names, so a count of 0 gives an empty set.
            // Purpose.valueOf throws IllegalArgumentException for a name that no constant has, so
            // renaming a Purpose constant breaks reading of parcels that hold the old name.
            repeat(parcel.readInt()) { purposes.add(Purpose.valueOf(parcel.readString()!!)) }
            return Vendor(id, name, purposes)
        }

        /**
         * Android calls this to allocate typed arrays, and every entry starts as null.
         */
        override fun newArray(size: Int): Array<Vendor?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each predefined Id goes through the offset getter, so Id(42) maps to offset 41.
     */
    companion object {
        /**
         * Predefined available vendors.
         */
        val taboola = Vendor(
            id = Id(42),
            name = "Taboola Europe Limited",
            purposes = setOf(
                Purpose.StoreInformation,
                Purpose.SelectBasicAds,
                Purpose.CreatePersonalizedAdsProfile,
                Purpose.SelectPersonalisedAds,
                Purpose.CreatePersonalizedContentProfile,
                Purpose.SelectPersonalizedContent,
                Purpose.MeasureAdPerformance,
                Purpose.MeasureContentPerformance,
                Purpose.DevelopAndImproveProducts
            )
        )

        val google = Vendor(
            id = Id(755),
            name = "Google Advertising Products",
            purposes = setOf(
                Purpose.StoreInformation,
                Purpose.CreatePersonalizedAdsProfile,
                Purpose.SelectPersonalisedAds
            )
        )

        val stroeerSSP = Vendor(
            id = Id(136),
            name = "Ströer SSP GmbH (SSP)",
            purposes = setOf(
                Purpose.StoreInformation,
                Purpose.CreatePersonalizedAdsProfile,
                Purpose.SelectPersonalisedAds
            )
        )

        val stroeerDSP = Vendor(
            id = Id(137),
            name = "Ströer SSP GmbH (DSP)",
            purposes = setOf(
                Purpose.StoreInformation
            )
        )

        val stroeer = Vendor(
            id = Id(1057),
            name = "Ströer Digital Media GmbH",
            purposes = setOf(
                Purpose.StoreInformation
            )
        )

        val daltalix = Vendor(
            id = Id(730),
            name = "DaltaLix GmbH",
            purposes = setOf(
                Purpose.StoreInformation
            )
        )

        val agof = Vendor(
            id = Id(785),
            name = "agof studies",
            purposes = setOf(
                Purpose.StoreInformation,
                Purpose.MeasureAdPerformance,
                Purpose.ApplyMarketResearch
            )
        )


        @JvmField
        val CREATOR: Parcelable.Creator<Vendor> = Creator()
    }
}
