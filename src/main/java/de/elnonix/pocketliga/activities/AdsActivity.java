/*
 * Serves as an activity base that builds ad delegates from an injected status subject and forwards
 * lifecycle events to them. The delegates are created in onCreate, get their own onCreate in
 * onPostCreate, and are resumed after the superclass and paused or destroyed before it.
 */
package de.elnonix.pocketliga.activities;

import android.os.Bundle;

import de.elnonix.pocketliga.ads.AdAwareView;
import de.elnonix.pocketliga.ads.AdLifecycle;
import de.elnonix.pocketliga.ui.PocketLigaActivity;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

/**
 * This class acts as the parent class for all {@link PocketLigaActivity}s containing an advertisement.
 *
 */
public abstract class AdsActivity<ActC, AppC> extends PocketLigaActivity<ActC, AppC> implements AdAwareView {

    /**
     * Passed to the ad delegates created in {@link #onCreate(Bundle)}.
     */
    @Inject
    BehaviorSubject adStatusSubject;

    /**
     * Raw Iterable that stays null until onCreate runs; every loop casts it to AdLifecycle
     * elements.
     */
    private Iterable adDelegates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses whatever adStatusSubject holds at this moment, so injection has to happen before
        // this line.
        adDelegates = createAdDelegates(adStatusSubject);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Running after onPostCreate lets delegates see an activity whose own creation has
        // finished; this activity is passed as the AdAwareView.
        for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
            adDelegate.onCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
            adDelegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Delegates pause before the superclass does, mirroring onResume, where they resume after
        // it.
        for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
            adDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
            adDelegate.onDestroy();
        }
        super.onDestroy();
    }
}
