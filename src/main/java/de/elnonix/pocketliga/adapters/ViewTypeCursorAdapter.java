/*
 * Base for cursor list adapters with several row layouts: subclasses give the layout array, choose
 * an index per row and bind with the row position added to CursorAdapter's callbacks.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ViewTypeCursorAdapter extends CursorAdapter {

    private final LayoutInflater layoutInflater;

    public ViewTypeCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ViewTypeCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract void bindView(int position, View view, Cursor cursor);

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter moves the cursor to the row before calling this, so its position is the
        // row's position.
        bindView(cursor.getPosition(), view, cursor);
    }

    @Override
    public final int getItemViewType(int position) {
        // CursorAdapter.getItem moves the cursor to the given position and returns it, so
        // subclasses see the cursor on that row.
        return getItemViewType(position, Cursor.class.cast(getItem(position)));
    }

    public abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public final int getViewTypeCount() {
        return getViewTypeLayouts().length;
    }

    public abstract int[] getViewTypeLayouts();

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The cursor is already on the row being created, and the type it maps to indexes the
        // layout array.
        int layout = getViewTypeLayouts()[getItemViewType(cursor.getPosition())];
        return layoutInflater.inflate(layout, parent, false);
    }
}
