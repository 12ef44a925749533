/*
 * Extends the two-way join with a third cursor from another content provider URI, appended after
 * the pair's columns. The pair is built first through super. A second provider client and a schema
 * query then add the third cursor's column names, each given an optional suffix. On every
 * successful move of the pair, onMove re-queries the third provider with the id read from the base
 * cursor's join column. Column indexes below the pair's width are delegated to the pair, and the
 * rest map into the third cursor.
 */
package de.elnonix.pocketliga.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.google.common.base.Function;

import de.elnonix.pocketliga.app.PocketLigaApplication;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cursor which allows to join three Cursors horizontally.
 *
 */
public class JoinedCursorTriplet extends JoinedCursorPair {
    private static final Logger LOG = LoggerFactory.getLogger(JoinedCursorTriplet.class.getSimpleName());

    /**
     * These private fields hide the pair's fields of the same names, so each level keeps its own
     * client, right cursor and column list.
     */
    private final int joinColumnIndex;
    private final ContentProviderClient rhsClient;


    private Cursor right;
    private final String[] columnNames;
    private final Uri contentUri;

    public JoinedCursorTriplet(Cursor cursor, Uri pairRHS, String pairJoin, Uri joinTableUri, String joinOn) {
        // An empty suffix leaves the third cursor's column names unchanged.
        this(cursor, pairRHS, pairJoin, joinTableUri, joinOn, "");
    }

    public JoinedCursorTriplet(Cursor cursor, Uri pairRHS, String pairJoin, Uri joinTableUri, String joinOn, String suffix) {
        super(cursor, pairRHS, pairJoin);
        contentUri = joinTableUri;
        // The join column is looked up in the base cursor passed in, not among the second cursor's
        // columns.
        joinColumnIndex = cursor.getColumnIndex(joinOn);

        ContentResolver contentResolver = PocketLigaApplication.getAppContext().getContentResolver();
        rhsClient = contentResolver.acquireContentProviderClient(joinTableUri);

        // super.getColumnNames returns the pair's own list: base columns first, then the second
        // cursor's.
        String[] leftColumnNames = super.getColumnNames();
        try {
            Uri uri = ContentUris.withAppendedId(joinTableUri, 0);

            right = rhsClient.query(uri, null, null, null, null);
        } catch (RemoteException e) {
            throw new IllegalStateException("rhs of cursor was not initialized");
        }

        String[] rightColumnNames = right.getColumnNames();

        // the suffix keeps these column names apart from the ones of the pair
        for (int index = 0; index < rightColumnNames.length; index++) {
            // E.g. suffix _t turns name into name_t.
            rightColumnNames[index] += suffix;
        }

        columnNames = new String[leftColumnNames.length + rightColumnNames.length];
        System.arraycopy(leftColumnNames, 0, columnNames, 0, leftColumnNames.length);
        System.arraycopy(rightColumnNames, 0, columnNames, leftColumnNames.length, rightColumnNames.length);
    }

    @Override
    protected <T> T applyToCursor(int col, Function<Pair<Cursor, Integer>, T> func) {
        // With five pair columns, combined column 6 becomes column 1 of the third cursor.
        int columns = super.getColumnNames().length;
        if (col < columns) {
            return super.applyToCursor(col, func);
        }
        Cursor currCursor = right;
        int currCol = col - columns;

        return func.apply(Pair.with(currCursor, currCol));
    }

    @Override
    public void close() {
        // The pair closes its two cursors and releases its client first, then the third cursor and
        // client are released.
        super.close();
        right.close();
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
    public boolean onMove(int oldPosition, int newPosition) {
        // If the pair cannot move, the third cursor is left as it is and false is returned.
        boolean success = super.onMove(oldPosition, newPosition);
        if (success) {
            long joinId = -1;
            try {
                // Unlike the pair, the third cursor is re-queried on every move without comparing
                // ids.
                joinId = left.getLong(joinColumnIndex);
                right.close();
                Uri uri = ContentUris.withAppendedId(contentUri, joinId);
                right = rhsClient.query(uri, null, null, null, null);
                right.moveToFirst();
            } catch (RemoteException e) {
                success = false;
            }
        }
        return success;
    }
}
