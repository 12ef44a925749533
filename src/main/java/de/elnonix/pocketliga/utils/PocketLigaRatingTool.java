/*
 * Decides on each initialize() call whether to show a five-star rating dialog, counting calls down
 * in PocketLigaPreferences, and wires the dialog's later, never and rate buttons to preference
 * updates, tracking events and a store or mail intent. The dialog is a fragment kept under
 * DIALOG_TAG: initialize() adds or shows it, and connect() finds it again by that tag and
 * subscribes to its buttons. Every button handler ends in reset(), which drops all three
 * subscriptions. The activity is held weakly, and once it is gone the methods that need it return
 * without doing anything.
 */
package de.elnonix.pocketliga.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import de.elnonix.fivestarrating.ui.FiveStarRatingDialog;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class PocketLigaRatingTool
{

	/**
	 * Shared lookup tag: initialize() adds the dialog under it and connect() finds the same
	 * fragment by it.
	 */
	private static final String DIALOG_TAG =
			"RX_" + PocketLigaRatingTool.class.getSimpleName();
	private final CompositeDisposable ratingActionDisposables;
	private final WeakReference activityWeakReference;
	private final Tracker tracker;
	private final PocketLigaPreferences preferences;

	public PocketLigaRatingTool( final AppCompatActivity activity,
								 final Tracker tracker,
								 final PocketLigaPreferences preferences )
	{
		activityWeakReference = new WeakReference<>( activity );
		ratingActionDisposables = new CompositeDisposable();
		this.tracker = tracker;
		this.preferences = preferences;
	}

	/**
	 * Opens a mail chooser for support feedback with a fixed subject line; the chooser title comes
	 * from a string resource.
	 */
	private void openMailSupport()
	{
		final AppCompatActivity activity = ( AppCompatActivity )
				activityWeakReference.get();
		if ( activity == null ) { return; }

		final String mailTitle = activity.getApplicationContext().getResources().
				getString( R.string.rate_app_mail_title );
		final Intent mailIntent = new Intent( Intent.ACTION_SENDTO,
				Uri.fromParts( "mailto",
						"feedback@mail.example", null ) );
		mailIntent.putExtra( Intent.EXTRA_SUBJECT,
				"PocketLiga Kundenbewertung" );
		activity.startActivity( Intent.createChooser( mailIntent, mailTitle ) );
	}

	/**
	 * Tries the store app through its market scheme first and, when no activity handles that,
	 * opens the store's web page for the same package.
	 */
	private void openRatingApp()
	{
		final AppCompatActivity activity = ( AppCompatActivity )
				activityWeakReference.get();
		if ( activity == null ) { return; }

		final String appPackageName = activity.getPackageName();
		try
		{
			activity.startActivity( new Intent( Intent.ACTION_VIEW,
					Uri.parse( "market://details?id=" + appPackageName ) ) );
		}
		catch ( final ActivityNotFoundException anfe )
		{
			activity.startActivity( new Intent( Intent.ACTION_VIEW,
					Uri.parse( "https://play.google.com/store/apps/details?id="
							+ appPackageName ) ) );
		}
	}

	/**
	 * Counts a stored counter down and reports true once it reaches zero or below, then restarts
	 * it at 5. Example: a stored 1 becomes 0, so the dialog shows and 5 is stored; the next four
	 * calls store 4, 3, 2, 1 and return false; the fifth shows again. After a final dismissal the
	 * counter is left untouched.
	 */
	private boolean shouldShowOnThisInit()
	{
		boolean shouldShow = false;
		if ( preferences.isRatingDialogDismissed() )
		{
			return shouldShow;
		}

		int ratingInitCounter = preferences.getRatingInitCounter() - 1;

		if ( ratingInitCounter <= 0 )
		{
			ratingInitCounter = 5;
			shouldShow = true;
		}

		preferences.setRatingInitCounter( ratingInitCounter );

		return shouldShow;
	}

	public void connect()
	{
		final AppCompatActivity activity = ( AppCompatActivity )
				activityWeakReference.get();
		if ( activity == null ) { return; }

		// Class.cast passes null through, so a missing fragment just skips the wiring; a fragment
		// of another type under this tag would throw ClassCastException.
		final FiveStarRatingDialog fiveStarRatingDialog = FiveStarRatingDialog.
				class.cast( activity.getSupportFragmentManager().
				findFragmentByTag( DIALOG_TAG ) );

		if ( fiveStarRatingDialog != null )
		{
			final Action laterButtonAction = new Action()
			{
				@Override public void run() throws Exception
				{
					// A counter of 10 means the dialog returns on the tenth later call instead of
					// the fifth.
					preferences.setRatingInitCounter( 10 );
					tracker.trackEvent( R.array.track_rating_later, 0 );
					reset();
				}
			};
			ratingActionDisposables.add(
					fiveStarRatingDialog.subscribeToLaterButton( laterButtonAction ) );

			final Action neverButtonAction = new Action()
			{
				@Override public void run() throws Exception
				{
					preferences.setRatingDialogDismissed( true );
					tracker.trackEvent( R.array.track_rating_never, 0 );
					reset();
				}
			};
			ratingActionDisposables.add(
					fiveStarRatingDialog.subscribeToNeverButton( neverButtonAction ) );

			Consumer< Integer > rateButtonAction = new Consumer< Integer >()
			{
				@Override public void accept( final Integer integer )
						throws Exception
				{
					// Reads the star count from the dialog, not from the emitted value; 3 to 5
					// stars lead to the store, fewer to the mail form.
					final int stars = fiveStarRatingDialog.getNumberOfRatedStars();
					if ( stars >= 3 )
					{
						openRatingApp();
					}
					else
					{
						openMailSupport();
					}

					// Any rating, high or low, ends the prompting for good.
					preferences.setRatingDialogDismissed( true );
					tracker.trackEvent( R.array.track_rating_rated,
							String.valueOf( stars ), 0 );
					reset();
				}
			};
			ratingActionDisposables.add(
					fiveStarRatingDialog.subscribeToRateButton( rateButtonAction ) );
		}
	}

	public void initialize()
	{
		final AppCompatActivity activity = ( AppCompatActivity )
				activityWeakReference.get();
		if ( activity == null ) { return; }

		if ( shouldShowOnThisInit() )
		{
			final String tag = DIALOG_TAG;
			FragmentTransaction fragmentTransaction;
			final FiveStarRatingDialog fiveStarRatingDialogToShow =
					FiveStarRatingDialog.
							class.cast( activity.getSupportFragmentManager().
							findFragmentByTag( tag ) );
			if ( fiveStarRatingDialogToShow != null )
			{
				fragmentTransaction = activity.getSupportFragmentManager().
						beginTransaction().show( fiveStarRatingDialogToShow );
			}
			else
			{
				final FiveStarRatingDialog fiveStarRatingDialog =
						FiveStarRatingDialog.createInstance(
								activity.getString( R.string.rate_app_title ),
								activity.getString( R.string.rate_app_text ),
								activity.getString( R.string.rate_app_later ),
								activity.getString( R.string.dont_rate_app ),
								activity.getString( R.string.rate_app_now ) );
				fragmentTransaction = activity.getSupportFragmentManager().
						beginTransaction().add( fiveStarRatingDialog, tag );
			}
			// Committing now rather than asynchronously makes the fragment findable by tag at
			// once, which connect() relies on in the next line.
			fragmentTransaction.commitNowAllowingStateLoss();
			connect();
		}
	}

	/**
	 * clear() disposes the current subscriptions but keeps the container usable, so a later
	 * connect() can subscribe again.
	 */
	public void reset()
	{
		ratingActionDisposables.clear();
	}
}
