/*
 * Background job that refreshes the list of competitions (leagues) from the sport web service. A
 * job runs only when it is forced or when preferences report that a fetch is due. The fetched
 * competitions are converted to LeagueObject rows, skipping any without a positive focus. All
 * stored league rows are then replaced in a single transaction. Only when that transaction
 * succeeds are league observers notified and the fetch time recorded, so a network or database
 * failure leaves both the old rows and the old fetch time in place.
 */
package de.elnonix.pocketliga.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.common.base.Optional;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.service.CompetitionServiceComponent;
import de.elnonix.pocketliga.dagger.service.DaggerCompetitionServiceComponent;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.webservices.SportServiceClient;
import de.elnonix.pocketliga.webservices.entities.Competition;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import retrofit2.Response;

public class CompetitionService extends DaggerJobIntentService<CompetitionServiceComponent, ApplicationComponent> {

	/**
	 * Set when the base class builds the component during onHandleWork, so it can be used only
	 * after super.onHandleWork has run.
	 */
	@Inject
	SportServiceClient sportServiceClient;

	private List<LeagueObject> convertToDatabaseEntities(List<Competition> requestedCompetitions) {
		List<LeagueObject> databaseEntities = new ArrayList<>(requestedCompetitions.size());
		// The sort value is the position in the server list, counted before filtering, so skipped
		// entries leave gaps: three competitions with the middle one skipped get sorts 0 and 2.
		for (int sort = 0; sort < requestedCompetitions.size(); sort++) {
			final Optional<LeagueObject> leagueObject = convertToDatabaseEntity(requestedCompetitions.get(sort), sort);
			if (leagueObject.isPresent()) {
				databaseEntities.add(leagueObject.get());
			}
		}
		return databaseEntities;
	}

	private Optional<LeagueObject> convertToDatabaseEntity(Competition requestedCompetition, int sort) {
		// A missing or non-numeric focus becomes 0 and, like a negative one, drops the
		// competition.
		long focus = NumberUtils.toLong(requestedCompetition.getFocus(), 0);
		if (focus > 0) {
			LeagueObject.Builder builder = new LeagueObject.Builder(requestedCompetition.getId(),
				requestedCompetition.getVersion(),
				requestedCompetition.getName(),
				requestedCompetition.getNameShort(),
				requestedCompetition.getCoremediaId(),
				focus)
				.sort(sort)
				.leagueType(parseLeagueType(requestedCompetition.getType()));
			String relegationFocus = requestedCompetition.getRelegationFocus();
			if (StringUtils.isNotEmpty(relegationFocus)) {
				// Read like focus above; a non-numeric value gives the builder's own default, -1, as if
				// no relegation focus were given.
				builder.relegationFocus(NumberUtils.toLong(relegationFocus, -1));
			}
			// fromNullable turns a null build result into absent, which the caller skips.
			return Optional.fromNullable(builder.build());
		}

		return Optional.absent();
	}

	private Optional<List<Competition>> fetchCompetitionsFromServer() {
		try {
			Response<Competition.Wrapper> serviceResponse = this.sportServiceClient.getCompetitions().execute();
			// A non-2xx status or a null data list gives absent, and so does an IOException below;
			// in each case nothing is written.
			return serviceResponse.isSuccessful() ? Optional.fromNullable(serviceResponse.body().getData()) : Optional.<List<Competition>>absent();
		} catch (IOException e) {
			return Optional.absent();
		}
	}

	private boolean insertLeagueObjectsIntoDatabase(final List<LeagueObject> leagueObjects) {
		final PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(this);
		try {
			// The delete-all and the inserts share one transaction, so if any create throws, the
			// rollback restores the previous rows instead of leaving the table empty.
			return TransactionManager.callInTransaction(db.getConnectionSource(), new Callable<Boolean>() {
				@Override
				public Boolean call() throws SQLException {
					Dao<LeagueObject, Object> leagueObjectDao = db.aquireDao(LeagueObject.class);
					leagueObjectDao.delete(leagueObjectDao.deleteBuilder().prepare());

					for (LeagueObject leagueObject : leagueObjects) {
						leagueObjectDao.create(leagueObject);
					}
					return Boolean.TRUE;
				}
			});
		} catch (SQLException sqlException) {
			// A failed transaction returns false, which suppresses both the notification and the
			// fetch-time update.
			return false;
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}
	}

	private void notifyContentResolverAboutDatabaseUpdate() {
		getContentResolver().notifyChange(ContentUris.contentUri(LeagueObject.class), null);
	}

	private LeagueObject.LeagueType parseLeagueType(String leagueType) {
		// A null type is replaced by an empty string first, because switching on a null String
		// throws.
		leagueType = (String) Utils.nvl(leagueType, "");

		switch (leagueType) {
			case "group-days":
				return LeagueObject.LeagueType.GROUP;

			case "round-days":
				return LeagueObject.LeagueType.ROUND;
		}

		// Any other value, including an empty one, is treated as a match-day league.
		return LeagueObject.LeagueType.MATCH_DAY;
	}

	private void setCompetitionsFetched() {
		PocketLigaPreferences.getInstance().setCompetitionsLastFetchedToNow();
	}

	public static void startActionFetch(final Context context, final boolean forceFetch) {
		Intent intent = new Intent(context, CompetitionService.class);
		intent.putExtra("forced", forceFetch);
		// enqueueWork requires the same job id on every call for this service class.
		enqueueWork(context, CompetitionService.class, 0x1BE2, intent);
	}

	private void startUpdatingCompetitions() {
		Optional<List<Competition>> requestedCompetitions = fetchCompetitionsFromServer();
		if (requestedCompetitions.isPresent()) {
			if (insertLeagueObjectsIntoDatabase(convertToDatabaseEntities(requestedCompetitions.get()))) {
				notifyContentResolverAboutDatabaseUpdate();
				setCompetitionsFetched();
			}
		}
	}

	@Override
	protected void onHandleWork(final Intent intent) {
		// The super call builds the component and injects sportServiceClient, so it must stay
		// before any fetch.
		super.onHandleWork(intent);
		boolean requestForced = intent.getBooleanExtra("forced", false);
		// The extra defaults to false, so an intent without it falls back to the preference check.
		if (requestForced || PocketLigaPreferences.getInstance().shouldCompetitionsBeFetched()) {
			startUpdatingCompetitions();
		}
	}

	@Override
	protected void onInject(final CompetitionServiceComponent component) {
		component.inject(this);
	}

	@Override
	public CompetitionServiceComponent setupComponent(final ApplicationComponent parentComponent) {
		return DaggerCompetitionServiceComponent.builder().applicationComponent(parentComponent).build();
	}
}
