/*
 * Static helpers shared across the app: mapping failures to a StateSwitcher state, putting toast,
 * tracking and goal-alert data into broadcast intents and reading it back, simple dialogs, toasts
 * and snackbars, and lookups with defaults. The intent extras use fixed string keys, so each
 * enrich method and its reader must keep the same key.
 */
package de.elnonix.pocketliga.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.LeagueObject;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.view.StateSwitcher;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils
{
	private final static Logger LOG = LoggerFactory.getLogger(
			Utils.class.getSimpleName() );

	private static final SimpleDateFormat
			DATE_FORMATTER = new SimpleDateFormat( "dd.MM.yy - HH:mm",
			Locale.GERMAN );

	/**
	 * False for both null and the empty string.
	 */
	public static Predicate< String > NON_EMPTY_STRING = new Predicate< String >()
	{
		@Override
		public boolean apply( final String input )
		{
			return StringUtils.isNotEmpty( input );
		}
	};

	public static void createDialog( final Context context, final String title,
			final String message )
	{

		AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(
				context );
		// Not cancelable, so only the OK button closes the dialog.
		alertDialogbuilder.setTitle( title )
				.setMessage( message )
				.setCancelable( false )
				.setPositiveButton( "OK",
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int id )
							{
								dialog.dismiss();
							}
						}
				);

		AlertDialog alertDialog = alertDialogbuilder.create();

		alertDialog.show();
	}

	public static StateSwitcher.States determineErrorState(
			final Context context,
			final Throwable throwable,
			final Integer... states )
	{

		StateSwitcher.States resultState;
		// An SSL failure wins over the connectivity and status checks, even when offline.
		if ( throwable instanceof SSLException )
		{
			resultState = StateSwitcher.States.STATE_SSL_CERT_ERROR;
		}
		else
		{
			resultState = determineErrorState( context, states );
		}

		return resultState;
	}

	public static StateSwitcher.States determineErrorState(
			final Context context,
			final Integer... states )
	{
		// A single positive status counts as a failed request; none, several or a non-positive one
		// do not. A null element throws here on unboxing.
		boolean isBadRequest = states != null && states.length == 1 &&
				states[ 0 ] > 0;

		boolean shouldBeEmpty = PocketLigaPreferences.
				getInstance().leaguesWithNoChart.contains(
				PocketLigaPreferences.getInstance().getSelectedLeagueId() ) ||
				!isBadRequest;

		StateSwitcher.States resultState;

		// Order matters: offline comes first, then empty data, then error. Example: online, with
		// states [500] and a selected league not in leaguesWithNoChart, gives STATE_ERROR; the
		// same with no states gives STATE_NO_DATA; a league in that set gives STATE_NO_DATA
		// whatever the states.
		if ( !PocketLigaPreferences.isOnline( context ) )
		{
			resultState = StateSwitcher.States.STATE_NO_CONNECTION;
		}
		else if ( shouldBeEmpty )
		{
			resultState = StateSwitcher.States.STATE_NO_DATA;
		}
		else
		{
			resultState = StateSwitcher.States.STATE_ERROR;
		}

		return resultState;
	}

	/**
	 * Paired with goalAlertActivated, which reads the same key and defaults to false.
	 */
	public static Intent enrichWithGoalAlertActivated(
			final Intent intent,
			final boolean active )
	{
		intent.putExtra( "broadcast.notification.activated", active );
		return intent;
	}

	public static Intent enrichWithToastAndTracking(
			final Intent intent,
			final String text,
			final int trackAction,
			final int trackExtra )
	{
		// These three keys are read back by showToast and track.
		intent.putExtra( "broadcast.toast.string", text );
		intent.putExtra( "broadcast.track.action", trackAction );
		intent.putExtra( "broadcast.track.extra", trackExtra );
		return intent;
	}

	public static <T> T findFirstOrDefault(
			final Iterable<T> list,
			final Predicate<? super T> filter,
			final T defaultValue )
	{
		// Returns the first element that passes the filter; when none does, or the matching
		// element is itself null, the default is returned.
		T result = Iterables.getFirst( Iterables.filter( list, filter ), defaultValue );
		return nvl( result, defaultValue );
	}

	public static String getCoremediaIdFromLeagueId(
			final long leagueId )
	{
		try
		{
			// Runs the lookup task and blocks in get() until it finishes, so the caller waits for
			// the database; any exception falls through to the default league's id.
			AsyncTask task =
					new DatabaseFetchCoremediaIdTask().execute( leagueId );
			return ( String ) task.get();
		}
		catch ( Exception e )
		{
			LOG.info( "Exception in obtaining coremedia id" );
		}
		LOG.info( "No matching coremedia ID found to league id {}. Returning default value.",
				leagueId );
		return LeagueObject.getDefaultLeague().coremediaId;
	}

	public static boolean goalAlertActivated(
			final Context context,
			final Intent intent )
	{
		return intent.getBooleanExtra( "broadcast.notification.activated", false );
	}

	public static Response.ErrorListener makeNOPErrorListener()
	{
		return new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse( final VolleyError error )
			{
				LOG.info( "ErrorResponse", "faz" );
			}
		};
	}

	public static <T> T nvl( final T value, final T defValue )
	{
		return value == null ? defValue : value;
	}

	public static void showNotificationForGameAlertUpdated( final Uri uri,
			final View view )
	{
		if ( view != null )
		{
			// A non-null alarm Uri means a new alarm was chosen, and null means the alert was
			// switched off; without a view nothing is shown.
			final Snackbar snackbar = Snackbar.make( view,
					( uri != null ?
							R.string.new_alarm_was_selected :
							R.string.goal_alert_deactivated ),
					Snackbar.LENGTH_SHORT );

			snackbar.show();
		}
	}

	public static void showToast(
			final Context context,
			final Intent intent )
	{
		Toast.makeText( context,
				intent.getStringExtra( "broadcast.toast.string" ),
				Toast.LENGTH_SHORT ).show();
	}

	public static void track( final Tracker tracker, final Intent intent )
	{
		// Missing extras read as -1; only a positive action is tracked, while the extra is passed
		// on even when it is -1.
		int trackAction = intent.getIntExtra( "broadcast.track.action", -1 );
		int trackExtra = intent.getIntExtra( "broadcast.track.extra", -1 );

		if ( trackAction > 0 )
		{
			tracker.trackEvent( trackAction, trackExtra );
		}
	}
}
