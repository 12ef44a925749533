package de.elnonix.pocketliga.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity which has a ViewPager, where the live ticker fragments are tracked by their position.
 *
 * @param <ActC> class of component
 * @param <AppC> class of application component
 */
public abstract class LiveTickerNavigationTrackingActivity<ActC, AppC> extends TrackingActivity<ActC, AppC> {

    private static final Logger LOG = LoggerFactory.getLogger(LiveTickerNavigationTrackingActivity.class.getSimpleName());

    protected ViewPager.SimpleOnPageChangeListener onPageChangeListenerTracker;

    @Inject
    Tracker tracker;
    private long matchId;

    /**
     * The id is parsed from the last path segment of the intent's data URI. The page listener is
     * only created here, so it stays null when the intent has no data.
     */
    private void registerTrackingAtCreation(Intent intent) {
        final Uri matchUri = intent.getData();
        matchId = ContentUris.parseId(matchUri);

        Bundle extras = intent.getExtras();

        // started by notification?
        if (extras != null && extras.getBoolean("Extra_Started_By_Notification", false)) {
            trackStartedByNotification(matchId);
        }

        // create tracking listener
        onPageChangeListenerTracker = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                trackFragmentByPosition(position, matchId);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register tracking when the intent points to a match
        Intent intent = getIntent();
        if (intent.getData() != null) {
            registerTrackingAtCreation(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume counts as a view of the first page. matchId is still 0 if onCreate found no
        // data URI.
        trackFragmentByPosition(0, matchId);
    }

    /**
     * track fragments by content fragments position
     *
     * @param position current position
     * @param matchId  match id
     */
    protected void trackFragmentByPosition(int position, long matchId) {
        // Only positions 0 to 2 are tracked. saturatedCast clamps instead of wrapping, e.g.
        // 3000000000L becomes 2147483647.
        switch (position) {
            case 0:
                tracker.trackEvent(R.array.track_action_liveticker_fragment, Ints.saturatedCast(matchId));
                break;
            case 1:
                tracker.trackEvent(R.array.track_action_liveticker_overview, Ints.saturatedCast(matchId));
                break;
            case 2:
                tracker.trackEvent(R.array.track_action_liveticker_lineup, Ints.saturatedCast(matchId));
                break;
        }
    }

}
