/*
 * Wraps a cursor of two or more rows together with a single ad row.
 */
package de.elnonix.pocketliga.ads.enrichers.cursor;

import android.database.Cursor;
import android.database.MatrixCursor;

import de.elnonix.pocketliga.content.AddAdInTheMiddleCursor;

public class AddAdInTheMiddleEnricher implements AdCursorEnricher {
    /**
     * The ad row has the base cursor's columns, each holding "-1", so it fits the same schema.
     */
    private Cursor createAdRowCursor(String[] columnNames) {
        final MatrixCursor cursor = new MatrixCursor(columnNames, 1);
        final String[] values = new String[columnNames.length];
        for(int i = 0; i < columnNames.length; i++) {
            values[i] = "-1";
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Cursor enrichWithAds(Cursor baseCursor) {
        // Null, empty and one-row cursors come back unchanged, so no ad is added.
        if(baseCursor == null || baseCursor.getCount() < 2 ) return baseCursor;

        return new AddAdInTheMiddleCursor(baseCursor, createAdRowCursor(baseCursor.getColumnNames()));
    }
}
