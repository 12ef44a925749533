/*
 * Lists ten TCF purposes with their one-based ids, and each maps its id to a zero-based bit
 * position for mask encoding.
 */
package de.elnonix.consent.tcf

import de.elnonix.consent.domain.PurposeSerializer
import kotlinx.serialization.Serializable

@Serializable(PurposeSerializer::class)
enum class Purpose(override val value: Int) : BitMaskOffset, TCValue6 {
    StoreInformation(1),
    SelectBasicAds(2),
    CreatePersonalizedAdsProfile(3),
    SelectPersonalisedAds(4),
    CreatePersonalizedContentProfile(5),
    SelectPersonalizedContent(6),
    MeasureAdPerformance(7),
    MeasureContentPerformance(8),
    ApplyMarketResearch(9),
    DevelopAndImproveProducts(10);

    /**
     * StoreInformation (1) thus sets the first bit of a purpose mask, and
     * DevelopAndImproveProducts (10) sets the tenth.
     */
    override val offset: Int
        get() = value - 1
}
