package de.elnonix.pocketliga.ads;

import android.app.Activity;
import android.view.View;

/**
 * The interface tracks lifecycle events for one or more associated ad views.
 */
public interface AdLifecycle {
    /**
     * The Activity overload may resolve the content view and forward it.
     */
    void onCreate(Activity medium);

    void onCreate(View contentView);

    void onDestroy();

    void onPause();

    void onResume();
}
