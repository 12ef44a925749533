package de.elnonix.pocketliga.content;

import android.database.Cursor;
import android.database.CursorWrapper;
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
        super(leavingOpen(wrappedCursor, cursors));
        this.wrappedCursor = wrappedCursor;
    }

    /**
     * The wrapped cursor belongs to the caller (a loader closes its cursor itself when it delivers
     * a new one), while an adapter closes this cursor when it wraps the same cursor again. So
     * closing this cursor closes the added cursors only.
     */
    private static Cursor[] leavingOpen(final Cursor wrappedCursor, final Cursor[] cursors) {
        final Cursor[] result = cursors.clone();
        for (int i = 0; i < result.length; i++) {
            if (result[i] == wrappedCursor) {
                result[i] = new CursorWrapper(wrappedCursor) {
                    @Override
                    public void close() {
                    }
                };
            }
        }
        return result;
    }

    public Cursor getWrappedCursor() {
        return wrappedCursor;
    }
}
