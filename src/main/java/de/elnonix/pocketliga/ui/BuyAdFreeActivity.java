/*
 * Shows the ad-free purchase layout under a toolbar installed as the support action bar, with an
 * up arrow that PocketLigaActivity turns into finish. Its Dagger component is built from the
 * application component and injects the billing manager and tracker fields.
 */
package de.elnonix.pocketliga.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.dagger.activity.BuyAdFreeComponent;
import de.elnonix.pocketliga.dagger.activity.DaggerBuyAdFreeComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.tracking.Tracker;

import javax.inject.Inject;

/**
 * Ad-free purchase screen with an up button. The layout holds the BuyAdFreeFragment, which starts
 * the purchase and builds its component from this activity's.
 */
public class BuyAdFreeActivity extends PocketLigaActivity<BuyAdFreeComponent, ApplicationComponent> {

    @Inject
    BillingManager billingManager;

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup, since findViewById searches the
        // inflated content.
        setContentView(R.layout.buy_ad_free_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onInject(BuyAdFreeComponent component) {
        component.inject(this);
    }

    @Override
    public BuyAdFreeComponent setupComponent(ApplicationComponent value) {
        return DaggerBuyAdFreeComponent.builder().applicationComponent(value).build();
    }
}
