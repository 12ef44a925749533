package de.elnonix.pocketliga.ui;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

/**
 * Activity which has a ViewPager, where Fragments are tracked. The concrete Fragments to track are defined by
 * the implementation of {@link #trackFragmentByPosition(int)}.
 *
 * @param <ActC> class of component
 * @param <AppC> class of application component
 */
public abstract class MainActivityTrackingActivity<ActC, AppC> extends TrackingActivity<ActC, AppC> {

    /**
     * Takes effect only once added to a ViewPager. It reports each newly selected page.
     */
    protected final ViewPager.SimpleOnPageChangeListener onPageChangeListenerTracker = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            trackFragmentByPosition(position);
        }
    };

    @Inject
    Tracker tracker;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent delivered to a running instance is counted as a notification start, with 0 as
        // the id.
        trackStartedByNotification(0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume, the tab stored in preferences is tracked again rather than a pager position.
        trackFragmentByPosition(PocketLigaPreferences.getInstance().getLastOpenedTab());
    }

    /**
     * track fragments by content fragments position
     *
     * @param position current position
     */
    protected void trackFragmentByPosition(int position) {
        // Positions 0 to 3 map to fixed pages. Every other value, including negative ones, is
        // tracked as the extras page.
        switch (position) {
            case 0:
                tracker.trackPageView(this, R.string.track_page_news);
                break;
            case 1:
                tracker.trackPageView(this, R.string.track_page_matches);
                break;
            case 2:
                tracker.trackPageView(this, R.string.track_page_chart);
                break;
            case 3:
                tracker.trackPageView(this, R.string.track_page_top_scorer);
                break;
            default:
                tracker.trackPageView(this, R.string.track_page_extras);
                break;
        }
    }

}
