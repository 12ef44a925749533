/*
 * Looks up off the UI thread whether the given match or any of the given teams is registered for
 * push alerts, then shows the indicator image if so and hides it otherwise.
 */
package de.elnonix.pocketliga.utils;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import de.elnonix.pocketliga.c2dm.C2DMManager;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushNotificationPopulateTask extends
		AsyncTask< Void, Void, Boolean >
{
	private final WeakReference imageView;
	private final long matchId;
	private final long[] teamIds;
	private final static Logger LOG = LoggerFactory.getLogger(
			PushNotificationPopulateTask.class.getName() );

	public PushNotificationPopulateTask(
			final ImageView imageView,
			final long matchId,
			final long... teamIds )
	{
		this.imageView = new WeakReference( imageView );
		this.matchId = matchId;
		this.teamIds = teamIds;
	}

	@Override
	protected Boolean doInBackground( final Void... params )
	{
		// Short-circuits: the match lookup runs only when no team is registered.
		return
				C2DMManager.getInstance().isAnyTeamRegistered(
						teamIds ) > 0 ||
				C2DMManager.getInstance().isMatchRegistered(
						matchId );
	}

	@Override
	protected void onPostExecute( final Boolean result )
	{
		// The view is held weakly, so a collected view just drops the result; INVISIBLE keeps its
		// layout space.
		final ImageView view = ( ImageView ) imageView.get();
		if ( view != null )
		{
			view.setVisibility(
							result ? View.VISIBLE : View.INVISIBLE );
		}
		super.onPostExecute( result );
	}
}
