/*
 * Shows a news list for the selected coremedia id, with a top banner ad and in-feed ads, and opens
 * the article screen when an item is clicked. onViewCreated installs the NewsArrayAdapter and a
 * lifecycle callback, then calls refresh, which enqueues a Retrofit call whose NewsCallback fills
 * that adapter. Only one call is kept: each refresh cancels the previous call and stores the new
 * one, and onDestroy cancels the last. A change of the coremedia id preference reloads the list
 * only while the fragment is resumed, and a swipe refresh also rebuilds the ads.
 */
package de.elnonix.pocketliga.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.NewsArrayAdapter;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.AdUtils;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.classes.NewsObjectList;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.MainActivityComponent;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.NewsFragmentModule;
import de.elnonix.pocketliga.ui.AbstractCursorLifecycleCallback;
import de.elnonix.pocketliga.ui.ArticleActivity;
import de.elnonix.pocketliga.ui.NewsCallback;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

import rx.subjects.BehaviorSubject;

public class NewsFragment extends AdsListFragment<NewsFragmentComponent, MainActivityComponent> {

  private static final Logger LOG = LoggerFactory.getLogger(NewsFragment.class.getSimpleName());


  @Inject FreenetPortalClient freenetPortalClient;

  @Inject AdManagerAdRequest adRequest;

  @Inject AdSize[] adDimensions;
  @Inject String adUnitId;

  @Inject AdSize[] inFeedAdDimensions;
  @Inject String inFeedAdUnitId;

  private Unbinder unbinder;
  private AbstractCursorLifecycleCallback lifecycleCallback;
  /**
   * The most recent news request, swapped only through the synchronized replace method so that
   * cancelling and storing happen together.
   */
  private Call call;


  @Override
  public Iterable createAdDelegates(BehaviorSubject adStatusSubject) {
    // A single specification for the top ad slot; the in-feed ad sizes and unit id go to the
    // adapter in onViewCreated instead.
    ImmutableList<AdSpecification> adSpecifications = ImmutableList.of(
      new AdSpecification(R.id.top_ad, adUnitId, adDimensions)
    );

    return Collections.singleton(new AdDelegate(adRequest, adSpecifications, adStatusSubject));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.default_list_fragment, container, false);

    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroy() {
    ListAdapter listAdapter = getListAdapter();

    if (listAdapter != null && listAdapter instanceof NewsArrayAdapter) {
      ((NewsArrayAdapter) listAdapter).unsubscribeFromAdStatus();
    }

    // Passing null cancels any pending request and leaves no call stored.
    abortRunningCallAndReplaceWith(null);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // Requests tagged with this fragment in the shared request queue are cancelled before the view
    // bindings are released.
    PocketLigaApplication.getRequestQueue().cancelAll(this);
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  protected void onInject(NewsFragmentComponent fragmentComponent) {
    fragmentComponent.inject(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    // Clicks at or before the adapter's ad row index are shifted up by one, later ones pass
    // through; with an ad row index of 3, index 2 becomes 3 and index 5 stays 5. The full item
    // list and this index go to ArticleActivity.
    final int realIndex = (index <= ((NewsArrayAdapter) getListAdapter()).getAdRowIndex() ? index + 1 : index);
    final Intent intent = new Intent(getActivity(), ArticleActivity.class);

    //Setze den Newsstream auf den aktuellen Adapterstream
    intent.putExtra("NewsObject", ((NewsArrayAdapter) getListAdapter()).getItems());
    intent.putExtra("NewsIndex", realIndex);
    startActivity(intent);
  }

  @Override
  public void onRefresh() {
    refresh();
    createAds();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // League changes are tracked only while resumed and visible to the user; Ints.checkedCast
    // throws IllegalArgumentException if the stored id does not fit in an int.
    if (this.isActive() && key.equals("selectedLeagueId") && getUserVisibleHint()) {
      final long leagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
      tracker.trackLeagueChange(Ints.checkedCast(leagueId));
    }

    // A coremedia id change reloads the list whenever the fragment is resumed, whether visible or
    // not.
    if (this.isActive() && key.equals("selectedCoremediaId")) {
      refresh();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setListAdapter(new NewsArrayAdapter(getActivity(), AdUtils.createAdListOptionalEnricher(NewsObject.class), Lists.<NewsObject>newLinkedList(), adRequest, adStatusSubject, inFeedAdDimensions, inFeedAdUnitId));
    // refresh needs both lifecycleCallback and the adapter, so they are set before the first call
    // below; stateSwitcher comes from super.onViewCreated, which is why that runs first.
    lifecycleCallback = new AbstractCursorLifecycleCallback(stateSwitcher, getRefreshLayout(), getEmptyStateRefreshLayout());

    refresh();
  }

  @Override
  public NewsFragmentComponent setupComponent(MainActivityComponent parentComponent) {
    return parentComponent.plus(new NewsFragmentModule());
  }

  private synchronized void abortRunningCallAndReplaceWith(Call call) {
    if (this.call != null) {
      this.call.cancel();
    }

    this.call = call;
  }

  private void refresh() {
    lifecycleCallback.onRefresh();
    // The lifecycle callback is told first, then the new request is enqueued and only afterwards
    // swapped in, so the previous call is cancelled after its replacement has started.
    final Call<NewsObjectList> call = freenetPortalClient.getNewsList(PocketLigaPreferences.getInstance().getSelectedCoremediaId());
    call.enqueue(new NewsCallback(lifecycleCallback, (NewsArrayAdapter) getListAdapter(NewsArrayAdapter.class)));
    abortRunningCallAndReplaceWith(call);
  }
}
