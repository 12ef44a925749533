package de.elnonix.pocketliga.content;

import android.database.Cursor;
import android.database.MergeCursor;

/**
 * A MergeCursor that adds rows to a wrapped cursor and still gives access to that cursor, so the
 * wrapped cursor's own state (for example the current part of a CombinedCursor) can be read.
 */
public class CursorExposedMergeCursor extends MergeCursor {

    private final Cursor wrappedCursor;

    /**
     * @param wrappedCursor the cursor whose rows are shown, also one of cursors
     * @param cursors       all cursors shown, in order
     */
    public CursorExposedMergeCursor(final Cursor wrappedCursor, final Cursor[] cursors) {
        super(cursors);
        this.wrappedCursor = wrappedCursor;
    }

    public Cursor getWrappedCursor() {
        return wrappedCursor;
    }
}
