/*
 * Static setters that each write one dependency into a ChartFragment's package-private field: the
 * sport service client, the database, the ad unit id, the ad request and the ad sizes. They keep
 * no state, do no checking and can run in any order, and a null argument simply leaves that field
 * null.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public abstract class ChartFragment_MembersInjector
{
    public static void injectSportServiceClient(ChartFragment instance,
            SportServiceClient sportServiceClient) {
        instance.sportServiceClient = sportServiceClient;
    }

    public static void injectDatabase(ChartFragment instance,
            PocketLigaDatabase database) {
        instance.database = database;
    }

    public static void injectAdUnitId(ChartFragment instance, String adUnitId) {
        instance.adUnitId = adUnitId;
    }

    public static void injectAdRequest(ChartFragment instance,
            AdManagerAdRequest adRequest) {
        instance.adRequest = adRequest;
    }

    public static void injectAdDimensions(ChartFragment instance,
            AdSize[] adDimensions) {
        // The array reference is stored as given, so later changes the caller makes to it show
        // through in the fragment.
        instance.adDimensions = adDimensions;
    }
}
