/*
 * Handles the result of a Retrofit request for one team's squad. A failure stops the
 * pull-to-refresh spinner and shows an error state. A successful response hands its list of
 * (contract, player, team) triplets to a background task that writes them into the local ORMLite
 * database. That task upserts players and contracts in response order, inserts any referenced club
 * that is missing, and then deletes this team's contracts for players absent from the response.
 * When a row changed, change notifications go out for the player, contract and team URIs; the
 * spinner is stopped in the failure, unsuccessful, completed and cancelled paths.
 */
package de.elnonix.pocketliga.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.SquadObjectList;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.ContractObject;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.view.StateSwitcher;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.javatuples.Triplet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SquadCallback implements Callback {

    private static final Logger LOG = LoggerFactory.getLogger(SquadCallback.class.getSimpleName());

    /**
     * Held weakly so a callback that outlives its screen does not keep the context and views
     * reachable; each use reads a reference once and skips the UI work if it was collected.
     */
    private final WeakReference<Context> context;
    private final WeakReference<StateSwitcher> stateSwitcher;
    private final WeakReference<SwipeRefreshLayout> refreshLayout;
    /**
     * The team whose squad is being refreshed; it is stamped onto every contract and scopes both
     * the contract lookup and the stale-contract delete.
     */
    private final long teamId;
    private final ContentResolver contentResolver;

    SquadCallback(Context context, StateSwitcher stateSwitcher, SwipeRefreshLayout refreshLayout, long teamId,
                  ContentResolver resolver) {
        this.context = new WeakReference<>(context);
        this.stateSwitcher = new WeakReference<>(stateSwitcher);
        this.refreshLayout = new WeakReference<>(refreshLayout);
        this.teamId = teamId;
        this.contentResolver = resolver;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        LOG.error("Failure in requesting squadObjectList. Error message: {}", t);
        // The spinner is stopped first because it needs only the layout, so it stops even when the
        // context or switcher has already been collected.
        stopRefreshing(refreshLayout);
        final Context ctx = context.get();
        final StateSwitcher switcher = stateSwitcher.get();
        // The error state is shown only while both the context and the switcher are still
        // reachable; otherwise the failure is only logged.
        if (ctx != null && switcher != null) {
            switcher.showState(Utils.determineErrorState(ctx, t));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only a response Retrofit counts as successful (2xx) is written to the database; any
        // other status just stops the spinner and leaves stored data and the view state as they
        // were.
        if (response.isSuccessful()) {
            LOG.info("Got a squadObjectList response. Count: {}", ((SquadObjectList) response.body()).squadObjects.size());
            // The application context, not the screen's, goes to the task, which holds it strongly
            // for as long as the write runs.
            new UpdateSquadInDatabase(PocketLigaApplication.
                    getAppContext(), ((SquadObjectList) response.body()).squadObjects,
                    teamId, contentResolver, refreshLayout).execute();
        } else stopRefreshing(refreshLayout);
    }

    /**
     * The layout is read once, so it cannot be collected between the check and the call.
     */
    private static void stopRefreshing(WeakReference<SwipeRefreshLayout> refreshLayout) {
        final SwipeRefreshLayout layout = refreshLayout.get();
        if (layout != null) layout.setRefreshing(false);
    }

    /**
     * Runs the database sync off the main thread and reports back on the main thread whether any
     * player or contract row was created or updated.
     */
    private static class UpdateSquadInDatabase extends AsyncTask<Void, Void, Boolean> {

        private final Context context;
        private final long teamId;
        private final List<Triplet<ContractObject, PlayerObject, TeamObject>> squad;
        private final ContentResolver contentResolver;
        private final WeakReference<SwipeRefreshLayout> refreshLayout;

        public UpdateSquadInDatabase(Context context, List<Triplet<ContractObject, PlayerObject, TeamObject>> squad,
                                     long teamId, ContentResolver contentResolver, WeakReference<SwipeRefreshLayout> refreshLayout) {
            this.context = context;
            this.squad = squad;
            this.teamId = teamId;
            this.contentResolver = contentResolver;
            this.refreshLayout = refreshLayout;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The two counters feed only the log line; hasChanged alone decides whether
            // onPostExecute sends change notifications.
            int updatedPlayers = 0;
            int updatedContracts = 0;
            // Sort follows response order starting at 1, so the first triplet gets sort 1 and the
            // third gets sort 3.
            int sortOrder = 1;
            boolean hasChanged = false;
            // An empty squad skips the whole sync, including the delete, and returns false, so the
            // team's stored contracts stay untouched.
            if (this.squad.size() > 0) {
                List<Long> validPlayerIds = new ArrayList<>(this.squad.size());
                // This open is paired with the close in the finally block, so the handle is
                // released after success, an SQL error, any other exception or a cancellation.
                PocketLigaDatabase database = DatabaseUtils.getInstance().openDatabase(context);
                try {
                    Dao<ContractObject, Long> contractDao = database.aquireDao(ContractObject.class);
                    Dao<PlayerObject, Long> playerDao = database.aquireDao(PlayerObject.class);
                    Dao<TeamObject, Long> teamDao = database.aquireDao(TeamObject.class);
                    for (Triplet<ContractObject, PlayerObject, TeamObject> crtContractPlayerObject : this.squad) {
                        // Cancellation stops before the next triplet; rows already written stay
                        // written.
                        if (isCancelled()) break;

                        ContractObject crtContractObject = crtContractPlayerObject.getValue0();
                        crtContractObject.sort = sortOrder++;
                        crtContractObject.teamId = teamId;

                        PlayerObject crtPlayerObject = crtContractPlayerObject.getValue1();
                        validPlayerIds.add(crtPlayerObject.id);

                        // Upsert by the player's primary key; the returned status is checked
                        // further down to count the player as created or updated.
                        Dao.CreateOrUpdateStatus playerUpdateStatus = playerDao.createOrUpdate(crtPlayerObject);

                        // The stored contract is found by player and team rather than by the
                        // incoming object's key; queryForFirst returns the first match, or null
                        // when this player has no contract for the team yet.
                        PreparedQuery<ContractObject> forFirstQuery =
                                contractDao.queryBuilder().where()
                                        .eq("player_id", crtPlayerObject.id).and()
                                        .eq("team_id", teamId).prepare();
                        ContractObject existingObject = contractDao.queryForFirst(forFirstQuery);

                        // Reuse the stored row so createOrUpdate updates instead of inserting a duplicate
                        if (existingObject != null) {
                            crtContractObject.surrogateId = existingObject.surrogateId;
                        }

                        Dao.CreateOrUpdateStatus contractUpdateStatus = contractDao.createOrUpdate(crtContractObject);
                        // A club is stored only when the contract names one (clubId above zero);
                        // createIfNotExists leaves an existing team row unchanged, and inserting a
                        // team does not count as a change.
                        if (crtContractObject.clubId > 0) {
                            TeamObject crtTeamObject = crtContractPlayerObject.getValue2();
                            teamDao.createIfNotExists(crtTeamObject);
                        }
                        // Any created or updated row marks the sync as changed, which later
                        // triggers the content notifications.
                        if (contractUpdateStatus.isCreated() || contractUpdateStatus.isUpdated()) {
                            updatedContracts++;
                            hasChanged = true;
                        }
                        if (playerUpdateStatus.isCreated() || playerUpdateStatus.isUpdated()) {
                            updatedPlayers++;
                            hasChanged = true;
                        }
                    }

                    // The delete must not run after a cancellation: validPlayerIds would then hold
                    // only part of the squad and contracts of players not yet processed would be
                    // removed.
                    if (!isCancelled()) {
                        // Remove contracts of this team whose players are no longer in the squad
                        DeleteBuilder<ContractObject, Long> deleteBuilder = contractDao.deleteBuilder();
                        // Example: stored contracts for players 4, 7 and 9 and a response with
                        // players 4 and 9 delete player 7's contract; the team_id condition keeps
                        // other teams' contracts out of reach.
                        deleteBuilder.where().notIn("player_id", validPlayerIds).and().eq("team_id", teamId);
                        int deletedContracts = contractDao.delete(deleteBuilder.prepare());
                        LOG.info("updated players: {}, updated contracts: {}, deleted contracts: {}", updatedPlayers, updatedContracts, deletedContracts);
                    }
                } catch (SQLException sqlE) {
                    // An SQL error ends the sync early, but hasChanged keeps what was set before
                    // it, so rows already written are still announced.
                    LOG.error("Error in squadCallback database upgrade", sqlE);
                } finally {
                    DatabaseUtils.getInstance().closeDatabase();
                }
            }
            return hasChanged;
        }

        @Override
        protected void onCancelled() {
            stopRefreshing(refreshLayout);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // b is hasChanged; all three URIs are notified together because one sync can write
            // players, contracts and teams.
            if (b) {
                contentResolver.notifyChange(ContentUris.contentUri(PlayerObject.class), null);
                contentResolver.notifyChange(ContentUris.contentUri(ContractObject.class), null);
                contentResolver.notifyChange(ContentUris.contentUri(TeamObject.class), null);
            }
            // The spinner stops after the notifications, whether or not anything changed.
            stopRefreshing(refreshLayout);
            super.onPostExecute(b);
        }
    }
}
