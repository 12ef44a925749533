/*
 * Base list fragment that binds a shared view animator and two swipe refresh layouts, routing
 * their pulls to onRefresh, list clicks to onItemClick and preference changes to
 * onSharedPreferenceChanged. onViewCreated binds the views, wires these listeners, creates the
 * state switcher in its loading state and registers for preference changes; onDestroyView undoes
 * the registration and the binding, so the two must stay paired. isActive is true only between
 * onResume and onPause, and subclasses use it to ignore preference changes while in the
 * background.
 */
package de.elnonix.pocketliga.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.elnonix.dagger2.app.DaggerListFragment;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.view.StateSwitcher;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PocketLigaListFragment<FC, ActC> extends DaggerListFragment<FC, ActC> implements AdapterView.OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener, SwipeRefreshLayout.OnRefreshListener {

  private static final Logger LOG = LoggerFactory.getLogger(PocketLigaListFragment.class.getSimpleName());

  @BindView(R.id.view_animator) ViewAnimator viewAnimator;
  @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.empty_state_refresh_layout) SwipeRefreshLayout emptyStateRefreshLayout;

  @Inject Tracker tracker;

  protected StateSwitcher stateSwitcher;
  protected boolean isActive;
  private Unbinder unbinder;


  public SwipeRefreshLayout getEmptyStateRefreshLayout() {
    return this.emptyStateRefreshLayout;
  }

  /**
   * The class argument is not inspected; it only fixes T for an unchecked cast of the current
   * adapter.
   */
  public <T> T getListAdapter(Class<T> c) {
    return (T) super.getListAdapter();
  }
  public SwipeRefreshLayout getRefreshLayout() {
    return this.refreshLayout;
  }

  public boolean isActive() {
    return isActive;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The host activity must be an AppCompatActivity, otherwise this cast throws
    // ClassCastException.
    final AppCompatActivity activity = (AppCompatActivity) getActivity();
    final ActionBar supportActionBar = activity.getSupportActionBar();

    if (supportActionBar != null) {
      supportActionBar.setHomeButtonEnabled(true);
    }

    isActive = false;

  }

  @Override
  public void onDestroyView() {
    // Unregistering before unbinding stops preference callbacks from reaching a fragment whose
    // views are gone.
    PocketLigaPreferences.getInstance().unregisterOnSharedPreferenceChangeListener(this);
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    isActive = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    isActive = true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    if (refreshLayout != null) {
      refreshLayout.setOnRefreshListener(this);
    }

    if (emptyStateRefreshLayout != null) {
      emptyStateRefreshLayout.setOnRefreshListener(this);
    }

    getListView().setOnItemClickListener(this);

    // Subclasses read stateSwitcher after calling super.onViewCreated, so it has to be built here
    // before their code runs.
    stateSwitcher = new StateSwitcher(getContext(), viewAnimator);
    stateSwitcher.showLoading();
    PocketLigaPreferences.getInstance().registerOnSharedPreferenceChangeListener(this);
  }
}
