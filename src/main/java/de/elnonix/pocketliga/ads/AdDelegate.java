package de.elnonix.pocketliga.ads;

import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import rx.subjects.BehaviorSubject;

/**
 * The class provides lifecycle forwarding to one or more ad views. The purpose of this class is to simplify the
 * handling of ads.
 */
public class AdDelegate extends AdDelegateBase {
    protected final AdManagerAdRequest adRequest;

    /**
     * Construct the {@link AdDelegate} instance.
     *
     * @param adRequest         the ad request
     * @param adSpecifications  the {@link AdSpecification} instances
     * @param adStatusSubject   subject controlling current ad status
     */
    public AdDelegate(AdManagerAdRequest adRequest, Iterable adSpecifications, BehaviorSubject<AdStatus> adStatusSubject) {
        super(adStatusSubject, adSpecifications);
        this.adRequest = adRequest;
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // Must come after super.onCreate, which fills the ad view list; the BehaviorSubject
        // replays the current status on subscribe, so views react at once.
        subscribe(adRequest);
    }
}
