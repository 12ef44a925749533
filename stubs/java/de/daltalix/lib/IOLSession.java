// Stand-in for the audience-measurement SDK's session de.daltalix.lib.IOLSession (renamed package; not on any
// registry). One session per type; it keeps its settings and the events it is given, and sends nothing.
// No network or service work.
package de.daltalix.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class IOLSession {
    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);

    private final IOLSessionType type;
    private final List<IOLViewEvent> events = new ArrayList<>();
    private boolean active;
    private String offerIdentifier;
    private boolean debug;
    private IOLSessionPrivacySetting privacySetting;

    private IOLSession(IOLSessionType type) {
        this.type = type;
    }

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = SESSIONS.get(type);
        if (session == null) {
            session = new IOLSession(type);
            SESSIONS.put(type, session);
        }
        return session;
    }

    public synchronized void initIOLSession(Context context, String offerIdentifier, boolean debug,
                                            IOLSessionPrivacySetting privacySetting) {
        this.offerIdentifier = offerIdentifier;
        this.debug = debug;
        this.privacySetting = privacySetting;
        this.active = true;
    }

    public synchronized void terminateSession() {
        active = false;
    }

    /** Kept in memory only. */
    public synchronized void logEvent(IOLViewEvent event) {
        events.add(event);
    }

    // Observation hooks of this stand-in.
    public IOLSessionType getType() { return type; }
    public synchronized boolean isActive() { return active; }
    public synchronized String getOfferIdentifier() { return offerIdentifier; }
    public synchronized boolean isDebug() { return debug; }
    public synchronized IOLSessionPrivacySetting getPrivacySetting() { return privacySetting; }
    public synchronized List<IOLViewEvent> getLoggedEvents() { return Collections.unmodifiableList(new ArrayList<>(events)); }
}
