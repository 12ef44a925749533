/*
 * Connects an InfoActivity's fields to views under a root view and later clears them, and each
 * binding can be unbound only once.
 */
package de.elnonix.pocketliga.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.R;

/**
 * Binds the tab layout and the view pager by id. Each bound field must stay non-private.
 */
public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or the view found has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
