/*
 * Connects twelve views, found by id under a source view, to the fields of a
 * LiveTickerActivity.ViewHolder, and clears those fields again. The constructor looks up each id
 * and casts the view to the field's widget type. If an id is missing or has the wrong type, the
 * lookup throws, and the holder is never half-bound. unbind may run only once per binding.
 */
package de.elnonix.pocketliga.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.view.CustomViewPager;

public class LiveTickerActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Null afterwards means the binding has already been
   * cleared.
   */
  private LiveTickerActivity.ViewHolder target;

  @UiThread
  public LiveTickerActivity$ViewHolder_ViewBinding(LiveTickerActivity.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name goes into the failure message when this id cannot be found or cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.live_ticker_tabs, "field 'tabLayout'", TabLayout.class);
    target.matchDayLinearLayout = Utils.findRequiredViewAsType(source, R.id.matchDayLinearLayout, "field 'matchDayLinearLayout'", LinearLayoutCompat.class);
    target.matchDayTorAlarmImageView = Utils.findRequiredViewAsType(source, R.id.matchDayTorAlarmImageView, "field 'matchDayTorAlarmImageView'", AppCompatImageView.class);
    target.matchDayResultTextView = Utils.findRequiredViewAsType(source, R.id.matchDayResultTextView, "field 'matchDayResultTextView'", AppCompatTextView.class);
    target.matchDayTeamNameTextView1 = Utils.findRequiredViewAsType(source, R.id.matchDayTeamNameTextView1, "field 'matchDayTeamNameTextView1'", AppCompatTextView.class);
    target.matchDayTeamNameTextView2 = Utils.findRequiredViewAsType(source, R.id.matchDayTeamNameTextView2, "field 'matchDayTeamNameTextView2'", AppCompatTextView.class);
    target.matchDayDateTextView = Utils.findRequiredViewAsType(source, R.id.matchDayDateTextView, "field 'matchDayDateTextView'", AppCompatTextView.class);
    target.matchDayHalfTimeResultTextView = Utils.findRequiredViewAsType(source, R.id.matchDayHalfTimeResultTextView, "field 'matchDayHalfTimeResultTextView'", AppCompatTextView.class);
    target.matchDayTeamLogoImageView1 = Utils.findRequiredViewAsType(source, R.id.matchDayTeamLogoImageView1, "field 'matchDayTeamLogoImageView1'", AppCompatImageView.class);
    target.matchDayTeamLogoImageView2 = Utils.findRequiredViewAsType(source, R.id.matchDayTeamLogoImageView2, "field 'matchDayTeamLogoImageView2'", AppCompatImageView.class);
    target.matchDayStadium = Utils.findRequiredViewAsType(source, R.id.matchDayStadium, "field 'matchDayStadium'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and then nulled before the views are cleared. A second unbind
    // call therefore hits the null check and throws instead of clearing twice.
    LiveTickerActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, viewPager is null, which is what lets PopulateViewsObjectCallback.onResponse
    // tell that the views are gone.
    target.viewPager = null;
    target.tabLayout = null;
    target.matchDayLinearLayout = null;
    target.matchDayTorAlarmImageView = null;
    target.matchDayResultTextView = null;
    target.matchDayTeamNameTextView1 = null;
    target.matchDayTeamNameTextView2 = null;
    target.matchDayDateTextView = null;
    target.matchDayHalfTimeResultTextView = null;
    target.matchDayTeamLogoImageView1 = null;
    target.matchDayTeamLogoImageView2 = null;
    target.matchDayStadium = null;
  }
}
