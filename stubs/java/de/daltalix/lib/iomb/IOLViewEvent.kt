// Stand-in for the audience-measurement SDK's view event de.daltalix.lib.iomb.IOLViewEvent (renamed package; not on
// any registry), on the in-tree IOLEvent base: identifier "view", state from the type, category as given
// (sanitized by IOLEvent). Kotlin because IOLEvent is Kotlin: a Java build without Kotlin skips it.
// No network or service work.
package de.daltalix.lib.iomb

class IOLViewEvent(type: IOLViewEventType, category: String) :
    IOLEvent("view", category, type.state, null, null) {

    enum class IOLViewEventType(val state: String) {
        Appeared("appeared")
    }
}
