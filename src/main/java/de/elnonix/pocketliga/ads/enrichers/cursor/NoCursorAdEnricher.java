/*
 * Returns the given cursor unchanged, null included, so no ad rows appear.
 */
package de.elnonix.pocketliga.ads.enrichers.cursor;

import android.database.Cursor;

public class NoCursorAdEnricher implements AdCursorEnricher {
    @Override
    public Cursor enrichWithAds(Cursor baseCursor) {
        return baseCursor;
    }
}
