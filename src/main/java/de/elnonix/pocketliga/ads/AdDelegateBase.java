/*
 * Turns placeholder views into ad views and drives them through the lifecycle: onCreate(View)
 * replaces each specified placeholder and collects the resulting ad views, subscribe ties their
 * visibility and loading to the shared status subject, pause and resume are forwarded to every
 * collected view, and onDestroy tears both down. Subclasses decide when subscribe runs, and it
 * needs onCreate(View) first, because the status callback only acts on views already in the list.
 */
package de.elnonix.pocketliga.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * The base delegate class for the {@link AdDelegate} and the {@link AdDelegateWithContentUrl} classes.
 */
public abstract class AdDelegateBase implements AdLifecycle {
    protected final BehaviorSubject<AdStatus> adStatusSubject;
    protected final List<AdManagerAdView> adViewList;
    protected final Iterable adSpecifications;

    private Subscription subscription;

    /**
     * Construct the {@link AdDelegateBase} instance.
     *
     * @param adStatusSubject  subject controlling current ad status
     * @param adSpecifications the {@link AdSpecification} instances
     */
    public AdDelegateBase(BehaviorSubject<AdStatus> adStatusSubject, Iterable adSpecifications) {
        this.adStatusSubject = adStatusSubject;
        this.adViewList = new LinkedList<>();
        this.adSpecifications = adSpecifications;
    }


    @Override
    public void onCreate(Activity medium) {
        // android.R.id.content is the activity's content root, so every placeholder beneath it is
        // searched.
        onCreate(medium.findViewById(android.R.id.content));
    }

    @Override
    public void onCreate(View contentView) {
        final Iterator<AdSpecification> adSpecificationIterator = adSpecifications.iterator();
        while (adSpecificationIterator.hasNext()) {
            final AdSpecification adSpecification = adSpecificationIterator.next();
            // The replacement ad view takes over the placeholder's id, so the lookup on the next
            // line finds it; a missing placeholder is left alone, that lookup yields null and the
            // entry is skipped.
            AdViewUtils.replaceWithAdView(contentView.findViewById(adSpecification.placeholderId), adSpecification.unitId, adSpecification.sizes);
            final AdManagerAdView adManagerAdView = (AdManagerAdView) contentView.findViewById(adSpecification.placeholderId);
            if(adManagerAdView != null) {
                adViewList.add(adManagerAdView);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before destroying means no late status emission reaches a destroyed view;
        // clearing the list afterwards turns later pause or resume calls into no-ops.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
        Iterator<AdManagerAdView> iterator = adViewList.iterator();
        while (iterator.hasNext()) {
            final AdManagerAdView adView = iterator.next();
            adView.destroy();
        }

        adViewList.clear();
    }

    @Override
    public void onPause() {
        Iterator<AdManagerAdView> iterator = adViewList.iterator();
        while (iterator.hasNext()) {
            final AdManagerAdView adView = iterator.next();
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        Iterator<AdManagerAdView> iterator = adViewList.iterator();
        while (iterator.hasNext()) {
            final AdManagerAdView adView = iterator.next();
            adView.resume();
        }
    }

    protected void subscribe(final AdManagerAdRequest adRequest) {
        // A BehaviorSubject hands its latest status to a new subscriber at once, so the views
        // reflect the current state right after subscribing.
        subscription = adStatusSubject.subscribe(new Action1<AdStatus>() {
            @Override
            public void call(AdStatus adStatus) {
                Iterator<AdManagerAdView> iterator = adViewList.iterator();
                while (iterator.hasNext()) {
                    final AdManagerAdView adView = iterator.next();
                    switch (adStatus) {
                        case ENABLED:
                            // Views start GONE, so the first ENABLED shows them and loads once;
                            // repeated ENABLED leaves them as they are, while DISABLED followed by
                            // ENABLED loads again. INITIALIZING has no case and changes nothing.
                            if (adView.getVisibility() != View.VISIBLE) {
                                adView.setVisibility(View.VISIBLE);
                                adView.loadAd(adRequest);
                            }
                            break;
                        case DISABLED:
                            adView.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }
}
