/*
 * Backs a league spinner: the collapsed view shows a league's short name and the drop-down rows
 * show its full name. The adapter starts with a one-row cursor that holds only the default league.
 * getAllLeaguesCursor queries all leagues ordered by the sort column, ascending.
 */
package de.elnonix.pocketliga.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.LeagueObject;

public class LeagueAdapter extends CursorAdapter {

    public LeagueAdapter(Context context) {
        // Flag 2 is CursorAdapter's FLAG_REGISTER_CONTENT_OBSERVER, so the adapter observes the
        // initial cursor for changes.
        super(context, createDefaultLeagueCursor(context.getContentResolver()), 2);
    }

    private void bindView(View view, Cursor cursor, String columnName) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex(columnName)));
    }

    public static Cursor createDefaultLeagueCursor(ContentResolver contentResolver) {
        // The column names match the ones both bindView paths read. The default league's focus
        // value fills _id.
        MatrixCursor createMatrixCursor = new MatrixCursor(new String[]{"_id", "name", "name_short"}, 1);
        LeagueObject defaultLeague = LeagueObject.getDefaultLeague();
        createMatrixCursor.addRow(new Object[]{Long.valueOf(defaultLeague.focus), defaultLeague.name, defaultLeague.shortName});
        // The notification URI is the league content URI. Changes published there therefore notify
        // the observer registered by the constructor, even though this cursor lives only in
        // memory.
        createMatrixCursor.setNotificationUri(contentResolver, ContentUris.contentUri(LeagueObject.class));
        return createMatrixCursor;
    }

    public static Cursor getAllLeaguesCursor(ContentResolver contentResolver) {
        return contentResolver.query(ContentUris.contentUri(LeagueObject.class), null, null, null, "sort asc");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindView(view, cursor, "name_short");
        // Padding is zeroed only on the collapsed view. Drop-down rows keep the layout's padding
        // because getDropDownView binds through the private overload.
        view.findViewById(R.id.relativeLayout1).setPadding(0, 0, 0, 0);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Without valid data no view is returned. Otherwise the cursor is moved to the row first,
        // because newDropDownView and bindView read its current row.
        if (!this.mDataValid) {
            return null;
        }
        this.mCursor.moveToPosition(position);
        if (convertView == null) {
            convertView = newDropDownView(this.mContext, this.mCursor, parent);
        }
        bindView(convertView, this.mCursor, "name");
        return convertView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The cell is inflated without a parent, so its root layout params are not applied.
        return View.inflate(context, R.layout.league_list_cell, null);
    }
}
