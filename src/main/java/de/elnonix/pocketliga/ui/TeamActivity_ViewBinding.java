/*
 * Connects a TeamActivity to its layout. The constructor finds the name text view and the logo
 * image and stores them in the activity's fields. It also attaches listeners on the squad and
 * matches buttons that call clickSquads and clickMatches. unbind reverses this once, clearing the
 * fields and listeners; a second call throws IllegalStateException. The two button views are kept
 * only so unbind can detach their listeners.
 */
package de.elnonix.pocketliga.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class TeamActivity_ViewBinding implements Unbinder {
  private TeamActivity target;

  private View squadBtnView;
  private View matchesBtnView;

  @UiThread
  public TeamActivity_ViewBinding(final TeamActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.teamNameTv = Utils.findRequiredViewAsType(source, R.id.teamNameTextView, "field 'teamNameTv'", AppCompatTextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.teamFlag, "field 'iv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.squad_btn, "method 'clickSquads'");
    squadBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap starts one screen
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSquads(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.matches_btn, "method 'clickMatches'");
    matchesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMatches(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else so that a repeated unbind fails the null check above.
    this.target = null;

    target.teamNameTv = null;
    target.iv = null;

    squadBtnView.setOnClickListener(null);
    squadBtnView = null;
    matchesBtnView.setOnClickListener(null);
    matchesBtnView = null;
  }
}
