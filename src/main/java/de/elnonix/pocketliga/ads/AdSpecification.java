package de.elnonix.pocketliga.ads;

import com.google.android.gms.ads.AdSize;

/**
 * Container class holding data for setting up the ad.
 */
public class AdSpecification {
    /**
     * ID of the layout view that is replaced; the ad view takes over this ID.
     */
    public final int placeholderId;
    public final String unitId;
    public final AdSize[] sizes;

    /**
     * Construct the {@link AdSpecification} instance.
     *
     * @param placeholderId placeholder ID for ad view
     * @param unitId        unitId for ad view
     * @param sizes         the ad sizes used
     */
    public AdSpecification(int placeholderId, String unitId, AdSize... sizes) {
        this.placeholderId = placeholderId;
        this.unitId = unitId;
        this.sizes = sizes;
    }
}
