/*
 * Shows the eternal chart layout under a toolbar installed as the support action bar, with the up
 * arrow enabled; PocketLigaActivity finishes the screen when it is tapped. A Dagger component
 * built over the application component injects the tracker field.
 */
package de.elnonix.pocketliga.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.dagger.activity.DaggerEternalChartComponent;
import de.elnonix.pocketliga.dagger.activity.EternalChartComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

/**
 * Eternal chart screen with an up button. The layout holds the EternalChartFragment, which builds
 * its component from this activity's.
 */
public class EternalChartActivity extends PocketLigaActivity<EternalChartComponent, ApplicationComponent> {

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eternal_chart_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar that getSupportActionBar returns below, so this call
        // has to come first.
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onInject(EternalChartComponent component) {
        component.inject(this);
    }

    @Override
    public EternalChartComponent setupComponent(ApplicationComponent value) {
        // Each call builds a fresh component from the given application component.
        return DaggerEternalChartComponent.builder().applicationComponent(value).build();
    }
}
