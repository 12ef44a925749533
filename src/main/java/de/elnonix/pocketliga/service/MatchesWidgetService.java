/*
 * Background job that refreshes a matches widget. When the league id equals a fixed marker value,
 * it fetches the matches for today's date synchronously, stores them and the list of their ids,
 * and broadcasts at once. Otherwise it loads the league, requests competition information, and
 * from that response starts a game plan request. The outcome of the game plan request triggers the
 * broadcast and releases a latch that the work thread waits on. The fields selectedLeague,
 * selectedIndex and requestLatch carry state between onHandleWork and these callbacks.
 */
package de.elnonix.pocketliga.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.service.DaggerMatchesWidgetServiceComponent;
import de.elnonix.pocketliga.dagger.service.MatchesWidgetServiceComponent;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.MatchesToday;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.requests.CompetitionAdditionInformationRequest;
import de.elnonix.pocketliga.requests.GamePlanRequest;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import org.javatuples.Triplet;

public class MatchesWidgetService extends DaggerJobIntentService<MatchesWidgetServiceComponent, ApplicationComponent> implements Response.Listener<List<MatchDayObject>>, Response.ErrorListener {
    /**
     * Formats today's date as day-month-year; this string is what the date-based match query
     * receives.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Read from the work intent and echoed in the broadcast so the receiver knows which widget to
     * redraw.
     */
    private int appWidgetId;
    @Inject
    PocketLigaDatabase db;
    @Inject
    RequestQueue requestQueue;
    @Inject
    SportServiceClient sportServiceClient;
    private LeagueObject selectedLeague;
    private int selectedIndex;
    /**
     * Created with a count of 1 for each piece of work. populateWidget counts it down, which lets
     * the waiting onHandleWork return.
     */
    private CountDownLatch requestLatch;

    /**
     * The Triplet carries a Long, a String[] and an Integer. The league elements, index and stored
     * row are updated only when the first value equals the selected league's focus.
     */
    private Response.Listener createResponseListener() {
        return new Response.Listener<Triplet>() {
            @Override
            public void onResponse(Triplet aResponse) {
                if (selectedLeague.focus == ((Long) aResponse.getValue0()).longValue()) {
                    selectedLeague.setElementsAndCurrentIndex((String[]) aResponse.getValue1(), (Integer) aResponse.getValue2());
                    selectedIndex = ((Integer) aResponse.getValue2()).intValue();
                    try {
                        db.aquireDao(LeagueObject.class).createOrUpdate(selectedLeague);
                    } catch (SQLException e) {
                    }
                }
                // Runs whether or not the focus matched, so the game plan request is always
                // started and the chain reaches populateWidget.
                startRequest();
            }
        };
    }

    private String getCurrentDateAsString() {
        return DATE_FORMATTER.format(new Date());
    }

    /**
     * Writes each match and inserts missing teams, building a comma-separated id list; for
     * example, ids 11, 12 and 13 give "11,12,13". An empty array or an SQLException during writing
     * leaves the string empty, and it is still saved.
     */
    private void insertInToDb(MatchDayObject[] matches) {
        String includedMatchIDs="";
        if (matches.length > 0) {
            StringBuilder matchIdListBuilder = new StringBuilder(matches.length * 2 - 1);
            try {
                Dao<MatchDayObject, Long> matchDayObjects = db.aquireDao(MatchDayObject.class);
                Dao<TeamObject, Long> teamDao = db.aquireDao(TeamObject.class);
                for (int i = 0; i < matches.length; i++) {
                    matchDayObjects.createOrUpdate(matches[i]);
                    teamDao.createIfNotExists(matches[i].team1);
                    teamDao.createIfNotExists(matches[i].team2);
                    // A comma goes before every id except the first, so the list has no leading or
                    // trailing separator.
                    if (i > 0) {
                        matchIdListBuilder.append(",");
                    }
                    matchIdListBuilder.append(Long.toString(matches[i].id));
                }
                includedMatchIDs = matchIdListBuilder.toString();
            } catch (SQLException e) {
            }

        }
        updateMatchesToday(includedMatchIDs);

    }

