package de.elnonix.pocketliga.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * The class provides various helper functions for dealing with ad views.
 *
 */
public class AdViewUtils {
    private AdViewUtils() {
        ;
    }

    /**
     * This operation replaces a view occurrence with an instance of {@link AdManagerAdView}. It uses the properties
     * of the original view (like layout parameters) so that the {@link AdManagerAdView} instance occupies the exact
     * same place.
     *
     * @param view       the view to replace
     * @param sizes      the sizes for the ad
     * @param adUnitId   the unit ID for the ad
     */
    static public void replaceWithAdView(View view, String adUnitId, AdSize... sizes) {
        // A null view, such as a placeholder absent from the layout, is ignored.
        if (view != null) {
            // The parent must be a ViewGroup, or the cast throws.
            final ViewGroup parentView = ViewGroup.class.cast(view.getParent());
            final int indexInParent = parentView.indexOfChild(view);

            AdManagerAdView adView = new AdManagerAdView(view.getContext());

            // Keeping the placeholder's ID lets callers find the ad view by the same lookup.
            adView.setId(view.getId());
            adView.setAdSizes(sizes);
            adView.setAdUnitId(adUnitId);
            // Starts hidden; it is shown and loaded only when the status becomes ENABLED.
            adView.setVisibility(View.GONE);

            // Removing and re-adding at the same index with the old layout params keeps position
            // and size.
            parentView.removeViewAt(indexInParent);
            parentView.addView(adView, indexInParent, view.getLayoutParams());
        }
    }
}
