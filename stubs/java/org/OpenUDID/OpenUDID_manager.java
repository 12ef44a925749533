// Stand-in for the OpenUDID library's org.OpenUDID.OpenUDID_manager (a single-file library, not on a registry).
// sync makes this installation's device id: a random UUID created once and kept in the app's SharedPreferences.
// No network or service work.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static volatile String openUdid;

    private OpenUDID_manager() {
    }

    /** Reads the kept id, creating and keeping a new random one on first use. */
    public static synchronized void sync(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        openUdid = id;
    }

    /** The id made by {@link #sync}, or null before sync has run. */
    public static String getOpenUDID() {
        return openUdid;
    }
}
