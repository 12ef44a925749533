// Stand-in for the audience-measurement SDK's entry point de.daltalix.lib.iomb.IOMB (renamed package; not on any
// registry). createBlocking returns at once a measurement that keeps its setup and the events it is given, and
// sends nothing. Kotlin because it works on the Kotlin IOLEvent. No network or service work.
package de.daltalix.lib.iomb

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.iomb.IOMBSetup

object IOMB {
    fun createBlocking(setup: IOMBSetup): Measurement = KeptMeasurement(setup)

    /** The measurement this stand-in hands out; setup and loggedEvents are observation hooks. */
    class KeptMeasurement internal constructor(val setup: IOMBSetup) : Measurement {
        private val events = mutableListOf<IOLEvent>()

        val loggedEvents: List<IOLEvent>
            @Synchronized get() = events.toList()

        @Synchronized
        override fun logEvent(event: IOLEvent) {
            events.add(event)
        }
    }
}
