/*
 * Keeps the app's settings in one private SharedPreferences file behind a single instance created
 * when the class loads, with typed getters and setters per key. Getters fall back to fixed
 * defaults when a key is absent. Most setters write through one shared editor and commit at once,
 * while the consent flags and the API type use apply. The round, date, group and filter setters
 * also record which spinner action was used last, and getSelectedMatchSpinnerAction reads that
 * back. Changing the league id also stores the matching coremedia id when one is found, and
 * storing a push token records the version code and starts the marketing push service.
 */
package de.elnonix.pocketliga.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.service.PushForMarketingNotificationsService;
import de.elnonix.pocketliga.utils.Utils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared Preferences for the pocketliga project
 */
public class PocketLigaPreferences {
    private static final Logger LOG = LoggerFactory.getLogger(PocketLigaPreferences.class.getSimpleName());

    private static final String PREFS_NAME = "PocketLigaPreferenceFile";
    private static final String VERSION_CODE_KEY_INT = "pl_version_code";

    private static final long ONE_DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1L);
    private static final long FIVE_MINUTES_IN_MILLIS = TimeUnit.MINUTES.toMillis(5L);

    private static final String PREFERENCES_API_TYPE = "preferencesApiType";

    /*prefs key for selected leagues*/
    public static final String SELECTED_LEAGUE_ID_KEY = "selectedLeagueId";

    public static final String SELECTED_COREMEDIA_ID_KEY = "selectedCoremediaId";
    private static final String PUSH_NOTIFICATION_MATCH_INFO_SHOWN_KEY = "pushNotificationMatchInformationShown";
    private static final String PUSH_NOTIFICATION_TEAM_INFO_SHOWN_KEY = "pushNotificationTeamInformationShown";

    private static final String NOTIFICATION_SOUND_KEY = "notificationSound";

    /**
     * Mutable public lists on the single instance, so a change made by any caller is seen by every
     * other caller.
     */
    public final List<Long> leaguesWithNoChart = Lists.newArrayList(33L, 571L);
    public final List<Long> leaguesWithHomeAndAwayRanking = Lists.newArrayList(12L, 3L, 4L);
    private final List<Long> leaguesWithEternalRanking = Lists.newArrayList(12L, 3L, 4L);

    public static final String LAST_OPENED_TAB = "lastOpenedTab";

    private static final String FIVE_STAR_RATING_INIT_COUNTER = "fiveStarRatingInitCounter";
    private static final String FIVE_STAR_RATING_ISDISMISSED = "fiveStarRatingIsDismissed";

    private static final String SELECTED_MATCH_SPINNER_TEMP_IDX = "selectedMatchSpinnerPrevIndex";
    private static final String SELECTED_MATCH_SPINNER_IDX = "selectedMatchSpinnerIndex";
    private static final String SELECTED_MATCH_SPINNER_ROUNDS = "selectedMatchSpinnerRounds";
    public static final String SELECTED_MATCH_ROUND = "selectedMatchRound";
    public static final String SELECTED_MATCH_GROUP = "selectedMatchGroup";
    public static final String SELECTED_MATCH_FILTER = "selectedMatchFilter";
    private static final String SELECTED_MATCH_SPINNER_CURRENT_ROUND = "selectedMatchSpinnerCurrentRound";
    public static final String SELECTED_MATCH_LOCATION = "selectedMatchLocation";
    public static final String SELECTED_MATCH_SPINNER_ITEM = "selectedGameDay";
    public static final String SELECTED_MATCH_SPINNER_ACTION = "selectedMatchSpinnerAction";
    public static final String SELECTED_MATCH_DATE = "selectedMatchDate";
    public static final String LAST_UPDATED_LEAGUES = "lastUpdatedLeaguesTimestamp";

    /**
     * These keys are built from the class's canonical name, so moving or renaming the class
     * changes them and opt states stored earlier would no longer be found.
     */
    private static final String KEY_IVW_USER_OPT_OUT_STATE = PocketLigaPreferences.class.getCanonicalName() + ".ivw_user_opt_out";
    private static final String KEY_GOOGLE_ANALYTICS_OPT_OUT_STATE = PocketLigaPreferences.class.getCanonicalName() + ".google_analytics_user_opt_out";
    private static final String KEY_TABOOLA_OPT_IN_STATE = PocketLigaPreferences.class.getCanonicalName() + ".taboola_user_opt_in";
    private static final String KEY_GOOGLE_AD_OPT_IN_STATE = PocketLigaPreferences.class.getCanonicalName() + ".google_ad_user_opt_in";

    private SharedPreferences sharedPreferences;
    /**
     * One editor is shared by every setter, so any change still pending on it is written by
     * whichever setter next calls commit or apply.
     */
    private SharedPreferences.Editor editor;

    /**
     * Created eagerly when the class is loaded, so PocketLigaApplication.getAppContext() must
     * already return a context at that point.
     */
    private static final PocketLigaPreferences instance = new PocketLigaPreferences();

    public final AppPreference prefs = AppPreference.LIVE;
    private static final String APPSERVICES_URL = "https://sport.example";
    private static final String APPSERVICES_STAGE_URL = "https://sport.example";
    private static final String APPSERVICES_TEST_URL = "http://localhost:8088";
    private static final String PUSH_STAGE_URL = "https://push-stage.example";
    private static final String PUSH_URL = "https://push.example";



    public static PocketLigaPreferences getInstance() {
        return instance;
    }

    /**
     * Each constant bundles the sport service base, the push service base and the notification
     * system; getApiType persists only its ordinal.
     */
    public enum AppPreference {
        LIVE(APPSERVICES_URL, PUSH_URL, NotificationSystem.FCM),
        LIVE_SPORT_STAGE_PUSH(APPSERVICES_URL, PUSH_STAGE_URL, NotificationSystem.FCM),
        STAGE(APPSERVICES_URL, PUSH_STAGE_URL, NotificationSystem.FCM),
        TEST(APPSERVICES_TEST_URL, PUSH_STAGE_URL, NotificationSystem.FCM);

        public final String sportBase;
        public final String pushBase;
        public final NotificationSystem notificationSystem;

        AppPreference(String sportBase, String pushBase, NotificationSystem notificationSystem) {
            this.sportBase = sportBase;
            this.pushBase = pushBase;
            this.notificationSystem = notificationSystem;
        }
    }

    private PocketLigaPreferences() {
        Context context = PocketLigaApplication.getAppContext();
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * An absent timestamp reads as 0, so the first check returns true. Math.abs also triggers a
     * fetch when the stored time is more than a day in the future. For example, 25 hours since the
     * last fetch gives true and 23 hours gives false.
     */
    public boolean shouldCompetitionsBeFetched() {
        long timeStamp = sharedPreferences.getLong(LAST_UPDATED_LEAGUES, 0L);
        return Math.abs(System.currentTimeMillis() - timeStamp) > ONE_DAY_IN_MILLIS;
    }

    public void setCompetitionsLastFetchedToNow() {
        editor.putLong(LAST_UPDATED_LEAGUES, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Removing the key makes the next shouldCompetitionsBeFetched read 0 and return true.
     */
    public void resetCompetitionsLastFetchedTime() {
        editor.remove(LAST_UPDATED_LEAGUES);
        editor.commit();
    }

    public int getLastOpenedTab() {
        return sharedPreferences.getInt(LAST_OPENED_TAB, 0);
    }

    public void setLastOpenedTab(int selectedTab) {
        editor.putInt(LAST_OPENED_TAB, selectedTab);
        editor.commit();
    }

    public boolean isTaboolaTrackingEnabled() {
        return sharedPreferences.getBoolean(KEY_TABOOLA_OPT_IN_STATE, false);
    }

    public void setTaboolaTrackingEnabled(boolean taboolaTrackingEnabled) {
        editor.putBoolean(KEY_TABOOLA_OPT_IN_STATE, taboolaTrackingEnabled).apply();

    }

    /**
     * Absent values read as opted out here and in the analytics getter, and the two opt-in getters
     * default to false, so all four flags start in the non-tracking state.
     */
    public boolean getIvwOptOutState() {
        return sharedPreferences.getBoolean(KEY_IVW_USER_OPT_OUT_STATE, true);
    }

    public void setIvwOptOutState(boolean optedOut) {
        editor.putBoolean(KEY_IVW_USER_OPT_OUT_STATE, optedOut).apply();
    }

    public boolean getFirebaseAnalyticsOptOutState() {
        return sharedPreferences.getBoolean(KEY_GOOGLE_ANALYTICS_OPT_OUT_STATE, true);
    }

    public void setFirebaseAnalyticsOptOutState(boolean optedOut) {
        editor.putBoolean(KEY_GOOGLE_ANALYTICS_OPT_OUT_STATE, optedOut).apply();
    }

    public boolean isGoogleAdTrackingEnabled() {
        return sharedPreferences.getBoolean(KEY_GOOGLE_AD_OPT_IN_STATE, false);
    }

    public void setGoogleAdTrackingEnabled(boolean googleAdTrackingEnabled) {
        editor.putBoolean(KEY_GOOGLE_AD_OPT_IN_STATE, googleAdTrackingEnabled).apply();
    }

    public void setRatingInitCounter(int amount) {
        editor.putInt(FIVE_STAR_RATING_INIT_COUNTER, amount);
        editor.commit();
    }

    public int getRatingInitCounter() {
        return sharedPreferences.getInt(FIVE_STAR_RATING_INIT_COUNTER, 5);
    }

    public void setRatingDialogDismissed(boolean state) {
        editor.putBoolean(FIVE_STAR_RATING_ISDISMISSED, state);
        editor.commit();
    }

    public boolean isRatingDialogDismissed() {
        return sharedPreferences.getBoolean(FIVE_STAR_RATING_ISDISMISSED, false);
    }

    public int getSelectedMatchSpinnerIndex() {
        return sharedPreferences.getInt(SELECTED_MATCH_SPINNER_IDX, 0);
    }

    public void setSelectedMatchSpinnerIndex(int idx) {
        editor.putInt(SELECTED_MATCH_SPINNER_IDX, idx);
        editor.commit();
    }

    public int getSelectedMatchSpinnerTempIndex() {
        return sharedPreferences.getInt(SELECTED_MATCH_SPINNER_TEMP_IDX, 0);
    }

    public int getSelectedMatchSpinnerCurrentRound() {
        return sharedPreferences.getInt(SELECTED_MATCH_SPINNER_CURRENT_ROUND, -1);
    }

    public int getSelectedMatchRound() {
        return sharedPreferences.getInt(SELECTED_MATCH_ROUND, 8);
    }

    public long getSelectedMatchDate() {
        return sharedPreferences.getLong(SELECTED_MATCH_DATE, 0L);
    }

    public int getSelectedMatchGroup() {
        return sharedPreferences.getInt(SELECTED_MATCH_GROUP, 0);
    }

    public int getSelectedMatchFilter() {
        return sharedPreferences.getInt(SELECTED_MATCH_FILTER, 999);
    }

    // stored as "<position>;<title>"
    public int getSelectedMatchLocation() {
        // StringUtils.split drops empty tokens, so an unset value gives an empty array, which
        // is read as position 0. A non-numeric position throws NumberFormatException.
        String token = sharedPreferences.getString(SELECTED_MATCH_LOCATION, "");
        String[] parts = StringUtils.split(token, ";" );
        if (parts.length == 0) {
            return 0;
        }
        // parts[0] must be numeric; a non-numeric value makes Integer.valueOf throw a
        // NumberFormatException here, before it is logged.
        LOG.info("setting location {}", Integer.valueOf(parts[0]));
        return Integer.valueOf(parts[0]);
    }

    /**
     * Needs a value written with a non-empty title; otherwise split yields fewer than two parts
     * and parts[1] throws. A title containing ';' comes back only up to its first ';'.
     */
    public String getSelectedMatchLocationName() {
        String token = sharedPreferences.getString(SELECTED_MATCH_LOCATION, "");
        String[] parts = StringUtils.split(token, ";" );
        LOG.info("setting location {}", parts[1]);
        return parts[1];
    }

    public SpinnerActions getSelectedMatchSpinnerAction() {
        // valueOf needs the stored string to match a constant name exactly, which holds for values
        // written by the setters, since an enum's toString returns its name.
        return SpinnerActions.valueOf(sharedPreferences.getString(SELECTED_MATCH_SPINNER_ACTION, SpinnerActions.FILTER.toString()));
    }

    public enum SpinnerActions {
        FILTER
        ,ROUNDS
        ,GROUPS
        ,LOCATIONS
        ,DATE
    }

    public String getSelectedCoremediaId() {
        // When nothing is stored, the default league's coremedia id and focus value are returned
        // as defaults.
        return sharedPreferences.getString(SELECTED_COREMEDIA_ID_KEY, LeagueObject.getDefaultLeague().coremediaId);
    }

    public long getSelectedLeagueId() {
        return sharedPreferences.getLong(SELECTED_LEAGUE_ID_KEY, LeagueObject.getDefaultLeague().focus);
    }

    public boolean hasPushNotificationInformationBeenShown(NotificationInformationType type) {
        switch (type) {
            case MATCH:
                return sharedPreferences.getBoolean(PUSH_NOTIFICATION_MATCH_INFO_SHOWN_KEY, false);
            case TEAM:
                return sharedPreferences.getBoolean(PUSH_NOTIFICATION_TEAM_INFO_SHOWN_KEY, false);
        }
        // Not reached for either declared type; the compiler requires a return after the switch. A
        // null type throws a NullPointerException at the switch.
        return false;
    }

    public void setPushNotificationInformationBeenShown(NotificationInformationType type, boolean shown) {
        switch (type) {
            case MATCH:
                editor.putBoolean(PUSH_NOTIFICATION_MATCH_INFO_SHOWN_KEY, shown);
                break;
            case TEAM:
                editor.putBoolean(PUSH_NOTIFICATION_TEAM_INFO_SHOWN_KEY, shown);
                break;
        }
        // Commits even when no case matched, which also flushes anything else pending on the
        // shared editor.
        editor.commit();
    }

    public enum NotificationInformationType {TEAM, MATCH}

    public String[] getSelectedMatchSpinnerRounds() {
        String temp = sharedPreferences.getString(SELECTED_MATCH_SPINNER_ROUNDS, "");
        // Returns an empty array when nothing is stored. Empty entries are dropped, and a round
        // name containing ';' comes back as several entries.
        return StringUtils.split(temp, ";");
    }

    public void setSelectedMatchSpinnerAction(SpinnerActions spinnerAction) {
        editor.putString(SELECTED_MATCH_SPINNER_ACTION, spinnerAction.toString());
        editor.commit();
    }

    public void setSelectedMatchSpinnerTempIndex(int idx) {
        editor.putInt(SELECTED_MATCH_SPINNER_TEMP_IDX, idx);
        editor.commit();
    }

    public void setSelectedMatchSpinnerCurrentRound(int round) {
        editor.putInt(SELECTED_MATCH_SPINNER_CURRENT_ROUND, round);
        editor.commit();
    }

    /**
     * Records ROUNDS as the last spinner action in the same commit, so
     * getSelectedMatchSpinnerAction reflects whichever of the round, date, group or filter setters
     * ran last.
     */
    public void setSelectedMatchRound(int position) {
        LOG.info("foo mr {}", position);
        editor.putString(SELECTED_MATCH_SPINNER_ACTION, SpinnerActions.ROUNDS.toString());
        editor.putInt(SELECTED_MATCH_ROUND, position);
        editor.commit();
    }

    public void setSelectedMatchDate(long date) {
        editor.putString(SELECTED_MATCH_SPINNER_ACTION, SpinnerActions.DATE.toString());
        editor.putLong(SELECTED_MATCH_DATE, date);
        editor.commit();
    }

    public void setSelectedMatchGroup(int position) {
        LOG.info("foo mg {}", position);
        editor.putString(SELECTED_MATCH_SPINNER_ACTION, SpinnerActions.GROUPS.toString());
        editor.putInt(SELECTED_MATCH_GROUP, position);
        editor.commit();
    }

    public void setSelectedMatchFilter(int position) {
        editor.putString(SELECTED_MATCH_SPINNER_ACTION, SpinnerActions.FILTER.toString());
        editor.putInt(SELECTED_MATCH_FILTER, position);
        editor.commit();
    }

    public void setSelectedMatchLocation(int position, String title) {
        // For example, position 3 with title "Nord" stores "3;Nord", which reads back as 3 and
        // "Nord". A null title is joined as an empty string, giving "3;". Unlike the round, date,
        // group and filter setters, this one leaves the spinner action unchanged.
        String temp = StringUtils.join(new String[] {Integer.toString(position), title},  ";");
        editor.putString(SELECTED_MATCH_LOCATION, temp);
        editor.commit();
    }

    public void setSelectedMatchSpinnerRounds(String[] rounds) {
        String temp = StringUtils.join(rounds, ";");
        editor.putString(SELECTED_MATCH_SPINNER_ROUNDS, temp);
        editor.commit();
    }

    private void setSelectedCoremediaId(@NonNull String coremediaId) {
        // Writes only when the value differs, avoiding a redundant commit and a change callback to
        // registered listeners.
        if (!getSelectedCoremediaId().equals(coremediaId)) {
            editor.putString(SELECTED_COREMEDIA_ID_KEY, coremediaId);
            editor.commit();
        }
    }

    public void setApiType(AppPreference prefs) {
        editor.putInt(PREFERENCES_API_TYPE, prefs.ordinal()).apply();
    }

    public AppPreference getApiType() {
        // Stored as an ordinal, so reordering or inserting AppPreference constants changes which
        // environment an existing stored value selects. When nothing is stored, it defaults to the
        // prefs field.
        return AppPreference.values()[sharedPreferences.getInt(PREFERENCES_API_TYPE, prefs.ordinal())];
    }


    public enum NotificationSystem {
        FCM("androidfcm", "fcmToken");

        public final String pushPath;
        public final String tokenKey;
        NotificationSystem(String pushPath, String tokenKey) {
            this.pushPath = pushPath;
            this.tokenKey = tokenKey;
        }
    }

    public void setSelectedLeagueId(long id) {
        // Nothing is written when the id is unchanged. Otherwise the league id is committed first,
        // then the mapped coremedia id is stored only if the lookup returns one.
        if (getSelectedLeagueId() != id) {
            editor.putLong(SELECTED_LEAGUE_ID_KEY, id);
            editor.commit();
            String coremediaId = Utils.getCoremediaIdFromLeagueId(id);
            if (coremediaId != null) {
                setSelectedCoremediaId(coremediaId);
            }
        }
    }

    @Nullable
    public Uri getNotificationSound() {
        String notificationSound = sharedPreferences.getString(NOTIFICATION_SOUND_KEY, null);
        if (notificationSound != null) {
            return Uri.parse(notificationSound);
        }
        return null;
    }

    public void setNotificationSound(@Nullable Uri notificationSound) {
        String notificationSoundString = null;
        if (notificationSound != null) {
            notificationSoundString = notificationSound.toString();
        }
        // Putting null is equivalent to removing the key, so getNotificationSound then returns
        // null again.
        editor.putString(NOTIFICATION_SOUND_KEY, notificationSoundString);
        editor.commit();
    }

    public String getNotificationToken() {
        // The key comes from the prefs field's notification system, not from the stored API type.
        String notificationToken = sharedPreferences.getString(prefs.notificationSystem.tokenKey, "");
        LOG.info("fetching {}={}", prefs.notificationSystem.tokenKey, notificationToken);
        return notificationToken;
    }

    public void setNotificationToken(String newToken) {
        Context context = PocketLigaApplication.getAppContext();
        int pl_version_code = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                   context.getPackageName(), 0);
            // If the package lookup fails, 0 is stored as the version code.
            pl_version_code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // version code stays 0
        }
        LOG.info("setting {}={}", prefs.notificationSystem.tokenKey, newToken);
        editor.putString(prefs.notificationSystem.tokenKey, newToken);
        editor.putInt(VERSION_CODE_KEY_INT, pl_version_code);
        // Token and version code are written in one synchronous commit, which completes before the
        // push service is started.
        editor.commit();
        PushForMarketingNotificationsService.startActionPush(context);
    }

    /**
     * SharedPreferences holds listeners only weakly, so callers must keep their own reference for
     * callbacks to keep arriving.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo netInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only mobile and Wi-Fi are checked, mobile first. Any other network type counts as
            // offline, and any exception, such as a missing service, returns false.
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
