package de.elnonix.pocketliga.content;

import android.database.Cursor;

/**
 * Shows the rows of a base cursor with one ad row put in the middle, at index count / 2 of the
 * base rows, the same slot the list enricher uses: 4 rows get the ad between the second and the
 * third.
 */
public class AddAdInTheMiddleCursor extends CursorExposedMergeCursor {

    private final int adRowPosition;
    private final int baseCount;

    public AddAdInTheMiddleCursor(final Cursor baseCursor, final Cursor adRowCursor) {
        // The merged order is all base rows, then the ad row; onMove maps positions into it.
        super(baseCursor, new Cursor[] { baseCursor, adRowCursor });
        baseCount = baseCursor.getCount();
        adRowPosition = baseCount / 2;
    }

    @Override
    public boolean onMove(final int oldPosition, final int newPosition) {
        final int mergedPosition;
        if (newPosition < adRowPosition) {
            mergedPosition = newPosition;
        } else if (newPosition == adRowPosition) {
            // the ad row follows the base rows in the merged order
            mergedPosition = baseCount;
        } else {
            mergedPosition = newPosition - 1;
        }
        return super.onMove(oldPosition, mergedPosition);
    }
}
