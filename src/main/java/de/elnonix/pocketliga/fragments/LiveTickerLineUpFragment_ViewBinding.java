/*
 * Binds lineupTeamName on top of the bindings made by PocketLigaListFragment_ViewBinding and
 * clears it again on unbind. findRequiredViewAsType fails if the layout lacks that id.
 */
package de.elnonix.pocketliga.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class LiveTickerLineUpFragment_ViewBinding extends PocketLigaListFragment_ViewBinding {
  private LiveTickerLineUpFragment target;

  @UiThread
  public LiveTickerLineUpFragment_ViewBinding(LiveTickerLineUpFragment target, View source) {
    super(target, source);
    this.target = target;

    target.lineupTeamName = Utils.findRequiredViewAsType(source, R.id.lineupTeamName, "field 'lineupTeamName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LiveTickerLineUpFragment target = this.target;
    // A second unbind throws, because the first call clears target. The subclass field is set to
    // null before the base class clears its own fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineupTeamName = null;

    super.unbind();
  }
}
