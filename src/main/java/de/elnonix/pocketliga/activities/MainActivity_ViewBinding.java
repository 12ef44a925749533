/*
 * Binds MainActivity's five view fields from a root view: the constructor looks up each id and
 * casts the view to the field's type, and unbind clears the fields. findRequiredViewAsType throws
 * when a view is missing or of another type, so the layout must contain all five ids.
 */
package de.elnonix.pocketliga.activities;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.R;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
		target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
		target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// Clearing target first makes a second unbind throw instead of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.tabLayout = null;
		target.drawerLayout = null;
		target.navView = null;
		target.toolbar = null;
	}
}
