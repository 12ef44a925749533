/*
 * Writes a vendor Id to a Parcel as its int value and rebuilds the Id from that int.
 */
package de.elnonix.consent.domain

import android.os.Parcel
import de.elnonix.consent.tcf.Vendor.Id
import kotlinx.parcelize.Parceler

object VendorIdParceler : Parceler<Id> {
    override fun Id.write(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun create(parcel: Parcel) = Id(parcel.readInt())
}
