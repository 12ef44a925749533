package de.elnonix.pocketliga.utils.debug;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * An interface, which is used by all debug tools to initialize themselves. Implementations of this class in the src
 * directory do nothing.
 *
 */

public interface DebugTool {
    /**
     * Receives a context for the tool's own setup; the implementation shown does nothing with it.
     */
    void initialize(Context context);

    /**
     * Register additional interceptors for the network calls.
     *
     * @param okHttpClientBuilder {@link okhttp3.OkHttpClient.Builder}
     */
    void registerDebugNetworkInterceptor(OkHttpClient.Builder okHttpClientBuilder);
}
