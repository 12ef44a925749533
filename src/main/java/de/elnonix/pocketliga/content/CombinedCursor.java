package de.elnonix.pocketliga.content;

import android.database.ContentObservable;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MergeCursor;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows several cursors one after the other, like MergeCursor, and tells which of them holds the
 * current row, so an adapter can render each part (for example each SectionHeaderCursor) in its
 * own way.
 */
public class CombinedCursor extends MergeCursor {

    private final Cursor[] cursors;
    private Cursor currentCursor;

    /**
     * The parts have different columns (goals "team", cards "teamId", substitutions "team_id"; a
     * line-up joined with its team, the referee), while adapters read by one index for every row
     * (CursorAdapter keeps the "_id" index). So this cursor has the columns of all parts, by name,
     * and a column the current part lacks reads as null.
     */
    private final String[] columnNames;

    /**
     * MergeCursor hands content observers on to its parts only, so a notification URI set on this
     * cursor itself would reach nobody; these observers are also told about it.
     */
    private final ContentObservable contentObservable = new ContentObservable();

    public CombinedCursor(final Cursor... cursors) {
        super(cursors);
        this.cursors = cursors;
        final Set<String> names = new LinkedHashSet<>();
        for (Cursor cursor : cursors) {
            if (cursor != null) {
                names.addAll(Arrays.asList(cursor.getColumnNames()));
            }
        }
        columnNames = names.toArray(new String[0]);
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    /** The current part's index of a column of this cursor, -1 if the part lacks it. */
    private int partColumn(final int column) {
        return currentCursor == null ? column : currentCursor.getColumnIndex(columnNames[column]);
    }

    @Override
    public String getString(final int column) {
        final int c = partColumn(column);
        return c < 0 ? null : super.getString(c);
    }

    @Override
    public short getShort(final int column) {
        final int c = partColumn(column);
        return c < 0 ? 0 : super.getShort(c);
    }

    @Override
    public int getInt(final int column) {
        final int c = partColumn(column);
        return c < 0 ? 0 : super.getInt(c);
    }

    @Override
    public long getLong(final int column) {
        final int c = partColumn(column);
        return c < 0 ? 0 : super.getLong(c);
    }

    @Override
    public float getFloat(final int column) {
        final int c = partColumn(column);
        return c < 0 ? 0 : super.getFloat(c);
    }

    @Override
    public double getDouble(final int column) {
        final int c = partColumn(column);
        return c < 0 ? 0 : super.getDouble(c);
    }

    @Override
    public byte[] getBlob(final int column) {
        final int c = partColumn(column);
        return c < 0 ? null : super.getBlob(c);
    }

    @Override
    public int getType(final int column) {
        final int c = partColumn(column);
        return c < 0 ? FIELD_TYPE_NULL : super.getType(c);
    }

    @Override
    public boolean isNull(final int column) {
        final int c = partColumn(column);
        return c < 0 || super.isNull(c);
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
