/*
 * Shows the legal info pages as swipeable tabs: a ViewPager is filled from a fixed list of
 * fragment argument bundles, and a TabLayout is bound to it. setupComponent builds the activity's
 * dependency component from the application component, and onInject uses that component to fill
 * the tracker field. onCreate then inflates the layout, binds the views, installs the toolbar as
 * action bar with an up button and attaches the adapter.
 */
package de.elnonix.pocketliga.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableList;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.InfoFragmentPagerAdapter;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.dagger.activity.DaggerInfoComponent;
import de.elnonix.pocketliga.dagger.activity.InfoComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.fragments.InfoFragment;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.utils.TitleAndUri;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoActivity extends PocketLigaActivity<InfoComponent, ApplicationComponent> {

    private static final Logger LOG = LoggerFactory.getLogger(InfoActivity.class.getSimpleName());

    /**
     * Built once, when the class is loaded, so the application context must already exist by then.
     * Each entry is a fragment argument bundle that holds a title and a parsed URI taken from
     * string resources, and the order here (imprint, terms, privacy) is the tab order.
     */
    private static List adaptersList = ImmutableList.of(
            InfoFragment.createBundle(new TitleAndUri(
                    PocketLigaApplication.getAppContext().getString(R.string.imprint),
                    Uri.parse(PocketLigaApplication.getAppContext().getString(R.string.imprint_url)))),

            InfoFragment.createBundle(new TitleAndUri(
                    PocketLigaApplication.getAppContext().getString(R.string.agb),
                    Uri.parse(PocketLigaApplication.getAppContext().getString(R.string.agb_url)))),

            InfoFragment.createBundle(new TitleAndUri(
                    PocketLigaApplication.getAppContext().getString(R.string.privacy),
                    Uri.parse(PocketLigaApplication.getAppContext().getString(R.string.privacy_url)))));

    @BindView(R.id.pager_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @Inject
    Tracker tracker;

    @Override
    protected void onInject(InfoComponent component) {
        component.inject(this);
    }

    @Override
    public InfoComponent setupComponent(ApplicationComponent value) {
        // Builds the activity component on top of the application component; onInject then
        // receives this component to fill the injected fields.
        return DaggerInfoComponent.builder().applicationComponent(value).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // Must run after setContentView, because binding looks up the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        InfoFragmentPagerAdapter infoFragmentPagerAdapter = new InfoFragmentPagerAdapter(
                getSupportFragmentManager(), adaptersList);
        this.viewPager.setAdapter(infoFragmentPagerAdapter);
        // Called after setAdapter so that the tabs are created from the adapter's pages and stay
        // in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }
}
