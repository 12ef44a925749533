/*
 * Base list fragment for one player's detail page, filled from a Loader that reads a (player,
 * team) pair keyed by the player id. onResume starts or reconnects the loader and forces a load.
 * If either half of the pair is missing, onLoadFinished fetches the player over the network.
 * onResponse then restarts the loader so the stored data is read again, and once both halves exist
 * the subclass builds the list rows. Ads are created in createAds, deferred until onViewCreated if
 * the view is not there yet. They are then shown or hidden by following the injected ad status
 * subject.
 */
package de.elnonix.pocketliga.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.common.collect.Lists;

import de.elnonix.dagger2.app.DaggerListFragment;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.PlayerDataAdapter;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.PlayerFragmentData;
import de.elnonix.pocketliga.content.loaders.PlayerAndTeamPairLoader;
import de.elnonix.pocketliga.dagger.activity.PlayerInfoComponent;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.PlayerFragmentModule;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.requests.PlayerRequest;
import de.elnonix.pocketliga.ui.PhotoActivity;
import de.elnonix.pocketliga.utils.Utils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public abstract class AbstractPlayerFragment extends DaggerListFragment<PlayerFragmentComponent, PlayerInfoComponent>
    implements LoaderManager.LoaderCallbacks<Pair<PlayerObject, TeamObject>>, Response.Listener<PlayerObject>, Response.ErrorListener, ReloadableAdsFragment {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractPlayerFragment.class.getSimpleName());
  @Inject
  AdSize[] adDimensions;
  @Inject
  AdManagerAdRequest adRequest;
  @Inject
  BehaviorSubject adStatusSubject;
  @Inject
  String adUnitId;
  private AdManagerAdView adView;
  private boolean createAdsWhenViewCreated;
  private View parentView;
  private Subscription subscription;

  /**
   * The loader id is the player id narrowed to int, so only the low 32 bits count. Without stored
   * data, the default builder's playerId is used.
   */
  private int getLoaderId() {
    return (int) Utils.nvl(unwrapData(getArguments()), PlayerFragmentData.builder()
        .build()).playerId;
  }

  /**
   * The data is stored under the class's canonical name, the same key unwrapData reads back.
   */
  protected static Fragment newInstance(Context context, Class<?> theClass, PlayerFragmentData data) {
    final Bundle b = new Bundle(1);
    b.putSerializable(PlayerFragmentData.class.getCanonicalName(), data);

    return Fragment.instantiate(context, theClass.getCanonicalName(), b);
  }

  /**
   * On reuse, change notifications are switched off while the adapter is cleared and refilled. The
   * list is then notified once instead of after each change.
   */
  private void setAdapterData(Iterable data) {
    if (getListAdapter() == null) {
      setListAdapter(new PlayerDataAdapter(getActivity(), data));
    } else {
      PlayerDataAdapter adapter = getListAdapter();
      adapter.setNotifyOnChange(false);
      adapter.clear();
      // The Iterable is copied into a list because addAll needs a collection.
      adapter.addAll(Lists.newArrayList(data));
      adapter.notifyDataSetChanged();
    }
  }

  private void startPlayerWebRequest(long playerId) {
    //will be handled by the Listener and ErrorListener implementations in this class
    Request<?> request = new PlayerRequest(playerId, true, this, this);
    // Tagging with the fragment lets onDestroy cancel this request with cancelAll(this).
    request.setTag(this);
    PocketLigaApplication.getRequestQueue()
        .add(request);
  }

  private void subscribe() {
    // A BehaviorSubject replays its latest value to a new subscriber, so the current ad status is
    // applied at once.
    subscription = adStatusSubject.subscribe(new Action1<AdStatus>() {
      @Override
      public void call(AdStatus adStatus) {
        switch (adStatus) {
          case ENABLED:
            // The ad is loaded only when it turns visible, so repeated ENABLED values do not
            // reload it.
            if (adView.getVisibility() != View.VISIBLE) {
              adView.setVisibility(View.VISIBLE);
              adView.loadAd(adRequest);
            }
            break;
          case DISABLED:
            adView.setVisibility(View.GONE);
            break;
        }
      }
    });
  }

  private static PlayerFragmentData unwrapData(Bundle arguments) {
    return (PlayerFragmentData) arguments.getSerializable(PlayerFragmentData.class.getCanonicalName());
  }

  protected abstract Iterable createAdapterData(Pair<PlayerObject, TeamObject> data);

  @Override
  public void createAds() {
    // Before onViewCreated there is no view to hold the ad. The flag makes onViewCreated call this
    // method again.
    if (parentView != null) {
      AdViewUtils.replaceWithAdView(parentView.findViewById(R.id.top_ad), adUnitId, adDimensions);
      // The ad view is looked up again by the same id after replaceWithAdView has run.
      adView = parentView.findViewById(R.id.top_ad);
      subscribe();
    } else {
      createAdsWhenViewCreated = true;
    }
  }

  @Override
  public PlayerDataAdapter getListAdapter() {
    // Class.cast returns null when no adapter is set and throws if the adapter is of another type.
    return PlayerDataAdapter.class.cast(super.getListAdapter());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The up arrow is enabled only when hosted by an AppCompatActivity that has a support action
    // bar.
    if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
      AppCompatActivity activity = AppCompatActivity.class.cast(getActivity());
      ActionBar supportActionBar = activity.getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  @Override
  public Loader<Pair<PlayerObject, TeamObject>> onCreateLoader(int id, Bundle args) {
    // args are the fragment arguments passed by initLoader and restartLoader, so player and team
    // ids come from newInstance.
    PlayerFragmentData data = Utils.nvl(unwrapData(args), PlayerFragmentData.builder()
        .build());

    return new PlayerAndTeamPairLoader(getActivity().getApplicationContext(), data.playerId, data.teamId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.player_info_gallery_cell, container, false);
  }

  @Override
  public void onDestroy() {
    PocketLigaApplication.getRequestQueue()
        .cancelAll(this);
    // subscription stays null when ads were never created.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // The loader lives in the activity's manager, so it must be destroyed here by the same id to
    // avoid outliving the view.
    getActivity().getSupportLoaderManager()
        .destroyLoader(getLoaderId());

    super.onDestroyView();
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    LOG.error("Exception calling the API", error);
  }

  @Override
  protected void onInject(PlayerFragmentComponent component) {
    component.inject(this);
  }

  @Override
  public void onLoadFinished(Loader<Pair<PlayerObject, TeamObject>> loader, Pair<PlayerObject, TeamObject> data) {
    // An incomplete pair triggers a network fetch. Its response restarts this loader, so this
    // branch runs again while the pair stays incomplete.
    if (data.first == null || data.second == null) {
      Bundle arguments = getArguments();
      PlayerFragmentData pfd = Utils.nvl(unwrapData(arguments), PlayerFragmentData.builder()
          .build());

      startPlayerWebRequest(pfd.playerId);
    } else {
      setAdapterData(createAdapterData(data));

      // Each completed load installs a new click listener bound to the freshly loaded player.
      getListView().setOnItemClickListener(new PlayerItemClickListener(this, data.first));
    }
  }

  @Override
  public void onLoaderReset(Loader<Pair<PlayerObject, TeamObject>> loader) {
    setListAdapter(null);
  }

  @Override
  public void onResponse(PlayerObject responsePlayer) {
    if (responsePlayer != null) {
      // restartLoader drops the old loader's data, and forceLoad starts the read immediately so
      // the newly stored player is picked up.
      getActivity().getSupportLoaderManager()
          .restartLoader(getLoaderId(), getArguments(), this)
          .forceLoad();
    } else {
      // A null player is handled like a network error, which here only logs with a null error.
      onErrorResponse(null);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // initLoader reuses a loader that already exists for this id. forceLoad still makes it reload
    // on every resume.
    getActivity().getSupportLoaderManager()
        .initLoader(getLoaderId(), getArguments(), this)
        .forceLoad();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    parentView = view;
    // The flag is cleared before calling createAds, so the deferred creation runs only once.
    if (createAdsWhenViewCreated) {
      createAdsWhenViewCreated = false;
      createAds();
    }
  }

  @Override
  public PlayerFragmentComponent setupComponent(PlayerInfoComponent parentComponent) {
    return parentComponent.plus(new PlayerFragmentModule());
  }

  /**
   * this static class allows the fragment to be freed if no longer referenced
   */
  private static class PlayerItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Only a weak reference is held so the list view's listener does not keep a destroyed fragment
     * alive. onItemClick checks that the fragment is still added and attached before starting the
     * photo screen.
     */
    private final WeakReference<AbstractPlayerFragment> playerFragmentWeakReference;
    private final PlayerObject playerObject;

    public PlayerItemClickListener(AbstractPlayerFragment player, PlayerObject object) {
      this.playerFragmentWeakReference = new WeakReference<>(player);
      this.playerObject = object;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      AbstractPlayerFragment player = playerFragmentWeakReference.get();
      if (player != null && player.isAdded() && player.getActivity() != null) {
        Context activity = player.getActivity();
        activity.startActivity(PhotoActivity.getLaunchIntent(activity, playerObject));
      }
    }
  }
}
