/*
 * Presents a horizontal join of a row cursor and rows fetched one at a time from a content
 * provider as one cursor. The constructor acquires a provider client, queries once to learn the
 * right-hand columns and builds the combined name list with the left columns first. On each move,
 * onMove positions the left cursor and reads its join column. When that id differs from the right
 * cursor's _ID, it re-queries the provider with the id appended to the URI. applyToCursor maps a
 * combined column index to one of the two cursors, while the row count and observers come from the
 * left cursor.
 */
package de.elnonix.pocketliga.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.google.common.base.Function;

import de.elnonix.pocketliga.app.PocketLigaApplication;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cursor which allows to join two Cursors horizontally.
 *
 */
public class JoinedCursorPair extends ConvenientAbstractCursor {
    private static final Logger LOG = LoggerFactory.getLogger(JoinedCursorPair.class.getSimpleName());

    /**
     * Index in the left cursor of the column holding the id of the matching right-hand row; it is
     * -1 if the column is absent.
     */
    private final int joinColumnIndex;
    private final ContentProviderClient rhsClient;


    protected final Cursor left;
    /**
     * Not final because it is replaced on every move that needs a different right-hand row.
     */
    private Cursor right;
    private final String[] columnNames;
    private final Uri contentUri;

    public JoinedCursorPair(Cursor cursor, Uri rhsUri, String joinOn) {
        left = cursor;
        contentUri = rhsUri;
        joinColumnIndex = left.getColumnIndex(joinOn);

        ContentResolver contentResolver = PocketLigaApplication.getAppContext().getContentResolver();
        rhsClient = contentResolver.acquireContentProviderClient(rhsUri);

        left.registerDataSetObserver(mObserver);

        String[] leftColumnNames = left.getColumnNames();
        try {
            // Queries id 0 only to obtain the right-hand column names before any row is selected.
            Uri uri = ContentUris.withAppendedId(rhsUri, 0);

            right = rhsClient.query(uri, null, null, null, null);
        } catch (RemoteException e) {
            throw new IllegalStateException("rhs of cursor was not initialized");
        }

        String[] rightColumnNames = right.getColumnNames();

        // E.g. left columns a,b,c and right columns x,y give a,b,c,x,y, and combined index 3 then
        // maps to x.
        columnNames = new String[leftColumnNames.length + rightColumnNames.length];
        System.arraycopy(leftColumnNames, 0, columnNames, 0, leftColumnNames.length);
        System.arraycopy(rightColumnNames, 0, columnNames, leftColumnNames.length, rightColumnNames.length);
    }

    @Override
    protected <T> T applyToCursor(int col, Function<Pair<Cursor, Integer>, T> func) {
        Cursor currCursor;
        int currCol;
        // With three left columns, combined column 4 resolves to column 1 of the right cursor.
        if (col < left.getColumnCount()) {
            currCursor = left;
            currCol = col;
        } else {
            currCursor = right;
            currCol = col - left.getColumnCount();
        }

        return func.apply(Pair.with(currCursor, currCol));
    }

    @Override
    public void close() {
        left.close();
        right.close();
        // Release can throw IllegalStateException when the client was already released; the
        // exception is ignored so closing twice does not fail.
        try {
            rhsClient.release();
        } catch (IllegalStateException e) {
            // already released
        }
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getCount() {
        // One right-hand row is joined to each left row, so the count follows the left cursor.
        return left.getCount();
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        if (left.moveToPosition(newPosition)) {
            long joinId = -1;
            try {
                joinId = left.getLong(joinColumnIndex);

                long rhsId = -1;

                // An empty right cursor leaves rhsId at -1, which forces a new query unless the
                // join id is also -1.
                if (right.getCount() > 0) {
                    int idColumnIndex = right.getColumnIndex(BaseColumns._ID);
                    rhsId = right.getLong(idColumnIndex);
                }
                if (joinId != rhsId) {
                    right.close();
                    Uri uri = ContentUris.withAppendedId(contentUri, joinId);
                    right = rhsClient.query(uri, null, null, null, null);
                    // The new cursor starts before its first row; moving to first makes its
                    // columns readable and its _ID comparable on the next move.
                    right.moveToFirst();
                }
            } catch (RemoteException e) {
                // A failed query reports the whole move as failed.
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        // Content and data-set observers are forwarded to the left cursor only, so changes to
        // right-hand data are not reported through this cursor.
        left.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        left.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        left.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        left.unregisterDataSetObserver(observer);
    }

    /**
     * Field initialisers run before the constructor body, so this observer already exists when the
     * constructor registers it on the left cursor. Resetting mPos to -1 on change or invalidation
     * puts the position before the first row, so the next move runs onMove again.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPos = -1;
        }

        @Override
        public void onInvalidated() {
            mPos = -1;
        }
    };

}
