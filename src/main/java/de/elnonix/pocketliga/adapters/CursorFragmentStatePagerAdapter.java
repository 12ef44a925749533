/*
 * Serves a cursor's rows as pager fragments. getCount follows the cursor, while getItem and
 * getPageTitle move the shared cursor to the requested row and pass it to abstract overloads.
 * Observers on the current cursor requery it on content changes and update dataValid on data-set
 * changes, then notify the pager. swapCursor moves both observers to the new cursor and returns
 * the old one; changeCursor also closes the old one. getItemPosition always answers POSITION_NONE,
 * so every notification makes the pager rebuild all pages.
 */
package de.elnonix.pocketliga.adapters;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CursorFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final static Logger LOG = LoggerFactory.getLogger(CursorFragmentStatePagerAdapter.class.getSimpleName());

    private Cursor cursor;

    /**
     * True exactly when a non-null cursor is held, unless the data-set observer has reported an
     * invalidation.
     */
    protected boolean dataValid;

    /**
     * Index of the _id column, or -1 without a cursor; getColumnIndexOrThrow throws when the
     * column is missing.
     */
    protected int rowIdColumn;

    protected ChangeObserver changeObserver;

    protected DataSetObserver dataSetObserver;

    public CursorFragmentStatePagerAdapter(final FragmentManager fm, final Cursor cursor) {
        super(fm);
        this.cursor = cursor;

        // A null cursor is accepted: the count is 0 and no observers are registered.
        dataValid = (cursor != null);
        rowIdColumn = dataValid ? cursor.getColumnIndexOrThrow("_id") : -1;
        changeObserver = new ChangeObserver();
        dataSetObserver = new MyDataSetObserver();
        if (dataValid) {
            cursor.registerContentObserver(changeObserver);
            cursor.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * The old cursor is closed only when swapCursor returns it. Passing the current cursor again
     * returns null, so that cursor stays open.
     */
    public void changeCursor(final Cursor cursor) {
        final Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public int getCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public Fragment getItem(int i) {
        // The cursor is shared position state, so the overload should read the row before anything
        // else moves it. This needs a non-null cursor.
        cursor.moveToPosition(i);
        return getItem(cursor);
    }

    public abstract Fragment getItem(Cursor cursor);

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes FragmentStatePagerAdapter drop and recreate every page on each
        // notifyDataSetChanged.
        return POSITION_NONE; //NOTE: a possible optimization would be to check whether the fragment that is displaying the row has been removed from the cursor
    }

    @Override
    public CharSequence getPageTitle(int i) {
        boolean res = cursor.moveToPosition(i);
        // Logs the cursor size, the requested index and whether the move succeeded.
        LOG.info("cursors size {} requested index {} has moved {}", cursor.getCount(), i, res);
        return getPageTitle(cursor);
    }

    public abstract CharSequence getPageTitle(Cursor cursor);

    /**
     * Empty hook, called when the cursor is removed or invalidated; subclasses may override it.
     */
    public void notifyDataSetInvalidated() {

    }

    public Cursor swapCursor(Cursor newCursor) {
        // Returning null here keeps changeCursor from closing the cursor still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            if (changeObserver != null) oldCursor.unregisterContentObserver(changeObserver);
            if (dataSetObserver != null) oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (changeObserver != null) newCursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null) newCursor.registerDataSetObserver(dataSetObserver);
            // Column index and validity are updated before the notification, so rebuilt pages see
            // the new cursor.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyDataSetInvalidated();
        }
        return oldCursor;
    }

    private class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            // new Handler() binds to the constructing thread's looper, so onChange runs on that
            // thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(final boolean selfChange) {
            // A successful requery reloads the rows and fires the data-set observer's onChanged,
            // which then notifies the pager.
            cursor.requery();
        }
    }

    private class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Marks the data valid again and rebuilds the pages from the reloaded cursor.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetInvalidated();
        }
    }

}
