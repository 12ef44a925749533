/*
 * Base for array-backed list adapters with several row layouts. Subclasses give the layout array,
 * map each item to an index into it and bind the data, while getView inflates a new row only when
 * no recycled view is passed in.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.common.collect.Lists;

public abstract class ViewTypeArrayAdapter extends ArrayAdapter {

    private final LayoutInflater layoutInflater;

    public ViewTypeArrayAdapter(Context context, Iterable dataSet) {
        // The items are copied into a new LinkedList, which allows add and remove; the resource id
        // -1 is never used, because getView is final and inflates rows itself.
        super(context, -1, Lists.newLinkedList(dataSet));
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract void bindView(int position, View view, Object o);

    @Override
    public final int getItemViewType(int position) {
        return getItemViewType(position, getItem(position));
    }

    public abstract int getItemViewType(int position, Object o);

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = newView(position, getItem(position), parent);
        }
        bindView(position, view, getItem(position));
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return getViewTypeLayouts().length;
    }

    public abstract int[] getViewTypeLayouts();

    public View newView(int position, Object o, ViewGroup parent) {
        // getItemViewType must return an index from 0 to the array length minus one, or this
        // lookup throws.
        int layout = getViewTypeLayouts()[getItemViewType(position)];
        return layoutInflater.inflate(layout, parent, false);
    }
}
