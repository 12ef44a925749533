/*
 * Connects three views of a PocketLigaListActivity's layout to its fields and clears them again.
 * The constructor looks up each view in source by id and stores it in the target. unbind nulls the
 * same fields and drops the target.
 */
package de.elnonix.pocketliga.ui;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class PocketLigaListActivity_ViewBinding implements Unbinder {
  private PocketLigaListActivity target;

  @UiThread
  public PocketLigaListActivity_ViewBinding(PocketLigaListActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyStateRefreshLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_refresh_layout, "field 'emptyStateRefreshLayout'", SwipeRefreshLayout.class);
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", ViewAnimator.class);
  }

  @Override
  public void unbind() {
    PocketLigaListActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.emptyStateRefreshLayout = null;
    target.viewAnimator = null;
  }
}
