// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics; the served one needs Play
// services). It keeps in memory what it is given: events, user properties, current screen and the collection
// switch; nothing is sent anywhere. No network or service work.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context applicationContext;
    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private boolean collectionEnabled = true;
    private String currentScreen;

    private FirebaseAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** One instance per application; a new application (e.g. the next test) gets a fresh one. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params), collectionEnabled));
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    // Observation hooks of this stand-in.
    public synchronized List<Event> getLoggedEvents() { return Collections.unmodifiableList(new ArrayList<>(events)); }
    public synchronized Map<String, String> getUserProperties() { return Collections.unmodifiableMap(new HashMap<>(userProperties)); }
    public synchronized boolean isAnalyticsCollectionEnabled() { return collectionEnabled; }
    public synchronized String getCurrentScreen() { return currentScreen; }

    /** An event as given, with whether collection was enabled when it was logged. */
    public static final class Event {
        public final String name;
        public final Bundle params;
        public final boolean collectionEnabled;

        Event(String name, Bundle params, boolean collectionEnabled) {
            this.name = name;
            this.params = params;
            this.collectionEnabled = collectionEnabled;
        }
    }

    public static class Param {
        public static final String VALUE = "value";
    }
}
