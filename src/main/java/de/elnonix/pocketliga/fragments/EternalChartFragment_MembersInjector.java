/*
 * Static setters that each write one dependency into an EternalChartFragment's package-private
 * field: the sport service client, the database, the ad unit id, the ad request and the ad sizes.
 * They keep no state, do no checking and can run in any order, and a null argument leaves that
 * field null.
 */
package de.elnonix.pocketliga.fragments;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.content.PocketLigaDatabase;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public abstract class EternalChartFragment_MembersInjector
{
    public static void injectSportServiceClient(EternalChartFragment instance,
            SportServiceClient sportServiceClient) {
        instance.sportServiceClient = sportServiceClient;
    }

    public static void injectDatabase(EternalChartFragment instance,
            PocketLigaDatabase database) {
        instance.database = database;
    }

    public static void injectAdUnitId(EternalChartFragment instance,
            String adUnitId) {
        instance.adUnitId = adUnitId;
    }

    public static void injectAdRequest(EternalChartFragment instance,
            AdManagerAdRequest adRequest) {
        instance.adRequest = adRequest;
    }

    public static void injectAdDimensions(EternalChartFragment instance,
            AdSize[] adDimensions) {
        // The array reference is stored as given and is not copied.
        instance.adDimensions = adDimensions;
    }
}
