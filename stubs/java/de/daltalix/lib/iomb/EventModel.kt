// Stand-in for the audience-measurement SDK's event interface de.daltalix.lib.iomb.EventModel (renamed package; not
// on any registry). Kotlin, because the in-tree IOLEvent overrides these as `val` properties.
// No network or service work.
package de.daltalix.lib.iomb

interface EventModel {
    val identifier: String
    val category: String?
    val state: String?
    val comment: String?
}
