package de.elnonix.pocketliga.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import rx.subjects.BehaviorSubject;

/**
 * The class provides lifecycle forwarding to one or more ad views. It is used when a view needs to be notified
 * when the content URL is available.
 */
public class AdDelegateWithContentUrl extends AdDelegateBase {
    /**
     * Creates the {@link AdDelegateWithContentUrl} instance.
     *
     * @param adSpecifications all {@link AdSpecification} entries
     * @param subject          the adStatus subject
     */
    public AdDelegateWithContentUrl(Iterable adSpecifications, BehaviorSubject<AdStatus> subject) {
        super(subject, adSpecifications);
    }

    /**
     * Called when the content is loaded; subscribes the ad views with the given request.
     *
     * @param adRequest the ad request to load
     */
    public void onContentLoaded(AdManagerAdRequest adRequest) {
        // Unlike AdDelegate, subscribing waits until content is loaded, so views stay hidden until
        // then. This must follow onCreate, or the view list is empty.
        subscribe(adRequest);
    }
}
