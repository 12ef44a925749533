/*
 * Background job that refreshes a news widget for one league. It asks the portal client for the
 * league's news list asynchronously. On a successful response with a body, it replaces every
 * stored news row for that league with the new items and then broadcasts a news-fetched action
 * carrying the widget id. A failed call, an unsuccessful response or a missing body produces no
 * broadcast.
 */
package de.elnonix.pocketliga.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.classes.NewsObjectList;
import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.service.DaggerNewsWidgetServiceComponent;
import de.elnonix.pocketliga.dagger.service.NewsWidgetServiceComponent;
import de.elnonix.pocketliga.entities.DBNewsObject;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.utils.Utils;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsWidgetService extends DaggerJobIntentService<NewsWidgetServiceComponent, ApplicationComponent> {
	@Inject
	FreenetPortalClient freenetPortalClient;

	/**
	 * Removes every news row whose league_id equals the given league.
	 */
	private void deleteAllNewsForLeague(Dao<DBNewsObject, Long> dao, long ligaID) throws SQLException {
		DeleteBuilder<DBNewsObject, Long> deleteBuilder = dao.deleteBuilder();
		deleteBuilder.where().eq("league_id", Long.valueOf(ligaID));
		dao.delete(deleteBuilder.prepare());
	}

	/**
	 * The call is enqueued, so onHandleWork returns before the response arrives. The widget id and
	 * league id are captured by the callback and used when it fires.
	 */
	private void fetchDataFromWeb(int appWidgetId, long leagueId, String coremediaId) {
		this.freenetPortalClient.getNewsList(coremediaId).enqueue(new Callback<NewsObjectList>() {
			public void onFailure(Call call, Throwable t) {
			}

			public void onResponse(Call call, Response response) {
				if (response.isSuccessful() && response.body() != null) {
					NewsWidgetService.this.insertIntoDb(((NewsObjectList) response.body()).newsObjects, leagueId);
					NewsWidgetService.this.populateWidget(appWidgetId);
				}
			}
		});
	}

	/**
	 * Each item is converted together with the league id before being written, which ties the row
	 * to the league that deleteAllNewsForLeague later filters on.
	 */
	private void insertAllNewsForLeague(Dao<DBNewsObject, Long> dao, List<NewsObject> newsObjects, long leagueId) throws SQLException {
		for (NewsObject newsObject : newsObjects) {
			dao.createOrUpdate(DBNewsObject.from(newsObject, leagueId));
		}
	}

	/**
	 * Deletion comes before insertion, so items missing from the new list disappear while fresh
	 * ones survive. The finally block closes the database even when a step fails.
	 */
	private void insertIntoDb(List<NewsObject> newsObjects, long leagueId) {
		PocketLigaDatabase db = DatabaseUtils.getInstance().openDatabase(PocketLigaApplication.getAppContext());
		try {
			Dao<DBNewsObject, Long> newsDao = db.aquireDao(DBNewsObject.class);
			deleteAllNewsForLeague(newsDao, leagueId);
			insertAllNewsForLeague(newsDao, newsObjects, leagueId);
		} catch (SQLException e) {
		} finally {
			DatabaseUtils.getInstance().closeDatabase();
		}
	}

	/**
	 * Tells the widget provider which widget has new data, then stops the service.
	 */
	private void populateWidget(int appWidgetId) {
		Intent widgetUpdateIntent = new Intent();
		widgetUpdateIntent.setAction("de.elnonix.pocketliga.widgets.NewsWidgetProvider.NEWS_FETCHED");
		widgetUpdateIntent.putExtra("appWidgetId", appWidgetId);
		sendBroadcast(widgetUpdateIntent);
		stopSelf();
	}

	/**
	 * Queues news fetching for a widget and league under a fixed job id.
	 */
	public static void startActionFetch(Context context, int appWidgetId, long leagueId) {
		Intent intent = new Intent(context, NewsWidgetService.class);
		intent.putExtra("appWidgetId", appWidgetId);
		intent.putExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", leagueId);
		JobIntentService.enqueueWork(context, NewsWidgetService.class, 7137, intent);
	}

	/**
	 * Work is done only when the intent carries a widget id. The league id defaults to the default
	 * league's focus and is mapped to the identifier that the news request expects.
	 */
	protected void onHandleWork(Intent intent) {
		super.onHandleWork(intent);
		if (intent.hasExtra("appWidgetId")) {
			int appWidgetId = intent.getIntExtra("appWidgetId", 0);
			long leagueId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", LeagueObject.getDefaultLeague().focus);
			fetchDataFromWeb(appWidgetId, leagueId, Utils.getCoremediaIdFromLeagueId(leagueId));
		}
	}

	protected void onInject(NewsWidgetServiceComponent component) {
		component.inject(this);
	}

	/**
	 * Builds this service's Dagger component from the application component.
	 */
	public NewsWidgetServiceComponent setupComponent(ApplicationComponent parent) {
		return DaggerNewsWidgetServiceComponent.builder().applicationComponent(parent).build();
	}
}