    /**
     * Broadcasts the fetched action with the widget id and releases the latch. On API level 26 or
     * higher it also drops foreground state, and then stops the service.
     */
    private void populateWidget() {
        Intent widgetUpdateIntent = new Intent();
        widgetUpdateIntent.setAction("de.elnonix.pocketliga.widgets.MatchesWidgetProvider.MATCHES_FETCHED");
        widgetUpdateIntent.putExtra("appWidgetId", this.appWidgetId);
        sendBroadcast(widgetUpdateIntent);
        requestLatch.countDown();
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        }
        stopSelf();
    }

    /**
     * Returns the first league whose _id matches. When no row matches, or the query fails, it
     * falls back to the default league.
     */
    private LeagueObject retrieveLeagueObjectById(long aId) {
        try {
            Dao<LeagueObject, Long> dao = db.aquireDao(LeagueObject.class);
            QueryBuilder<LeagueObject, Long> builder = dao.queryBuilder();
            builder.where().eq("_id", Long.valueOf(aId));
            List<LeagueObject> leagues = dao.query(builder.prepare());
            if (leagues.size() > 0) {
                return (LeagueObject) leagues.get(0);
            }
        } catch (SQLException e) {
        }
        return LeagueObject.getDefaultLeague();
    }

    /**
     * Queues the fetch for one widget and league under a fixed job id, passing both values as
     * intent extras.
     */
    public static void startActionFetch(Context context, int appWidgetId, long leagueId) {
        Intent intent = new Intent(context, MatchesWidgetService.class);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", leagueId);
        JobIntentService.enqueueWork(context, MatchesWidgetService.class, 7139, intent);
    }

    /**
     * One specific focus value gets a game plan request with fixed arguments; any other league
     * uses the selected league and index. The request goes to the application-wide queue and is
     * tagged with this service.
     */
    private void startRequest() {
        Request request;
        if (571L == selectedLeague.focus) {
            request = new GamePlanRequest(479L, 571L, this, this);
        } else {
            request = new GamePlanRequest(this.selectedLeague, this.selectedIndex, this, this);
        }
        request.setTag(this);
        PocketLigaApplication.getRequestQueue().add(request);
    }

    /**
     * Stores the id list in a single MatchesToday row under a fixed key, so each run replaces the
     * previous list.
     */
    private void updateMatchesToday(String todaysMatchIDs) {
        try {
            db.aquireDao(MatchesToday.class).createOrUpdate(new MatchesToday(77384L, todaysMatchIDs));
        } catch (SQLException e) {
        }
    }

    /**
     * A failed request ends the run the same way as a success, so the latch is always released.
     */
    public void onErrorResponse(VolleyError error) {
        populateWidget();
    }

    /**
     * Work is done only when the intent carries a widget id. A missing league id falls back to the
     * default league's focus.
     */
    protected void onHandleWork(Intent intent) {
        super.onHandleWork(intent);
        requestLatch = new CountDownLatch(1);
        if (intent.hasExtra("appWidgetId")) {
            this.appWidgetId = intent.getIntExtra("appWidgetId", 0);
            long leagueId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", LeagueObject.getDefaultLeague().focus);
            if (leagueId == -1234567) {

                // The date-based fetch runs synchronously on this thread. Any exception is
                // swallowed, and the widget is still notified afterwards.
                try {
                    String currentDate=getCurrentDateAsString();
                    retrofit2.Response<MatchDayObject[]> response = sportServiceClient.getMatchesByDate(
                            currentDate).execute();
                    if (response.isSuccessful()) {
                        insertInToDb(response.body());

                    }
                } catch (Exception e) {

                }

                populateWidget();
            } else {
                this.selectedLeague = retrieveLeagueObjectById(leagueId);
                this.selectedIndex = this.selectedLeague.currentIndex;
                Request request = new CompetitionAdditionInformationRequest(this.selectedLeague, createResponseListener(), this);
                request.setTag(this);
                this.requestQueue.add(request);
                try {
                    // Blocks the work thread until populateWidget counts the latch down from the
                    // game plan success or error callback. An interrupt also ends the wait.
                    requestLatch.await();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    protected void onInject(MatchesWidgetServiceComponent component) {
        component.inject(this);
    }

    /**
     * A successful game plan response ends the run exactly like an error.
     */
    public void onResponse(List<MatchDayObject> response) {
        populateWidget();
    }

    /**
     * Builds this service's Dagger component on top of the application component.
     */
    public MatchesWidgetServiceComponent setupComponent(ApplicationComponent parent) {
        return DaggerMatchesWidgetServiceComponent.builder().applicationComponent(parent).build();
    }
}
