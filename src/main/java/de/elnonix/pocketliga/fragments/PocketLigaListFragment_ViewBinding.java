/*
 * Binds three views of PocketLigaListFragment by id on construction and clears them again on
 * unbind.
 */
package de.elnonix.pocketliga.fragments;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class PocketLigaListFragment_ViewBinding implements Unbinder {

  private PocketLigaListFragment target;

  @UiThread
  public PocketLigaListFragment_ViewBinding(PocketLigaListFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes construction fail.
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", ViewAnimator.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyStateRefreshLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_refresh_layout, "field 'emptyStateRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PocketLigaListFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call; clearing the fields
    // drops the fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.refreshLayout = null;
    target.emptyStateRefreshLayout = null;
  }
}
