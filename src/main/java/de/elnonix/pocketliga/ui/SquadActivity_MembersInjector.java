/*
 * Sets each of SquadActivity's five injected fields through one static method per field. The
 * methods write the fields directly from the same package, so those fields must not be private.
 */
package de.elnonix.pocketliga.ui;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.webservices.SportServiceClient;

public abstract class SquadActivity_MembersInjector {
  /**
   * Array of ad sizes, passed unchanged into the top ad's AdSpecification in createAdDelegates.
   */
  public static void injectAdDimensions(SquadActivity instance, AdSize[] adDimensions) {
    instance.adDimensions = adDimensions;
  }

  public static void injectAdUnitId(SquadActivity instance, String adUnitId) {
    instance.adUnitId = adUnitId;
  }

  public static void injectSportServiceClient(SquadActivity instance,
      SportServiceClient sportServiceClient) {
    instance.sportServiceClient = sportServiceClient;
  }

  public static void injectAdRequest(SquadActivity instance, AdManagerAdRequest adRequest) {
    instance.adRequest = adRequest;
  }

  public static void injectTracker(SquadActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
