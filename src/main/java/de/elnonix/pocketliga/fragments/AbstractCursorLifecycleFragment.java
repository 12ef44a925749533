/*
 * Base for list fragments that fill a CursorAdapter from a cursor Loader and keep their scroll
 * position across recreation. onViewCreated restores any saved list state and starts the loader
 * with the subclass's id. onCreateLoader shows the loading state. onLoadFinished binds the cursor,
 * reapplies the saved scroll state once, and picks the data or empty/error state. The Volley
 * listener methods only log an error and stop the refresh indicator.
 */
package de.elnonix.pocketliga.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.elnonix.pocketliga.ui.AbstractCursorLifecycleCallback;
import de.elnonix.pocketliga.utils.Utils;

import org.slf4j.Logger;

public abstract class AbstractCursorLifecycleFragment<T, FC, ActC> extends AdsListFragment<FC, ActC> implements Response.Listener<T>, Response.ErrorListener,
    LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * List scroll state saved under "listview", held until the next load.
   */
  private Parcelable state;

  protected abstract CursorAdapter createAdapter(Cursor cursor);

  protected abstract Loader<Cursor> createCursorLoader();

  protected abstract int getLoaderId();

  protected abstract Logger getLogger();

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    getLogger().info("In onCreateLoader {} {}", id, getClass().getSimpleName());
    // The loading indicator appears on every new loader creation. It is replaced only in
    // onLoadFinished.
    stateSwitcher.showLoading();

    return createCursorLoader();
  }

  @Override
  public void onDestroy() {
    // force clear of the loader
    try {
      // Any failure, such as no loader existing for this id, is swallowed so that super.onDestroy
      // always runs.
      getLoaderManager().destroyLoader(getLoaderId());
    } catch (Throwable t) {
      // don't care if there is no loader to destroy
    }
    super.onDestroy();
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    String message = "Volley onErrorResponse called. Please use " + AbstractCursorLifecycleCallback.class.getSimpleName() +
        " and its onErrorResponse method, or upgrade to retrofit2";
    getLogger().error(message);
    getRefreshLayout().setRefreshing(false);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    final int size = data.getCount();
    getLogger().info("In onLoadFinished {} {} cursor size: {}", loader.getId(), getClass().getSimpleName(), size);
    // The first result creates the adapter. Later results swap the cursor into the existing
    // adapter, and CursorAdapter.changeCursor closes the old cursor.
    if (getListAdapter() == null) {
      setListAdapter(createAdapter(data));
    } else {
      CursorAdapter adapter = getListAdapter(CursorAdapter.class);
      adapter.changeCursor(data);
    }

    // The saved state is cleared after one use, so later reloads do not jump back to the old
    // scroll position.
    if (state != null) {
      getListView().onRestoreInstanceState(state);
      state = null;
    }

    // While a pull-to-refresh is running, the state switcher is left alone. For an empty cursor,
    // the state comes from determineErrorState with size 0.
    if (!getRefreshLayout().isRefreshing()) {
      if (size > 0) {
        stateSwitcher.showData();
      } else {
        stateSwitcher.showState(Utils.determineErrorState(getContext(), size));
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    getLogger().info("onLoaderReset");
    if (getListAdapter() != null) {
      CursorAdapter adapter = getListAdapter(CursorAdapter.class);
      // Detaches the cursor that the loader is about to invalidate. changeCursor(null) also closes
      // it.
      adapter.changeCursor(null);
    }
  }

  @Override
  public void onResponse(T response) {
    String message = "Volley onResponse called. Please use " + AbstractCursorLifecycleCallback.class.getSimpleName() +
        " and its onErrorResponse method, or upgrade to retrofit2";
    getLogger().error(message);
    getRefreshLayout().setRefreshing(false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // With a live view, the current scroll position is saved. Without one, a state restored but
    // not yet applied is carried forward so it is not lost.
    if (getView() != null) {
      outState.putParcelable("listview", getListView().onSaveInstanceState());
    } else if (state != null) {
      outState.putParcelable("listview", state);
    }

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (savedInstanceState != null) {
      state = savedInstanceState.getParcelable("listview");
    }
    // initLoader reconnects to an existing loader with the same id after recreation instead of
    // starting a new query.
    getLoaderManager().initLoader(getLoaderId(), null, this);
  }
}
