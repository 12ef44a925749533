/*
 * Background task that loads a team by id, runs a subclass's extra background work, then shows the
 * team's name and large logo in weakly held views. The final doInBackground(Void...) does the team
 * lookup, calls the no-argument doInBackground() hook and pairs both results. onPostExecute uses
 * only the team half. The views and the loader are held through weak references, so a closed
 * screen can be collected while the task runs.
 */
package de.elnonix.pocketliga.utils;

import android.os.AsyncTask;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.entities.TeamObject;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTeamActivityInformationTask extends AsyncTask<Void, Void, Pair<TeamObject, Object> > {

    private static final Logger LOG = LoggerFactory.getLogger("Utils_database_teamobject_by_id");
    protected final long teamId;
    private final WeakReference< AppCompatTextView > teamNameTv;
    private final WeakReference< ImageLoader > teamLogoImageLoader;
    private final WeakReference< AppCompatImageView > logoImageView;

    public AbstractTeamActivityInformationTask(long teamId, AppCompatTextView teamNameTv, ImageLoader teamLogoImageLoader, AppCompatImageView logoImageView) {
        this.teamId = teamId;
        this.teamNameTv = new WeakReference<>(teamNameTv);
        this.teamLogoImageLoader = new WeakReference<>(teamLogoImageLoader);
        this.logoImageView = new WeakReference<>(logoImageView);
    }

    @Override
    protected final Pair<TeamObject, Object> doInBackground(Void... params) {
        final PocketLigaDatabase database = DatabaseUtils.
                getInstance().
                openDatabase(PocketLigaApplication.getAppContext());

        TeamObject teamObject;

        try {
            teamObject = database.aquireDao(TeamObject.class).queryForId(teamId);
        } catch (SQLException e) {
            LOG.error("SQLException in obtaining teamObject for teamId {}", teamId);
            teamObject = new TeamObject.Builder().id(teamId).name("Unbekannt").build();
        } finally {
            // The finally block closes the database opened above on both the success path and the
            // SQLException path, before the subclass hook runs.
            DatabaseUtils.getInstance().closeDatabase();
        }

        // queryForId returns null when no row has this id, so a missing team falls back to the
        // same "Unbekannt" placeholder as a failed query, and onPostExecute never gets a null
        // team.
        if (null == teamObject) {
            teamObject = new TeamObject.Builder().id(teamId).name("Unbekannt").build();
        }

        final Object doInBackgroundObject = doInBackground();

        return new Pair<>(teamObject, doInBackgroundObject);
    }

    /**
     * Subclass hook that runs on the background thread after the database is closed; its result
     * becomes the second element of the pair.
     */
    protected abstract Object doInBackground();

    @Override
    protected void onPostExecute(Pair<TeamObject, Object> teamObjectObjectPair) {
        if (null != teamNameTv.get()) {
            teamNameTv.get().setText(teamObjectObjectPair.first.name);
        }

        // The logo is loaded only while both the image view and the loader are still reachable.
        if (null != logoImageView.get() && null != teamLogoImageLoader.get()) {
            teamLogoImageLoader.get().
                    load(teamObjectObjectPair.first.largeImageUrl, logoImageView.get());
        }

        super.onPostExecute(teamObjectObjectPair);
    }
}
