/*
 * Fetches one entity of any mapped type by id from an already open database in the background and
 * hands it to a callback on the main thread.
 */
package de.elnonix.pocketliga.utils;

import android.os.AsyncTask;

import de.elnonix.pocketliga.content.PocketLigaDatabase;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseFetchGenericObjectTask<T> extends AsyncTask< Void, Void, T > {

    public interface ICallback<T> {
        void invoke(final T data);
    }

    private static final Logger LOG = LoggerFactory.getLogger(DatabaseFetchGenericObjectTask.class.getSimpleName());

    private final PocketLigaDatabase database;
    private final Class<T> type;
    private final long id;
    /**
     * Held weakly, so the caller must keep its own strong reference to the callback, or the result
     * may be dropped.
     */
    private final WeakReference<ICallback<T>> callback;

    public DatabaseFetchGenericObjectTask(final PocketLigaDatabase database, final Class<T> type, final long id,
                                          final ICallback<T> callback) {
        this.database = database;
        this.type = type;
        this.id = id;
        this.callback = new WeakReference<ICallback<T>>(callback);
    }

    @Override
    protected T doInBackground(final Void... params) {
        // When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
        // callback is skipped. After an SQLException, or when no row has the id, the callback
        // receives null.
        if (!isCancelled()) {
            try {
                return database.aquireDao(type).queryForId(id);
            } catch (final SQLException e) {
                LOG.error("Error: SQLException", e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(T data) {
        if (null != callback.get()) {
            callback.get().invoke(data);
        }
    }

}
