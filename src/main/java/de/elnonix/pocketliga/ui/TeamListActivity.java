/*
 * Hosts the team list layout under a toolbar used as the support action bar, with an up arrow that
 * PocketLigaActivity handles by finishing. Its Dagger component is built from the application
 * component and injects the tracker field.
 */
package de.elnonix.pocketliga.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.dagger.activity.DaggerTeamListComponent;
import de.elnonix.pocketliga.dagger.activity.TeamListComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

/**
 * Team list screen with an up button. The layout holds the TeamListFragment, which builds its
 * component from this activity's.
 */
public class TeamListActivity extends PocketLigaActivity<TeamListComponent, ApplicationComponent> {

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar lookup below needs this layout inflated first, or findViewById returns null.
        setContentView(R.layout.team_list_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onInject(TeamListComponent component) {
        // Fills the @Inject fields; until this runs, tracker is null.
        component.inject(this);
    }

    @Override
    public TeamListComponent setupComponent(ApplicationComponent value) {
        return DaggerTeamListComponent.builder().applicationComponent(value).build();
    }
}
