package de.elnonix.consent.domain

import de.elnonix.consent.tcf.Vendor

/**
 * One item the user can consent to, with the TCF vendors behind it (empty until looked up in the vendor list).
 */
data class ConsentItem(
    val id: Id,
    val name: String,
    val description: String,
    val vendors: Set<Vendor> = emptySet(),
) {

    /**
     * The value is the id used in the vendor list and sent to the server.
     */
    enum class Id(val value: String) {
        adjust("adjust"),
        firebase("firebase"),
        googleAdManager("googleAdManager"),
        survey("survey"),
        szm("szm"),
        taboola("taboola"),
        trustedDialog("trustedDialog"),
    }
}
