package de.elnonix.pocketliga.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils
{
	private IntentUtils()
	{
	}

	/**
	 * Opens the store page of the given package. The store app is tried first; if no activity
	 * handles the market scheme, the web store page opens instead.
	 */
	public static void startMarketIntent( final Context context, final String packageName )
	{
		try
		{
			context.startActivity( new Intent( Intent.ACTION_VIEW,
					Uri.parse( "market://details?id=" + packageName ) ) );
		}
		catch ( final ActivityNotFoundException anfe )
		{
			context.startActivity( new Intent( Intent.ACTION_VIEW,
					Uri.parse( "https://play.google.com/store/apps/details?id=" + packageName ) ) );
		}
	}
}
