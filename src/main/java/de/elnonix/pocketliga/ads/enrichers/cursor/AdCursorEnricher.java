/*
 * Turns a base cursor into one that may carry ad rows.
 */
package de.elnonix.pocketliga.ads.enrichers.cursor;

import android.database.Cursor;

public interface AdCursorEnricher {
    Cursor enrichWithAds(Cursor baseCursor);
}
