package de.elnonix.pocketliga.c2dm;

import android.content.Context;

import de.elnonix.pocketliga.classes.LiveTickerMatchSpecs;

/**
 * The Class NotificationHelper.
 */
public interface NotificationHelper {

    /**
     * Show liveticker notification.
     *
     * @param context   the context
     * @param liveTickerData the liveticker data
     */
    void showNotification(Context context, LiveTickerMatchSpecs liveTickerData);

}
