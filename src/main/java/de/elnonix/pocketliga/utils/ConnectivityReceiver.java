/*
 * Broadcast receiver that reads the active network from ConnectivityManager on each received
 * intent and reports connected or not to the one listener given at construction.
 */
package de.elnonix.pocketliga.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityStatusListener {

        void connectivityStatusChanged(final boolean isConnected);
    }

    private final ConnectivityStatusListener listener;

    public ConnectivityReceiver(final ConnectivityStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != cm) {
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // No active network counts as disconnected, and a network that is still connecting
            // already counts as connected. The listener is called on every broadcast, even when
            // the state did not change.
            final boolean isConnected = null != activeNetwork && activeNetwork.isConnectedOrConnecting();

            listener.connectivityStatusChanged(isConnected);
        }
    }
}
