/*
 * Supplies the do-nothing DebugTool: initialize and registerDebugNetworkInterceptor both return at
 * once, leaving the context and the OkHttp builder untouched.
 */
package de.elnonix.pocketliga.utils.debug;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Debug implementation for {@link de.elnonix.pocketliga.utils.debug.DebugTool}.
 *
 */

public class DebugToolImpl implements DebugTool {
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void registerDebugNetworkInterceptor(OkHttpClient.Builder okHttpClientBuilder) {
    }
}
