/*
 * Decides and sends push subscription changes for matches and teams, using two local ORMLite
 * tables whose rows record which match ids and team ids are subscribed. Lookups go through exists,
 * which opens the database, asks the entity's DAO whether the row id is present and closes the
 * database again. The higher-level methods combine those answers into a QueueItem action. The
 * toggle methods read that state, build a SubscribeOrUnsubscribeRequest with the chosen action and
 * hand it to the application's request queue, returning the action without touching the tables
 * themselves. One eagerly created instance is shared through getInstance.
 */
package de.elnonix.pocketliga.c2dm;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.QueueItem;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.requests.pushalot.SubscribeOrUnsubscribeRequest;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class C2DMManager {

  private static final Logger LOG = LoggerFactory.getLogger(C2DMManager.class.getSimpleName());

  /**
   * The Class SubscriptionTeam.
   */
  @SuppressWarnings("WeakerAccess")
  @DatabaseTable(tableName = "Subscription_Team")
  @AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = "Subscription_Team")
  @AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = "Subscription_Team")
  public static class SubscriptionTeam {

    /**
     * Builds an instance holding only the key, since exists needs nothing but the id to look the
     * row up.
     */
    public static SubscriptionTeam with(long aTeamId) {
      SubscriptionTeam instance = new SubscriptionTeam();
      instance.teamId = aTeamId;
      return instance;
    }

    /**
     * Stored in the _id column and marked as the ORMLite id, which is the value dao.extractId
     * returns in exists.
     */
    @DatabaseField(columnName = "_id", id = true)
    public long teamId;

  }

  /**
   * The Class SubscriptionMatch.
   */
  @SuppressWarnings("WeakerAccess")
  @DatabaseTable(tableName = "Subscription_Match")
  @AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = "Subscription_Match")
  @AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = "Subscription_Match")
  public static class SubscriptionMatch {

    /**
     * Same key-only lookup instance as SubscriptionTeam.with, but for match rows.
     */
    public static SubscriptionMatch with(long aMatchId) {
      SubscriptionMatch instance = new SubscriptionMatch();
      instance.matchId = aMatchId;
      return instance;
    }

    @DatabaseField(columnName = "_id", id = true)
    public long matchId;

  }

  /**
   * the callback interface for the (un)subscription requests.
   */
  public interface FooCallback {
  }

  /**
   * Assigned once in the static initializer when the class loads; the private constructor keeps
   * outside code from making another instance.
   */
  private static final C2DMManager theInstance;

  static {
    theInstance = new C2DMManager();
  }

  private C2DMManager() {
  }

  public static C2DMManager getInstance() {
    return theInstance;
  }

  /**
   * determines from the match status and from the status of teams and matches
   * of this match if the match should be subscribed for pushalot or
   * unsubscribed
   */
  public QueueItem determineRegisterActionForMatch(final long aMatchId) {
    try {
      // The database is opened here and closed in finally, whether the method returns an item,
      // returns null or throws.
      Dao<MatchDayObject, Long> matchDao = DatabaseUtils.getInstance().openDatabase(
        PocketLigaApplication.getAppContext()).aquireDao(MatchDayObject.class);
      // Expects the id to be stored, because fields of the result are read without a check.
      final MatchDayObject match = matchDao.queryForId(aMatchId);
      final boolean matchEnded = match.status == MatchDayObject.MatchDayStatus.ENDED;

      // Server key is competitionId.matchId, e.g. competition 3 and match 42 give "3.42".
      final String key = String.format(Locale.US, "%d.%d", match.competitionId, match.id);

      QueueItem.Action preferedAction;
      SubscriptionMatch subscriptionMatch = SubscriptionMatch.with(match.id);
      SubscriptionTeam subscriptionTeam1 = SubscriptionTeam.with(match.team1.id);
      SubscriptionTeam subscriptionTeam2 = SubscriptionTeam.with(match.team2.id);
      final boolean subscribedMatch = exists(subscriptionMatch);
      final boolean subscribedAnyTeam = existAny(subscriptionTeam1, subscriptionTeam2);

      // Team subscriptions take priority: if either team has a row, the match gets no action of
      // its own. Otherwise an ended or already subscribed match gets UN_SUBSCRIBE and any other
      // match gets SUBSCRIBE, e.g. an ended match with no team rows gives UN_SUBSCRIBE.
      if (subscribedAnyTeam) {
        preferedAction = QueueItem.Action.NO_ACTION;
      } else if (matchEnded || subscribedMatch || subscribedAnyTeam) {
        preferedAction = QueueItem.Action.UN_SUBSCRIBE;
      } else {
        preferedAction = QueueItem.Action.SUBSCRIBE;
      }
      return new QueueItem(QueueItem.Type.MATCH, key, preferedAction);
    } catch (SQLException e) {
      // A database error yields null rather than an item, so callers must handle null.
      return null;
    } finally {
      DatabaseUtils.getInstance().closeDatabase();
    }
  }

  /**
   * Stops at the first element that has a row; an empty argument list returns false.
   */
  public boolean existAny(Object... elements) {
    for (Object element : elements) {
      if (exists(element)) {
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  public boolean exists(Object element) {
    try {
      // The DAO is chosen by the element's runtime class, so only ORMLite entity types such as the
      // two nested classes can be passed.
      Dao dao = DatabaseUtils.getInstance().openDatabase(
        PocketLigaApplication.getAppContext()).aquireDao(element.getClass());
      // The id field is a long, so extractId hands back a boxed Long.
      Long elementId = (Long) dao.extractId(element);
      return dao.idExists(elementId);
    } catch (SQLException ignored) {
      // A failing lookup counts as not subscribed.
      return false;
    } finally {
      DatabaseUtils.getInstance().closeDatabase();
    }
  }

  /**
   * if
   *
   * @param aTeamIds exists in the databases, it returns the id
   *                 else it returns -1.
   */
  public long isAnyTeamRegistered(final long... aTeamIds) {
    // Checks ids in argument order and returns the first one with a row; e.g. (5, 7) with only 7
    // stored returns 7, and with none stored it returns -1.
    for (long teamId : aTeamIds) {
      SubscriptionTeam subscription = SubscriptionTeam.with(teamId);
      if (exists(subscription)) {
        return teamId;
      }
    }
    return -1L;
  }

  /**
   * tests, if the match with the given match-id exists in the database,
   * returns true if it exists, false if not
   */
  public boolean isMatchRegistered(final long aMatchId) {
    SubscriptionMatch subscription = SubscriptionMatch.with(aMatchId);
    return exists(subscription);
  }

  /**
   * makes the request to the pocketliga-server to subscribe the current device
   * for the given ids.
   *
   * @param aQueueItems The list of ids.
   */
  public void subscribeForNotifications(final List<QueueItem> aQueueItems, final FooCallback aSubscribeCallback) {
    final SubscribeOrUnsubscribeRequest subscribeRequest = new SubscribeOrUnsubscribeRequest(PocketLigaPreferences.getInstance().prefs,
            aQueueItems, aSubscribeCallback);
    subscribeRequest.setTag(this);
    PocketLigaApplication.getRequestQueue().add(subscribeRequest);
  }

  /**
   * Subscribe or unsubscribe a match.
   *
   * @param aMatchId       the id of the match
   * @param aCompetitionId the id of the competition
   */
  public QueueItem.Action toggleSubscriptionForMatchNotifications(final long aMatchId, final long aCompetitionId,
                                                            final FooCallback aSubscribeCallback) {
      QueueItem.Action action;
      SubscriptionMatch subscription = SubscriptionMatch.with(aMatchId);
      // The action is the opposite of the current local state: a stored row leads to unsubscribe,
      // a missing row to subscribe.
      if (exists(subscription)) {
        action = QueueItem.Action.UN_SUBSCRIBE;
      } else {
        action = QueueItem.Action.SUBSCRIBE;
      }

      // Builds the same competitionId.matchId key shape as determineRegisterActionForMatch.
      final String key = String.format(Locale.US, "%s.%d", String.valueOf(aCompetitionId), aMatchId);
      final SubscribeOrUnsubscribeRequest subscribeRequest = new SubscribeOrUnsubscribeRequest(PocketLigaPreferences.getInstance().prefs,
              new QueueItem(QueueItem.Type.MATCH, key, action), aSubscribeCallback);
      // Tagged with the manager instance, as in subscribeForNotifications.
      subscribeRequest.setTag(this);
      PocketLigaApplication.getRequestQueue().add(subscribeRequest);

      // Returns the requested action; the local subscription table is not changed here.
      return action;
  }

  /**
   * Subscribe or unsubscribe a team.
   *
   * @param aTeamId The id of the team, which should be subscribed or
   *                unsubscribed.
   */
  public QueueItem.Action toggleSubscriptionForTeamNotifications(final long aTeamId,
                                                            final FooCallback aSubscribeCallback) {
      QueueItem.Action action;
      SubscriptionTeam subscription = SubscriptionTeam.with(aTeamId);
      if (exists(subscription)) {
        action = QueueItem.Action.UN_SUBSCRIBE;
      } else {
        action = QueueItem.Action.SUBSCRIBE;
      }

      final SubscribeOrUnsubscribeRequest subscribeRequest = new SubscribeOrUnsubscribeRequest(PocketLigaPreferences.getInstance().prefs,
              new QueueItem(QueueItem.Type.TEAM, String.valueOf(aTeamId), action), aSubscribeCallback);
      subscribeRequest.setTag(this);
      PocketLigaApplication.getRequestQueue().add(subscribeRequest);

      return action;
  }

}
