package androidx.loader.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/**
 * A CursorLoader whose cursor is built by the subclass from any number of queries, for example a
 * CombinedCursor of several tables. The cursor is built on the loader's thread and then handled
 * as CursorLoader handles its own: it is filled there, watched for content changes (which start a
 * new load) and closed when it is replaced or the loader is reset.
 */
public abstract class CursorBuildingCursorLoader extends CursorLoader {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public CursorBuildingCursorLoader(Context context) {
        super(context);
    }

    /**
     * Runs on the loader's thread. The notification URI set on the returned cursor (and those of
     * the cursors it is made of) decide when it is loaded again.
     */
    public abstract Cursor loadInBackground(ContentResolver contentResolver);

    @Override
    public Cursor loadInBackground() {
        final Cursor cursor = loadInBackground(getContext().getContentResolver());
        if (cursor != null) {
            try {
                // Ensure the cursor window is filled.
                cursor.getCount();
                cursor.registerContentObserver(observer);
            } catch (RuntimeException e) {
                cursor.close();
                throw e;
            }
        }
        return cursor;
    }
}
