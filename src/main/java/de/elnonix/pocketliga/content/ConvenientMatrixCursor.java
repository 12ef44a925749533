package de.elnonix.pocketliga.content;

import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * Copies every row of a source cursor into memory when it is created, so a cursor that does work
 * on each move (like the joined cursors, which query the provider per row) is read once, on the
 * thread that creates this cursor. Reading it later does no provider work.
 * <p>
 * The source is kept open until this cursor is closed: content observers registered on the source
 * (as CursorLoader does on the cursor it queried) keep reporting its changes while this copy is in
 * use.
 */
public class ConvenientMatrixCursor extends MatrixCursor {

    private final Cursor source;

    public ConvenientMatrixCursor(final Cursor source) {
        super(source.getColumnNames(), source.getCount());
        this.source = source;

        final int columnCount = source.getColumnCount();
        source.moveToPosition(-1);
        while (source.moveToNext()) {
            final Object[] row = new Object[columnCount];
            for (int column = 0; column < columnCount; column++) {
                row[column] = readValue(source, column);
            }
            addRow(row);
        }
    }

    /**
     * Keeps the stored type of each value, so getType and the typed getters answer as they do on
     * the source.
     */
    private static Object readValue(final Cursor cursor, final int column) {
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(column);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(column);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(column);
            default:
                return cursor.getString(column);
        }
    }

    @Override
    public void close() {
        super.close();
        source.close();
    }
}
