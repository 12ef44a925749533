/*
 * Hosts the match day screen. onCreate inflates its layout and installs the toolbar as action bar
 * with an up button, and each resume forces light mode and records a page view. The Tracker comes
 * from the component built in setupComponent and injected in onInject.
 */
package de.elnonix.pocketliga.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.dagger.activity.DaggerMatchDayComponent;
import de.elnonix.pocketliga.dagger.activity.MatchDayComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

public class MatchDayActivity extends PocketLigaActivity<MatchDayComponent, ApplicationComponent> {

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_day_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onInject(MatchDayComponent component) {
        component.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the app-wide default night mode, so activities created after this also use the
        // light theme, not only this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Runs on every resume, so each return to this screen counts as another page view.
        tracker.trackPageView(this, R.string.track_page_match_day);

    }

    @Override
    public MatchDayComponent setupComponent(ApplicationComponent value) {
        return DaggerMatchDayComponent.builder().applicationComponent(value).build();
    }
}
