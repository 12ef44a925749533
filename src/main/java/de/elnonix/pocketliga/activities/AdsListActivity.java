/*
 * Serves as a list-activity base that builds ad delegates from an injected status subject and
 * forwards resume, pause and destroy to them. Unlike the plain activity base, the delegates'
 * onCreate is not called automatically; a subclass must invoke createAds, which does nothing while
 * the delegates are not yet built.
 */
package de.elnonix.pocketliga.activities;

import android.os.Bundle;

import de.elnonix.pocketliga.ads.AdAwareView;
import de.elnonix.pocketliga.ads.AdLifecycle;
import de.elnonix.pocketliga.ui.PocketLigaListActivity;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

/**
 * This class acts as the parent class for all {@link PocketLigaListActivity}s containing an advertisement.
 *
 */
public abstract class AdsListActivity<ActC, AppC> extends PocketLigaListActivity<ActC, AppC> implements AdAwareView {

	/**
	 * Passed to the ad delegates created in {@link #onCreate(Bundle)}.
	 */
	@Inject
	BehaviorSubject adStatusSubject;

	private Iterable adDelegates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adDelegates = createAdDelegates(adStatusSubject);
	}

	/**
	 * Needs to run after onCreate; called earlier, adDelegates is still null and no delegate gets
	 * created.
	 */
	public void createAds() {
		if (adDelegates != null) {
			for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
				adDelegate.onCreate(this);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike createAds, this loop has no null check, so onCreate must have set adDelegates
		// first.
		for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
			adDelegate.onResume();
		}
	}

	@Override
	public void onPause() {
		// Delegates pause before the superclass does, reversing the order used in onResume.
		for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
			adDelegate.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Delegates are destroyed before the superclass finishes tearing down the activity.
		for (AdLifecycle adDelegate : (Iterable<AdLifecycle>) adDelegates) {
			adDelegate.onDestroy();
		}
		super.onDestroy();
	}
}
