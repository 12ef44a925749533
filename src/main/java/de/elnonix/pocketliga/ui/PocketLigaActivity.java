package de.elnonix.pocketliga.ui;

import android.view.MenuItem;

/**
 * Base of the app's secondary screens. They show an up button in their toolbar, which closes the
 * screen.
 *
 * @param <ActC> class of component
 * @param <AppC> class of application component
 */
public abstract class PocketLigaActivity<ActC, AppC> extends TrackingActivity<ActC, AppC> {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow simply finishes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
