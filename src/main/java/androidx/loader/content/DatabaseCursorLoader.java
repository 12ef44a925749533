package androidx.loader.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import de.elnonix.pocketliga.content.DatabaseUtils;
import de.elnonix.pocketliga.content.PocketLigaDatabase;

/**
 * A CursorLoader for queries run on the database itself rather than through the content provider,
 * for example raw SQL joins. The cursor is handled as CursorLoader handles its own: it is filled
 * on the loader's thread, reloaded when its notification URI changes and closed when it is
 * replaced or the loader is reset.
 */
public abstract class DatabaseCursorLoader extends CursorLoader {

    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public DatabaseCursorLoader(Context context) {
        super(context);
    }

    /**
     * The URI whose change notifications make the loader load again.
     */
    public abstract Uri getNotificationUri();

    /**
     * Runs on the loader's thread with the opened database.
     */
    public abstract Cursor loadInBackground(PocketLigaDatabase db);

    @Override
    public Cursor loadInBackground() {
        final PocketLigaDatabase database = DatabaseUtils.getInstance().openDatabase(getContext());
        try {
            final Cursor cursor = loadInBackground(database);
            if (cursor != null) {
                try {
                    // Fills the cursor window while the database is open.
                    cursor.getCount();
                    cursor.setNotificationUri(getContext().getContentResolver(), getNotificationUri());
                    cursor.registerContentObserver(observer);
                } catch (RuntimeException e) {
                    cursor.close();
                    throw e;
                }
            }
            return cursor;
        } finally {
            DatabaseUtils.getInstance().closeDatabase();
        }
    }
}
