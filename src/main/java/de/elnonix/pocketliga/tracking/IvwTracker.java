package de.elnonix.pocketliga.tracking;

import android.content.Context;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.daltalix.lib.IOLSession;
import de.daltalix.lib.IOLSessionPrivacySetting;
import de.daltalix.lib.IOLSessionType;
import de.daltalix.lib.IOLViewEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles IVW tracking.
 * 
 */
class IvwTracker {

	private static final Logger LOG = LoggerFactory.getLogger(IvwTracker.class.getSimpleName());
	
	private final Context context;
	private final PocketLigaPreferences pocketLigaPreferences;
	private final IombTracker iombTracker;

	/**
	 * Each getInstance call builds a new tracker with its own IombTracker, so no instance is
	 * shared between callers.
	 */
	private IvwTracker(final Context context) {
		this.context = context;
		this.pocketLigaPreferences = PocketLigaPreferences.getInstance();
		this.iombTracker = new IombTracker();
	}

	public static IvwTracker getInstance(final Context context) {
		return new IvwTracker(context);
	}

	/**
	 * With tracking on, the SZM session starts with ACK; on opt-out it starts with PIO. The token
	 * comes from the ivw_token string resource.
	 */
	private void initSessionForTracking(final boolean tracking) {
		LOG.info("Initializing the ivw tracking session.");
		
        // If the user opted out, always use the default privacy setting
        final IOLSessionPrivacySetting option = tracking ? IOLSessionPrivacySetting.ACK : IOLSessionPrivacySetting.PIO;

        // use the iam token
        final IOLSession iamSession = IOLSession.getSessionForType(IOLSessionType.SZM);
        iamSession.initIOLSession(context, context.getString(R.string.ivw_token), false, option);
	}

	/**
	 * Resets the IVW tracking session to ensure the possible opted out privacy setting is applied.
	 *
	 * @param tracking whether ivw tracking is enabled
	 */
	public void resetIvwTrackingSession(final boolean tracking) {
		final IOLSession session = IOLSession.getSessionForType(IOLSessionType.SZM);
		// The running SZM session is ended first so the re-initialisation below starts with the
		// new privacy option.
		session.terminateSession();
		initSessionForTracking(tracking);
	}

	/**
	 * Track a screen view.
	 *
	 * @param screenId the screen id
	 */
	void trackScreenView(final String screenId) {
		LOG.info("track screen view (ivw) {}", screenId);
		final IOLSession iolSession = IOLSession.getSessionForType(IOLSessionType.SZM);
		// No opt-out check happens here: every screen view reaches both the SZM session and the
		// IombTracker. Opt-out only changes the session's privacy option.
		iolSession.logEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, screenId, ""));
		iombTracker.trackScreenView(screenId);
	}

}
