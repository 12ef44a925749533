package de.elnonix.pocketliga.content;

import android.database.ContentObservable;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MergeCursor;

/**
 * Shows several cursors one after the other, like MergeCursor, and tells which of them holds the
 * current row, so an adapter can render each part (for example each SectionHeaderCursor) in its
 * own way.
 */
public class CombinedCursor extends MergeCursor {

    private final Cursor[] cursors;
    private Cursor currentCursor;

    /**
     * MergeCursor hands content observers on to its parts only, so a notification URI set on this
     * cursor itself would reach nobody; these observers are also told about it.
     */
    private final ContentObservable contentObservable = new ContentObservable();

    public CombinedCursor(final Cursor... cursors) {
        super(cursors);
        this.cursors = cursors;
    }

    /**
     * The part the current row comes from, or null when the cursor is not on a row.
     */
    public Cursor getCurrentCursor() {
        return currentCursor;
    }

    @Override
    public boolean onMove(final int oldPosition, final int newPosition) {
        // The same search as MergeCursor's: the rows of the parts are counted in order until the
        // part containing newPosition is reached.
        currentCursor = null;
        int cursorStartPosition = 0;
        for (Cursor cursor : cursors) {
            if (cursor == null) {
                continue;
            }
            if (newPosition < cursorStartPosition + cursor.getCount()) {
                currentCursor = cursor;
                break;
            }
            cursorStartPosition += cursor.getCount();
        }
        return super.onMove(oldPosition, newPosition);
    }

    @Override
    public void registerContentObserver(final ContentObserver observer) {
        super.registerContentObserver(observer);
        contentObservable.registerObserver(observer);
    }

    @Override
    public void unregisterContentObserver(final ContentObserver observer) {
        super.unregisterContentObserver(observer);
        // as AbstractCursor does: closing has already dropped every observer
        if (!isClosed()) {
            contentObservable.unregisterObserver(observer);
        }
    }

    @Override
    protected void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        contentObservable.dispatchChange(selfChange, null);
    }

    @Override
    public void close() {
        super.close();
        contentObservable.unregisterAll();
    }
}
