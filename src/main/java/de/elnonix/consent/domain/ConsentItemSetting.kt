package de.elnonix.consent.domain

import de.elnonix.consent.tcf.Vendor

/**
 * An item with the user's choice. Mutable enabled feeds equals/hashCode; don't toggle it while used as a hash key.
 */
data class ConsentItemSetting(
    val item: ConsentItem,
    var enabled: Boolean,
) {
    val id: ConsentItem.Id
        get() = item.id

    val name: String
        get() = item.name

    val description: String
        get() = item.description

    val partners: List<Vendor>
        get() = item.vendors.toList()
}
