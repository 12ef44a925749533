package de.elnonix.consent.tcf

/**
 * The TCF special features, which need an explicit opt-in.
 */
enum class SpecialFeature(val value: Int) : BitMaskOffset {
    UsePreciseGeolocationData(1),
    ActivelyScanDeviceCharacteristics(2);

    /**
     * The offset is the value minus one, so UsePreciseGeolocationData(1) sets the first bit of the mask.
     */
    override val offset: Int
        get() = value - 1
}
