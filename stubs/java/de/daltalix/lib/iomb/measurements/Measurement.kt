// Stand-in for the audience-measurement SDK's de.daltalix.lib.iomb.measurements.Measurement (renamed package; not on
// any registry). Kotlin because it takes the Kotlin IOLEvent. No network or service work.
package de.daltalix.lib.iomb.measurements

import de.daltalix.lib.iomb.IOLEvent

interface Measurement {
    fun logEvent(event: IOLEvent)
}
