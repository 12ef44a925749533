/*
 * Cursor version of the ad-enriched adapter: every cursor it receives is first passed through the
 * ad enricher. Rows are told apart by the _id column, where a negative id marks an ad row and zero
 * or more marks a data row. Binding and view-type lookup branch on that test, and ad types are
 * offset past the data layouts in the combined layout array. The first ad row's position is found
 * by walking the cursor whenever notifyDataSetChanged runs.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import de.elnonix.pocketliga.ads.AdEnrichedRenderable;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;

import org.apache.commons.lang3.ArrayUtils;

public abstract class AdsEnrichedViewTypeCursorAdapter extends ViewTypeCursorAdapter implements AdEnrichedRenderable {

    private final AdCursorEnricher adCursorEnricher;
    private final int[] originalLayouts;
    private final int[] combinedLayouts;

    private int adRowIndex;

    /**
     * The two single-layout constructors wrap each layout in a one-element array and delegate.
     */
    public AdsEnrichedViewTypeCursorAdapter(final Context context, final AdCursorEnricher adCursorEnricher, final int layout, final int adLayout, final Cursor c, final int flags) {
        this(context, adCursorEnricher, new int[]{layout}, new int[]{adLayout}, c, flags);
    }

    public AdsEnrichedViewTypeCursorAdapter(final Context context, final AdCursorEnricher adCursorEnricher, final int layout, final int adLayout, final Cursor c, boolean autoRequery) {
        this(context, adCursorEnricher, new int[]{layout}, new int[]{adLayout}, c, autoRequery);
    }

    public AdsEnrichedViewTypeCursorAdapter(final Context context, final AdCursorEnricher adCursorEnricher, final int[] originalLayouts, final int[] adLayouts, final Cursor c, final int flags) {
        // The base adapter only ever sees the enriched cursor. adRowIndex is not computed here, so
        // it stays 0 until the first notifyDataSetChanged.
        super(context, adCursorEnricher.enrichWithAds(c), flags);
        this.adCursorEnricher = adCursorEnricher;
        this.originalLayouts = originalLayouts;
        this.combinedLayouts = ArrayUtils.addAll(originalLayouts, adLayouts);
    }

    public AdsEnrichedViewTypeCursorAdapter(final Context context, final AdCursorEnricher adCursorEnricher, final int[] originalLayouts, final int[] adLayouts, final Cursor c, final boolean autoRequery) {
        super(context, adCursorEnricher.enrichWithAds(c), autoRequery);
        this.adCursorEnricher = adCursorEnricher;
        this.originalLayouts = originalLayouts;
        this.combinedLayouts = ArrayUtils.addAll(originalLayouts, adLayouts);
    }


    /**
     * Moves the shared cursor and leaves it on the first ad row or after the last row. It needs a
     * non-null cursor with an _id column.
     */
    private void findAdRowIndex() {
        final Cursor c = getCursor();
        c.moveToFirst();
        while (true) {
            if (c.isAfterLast()) {
                // Same sentinel as in the list version, e.g. 7 rows give 8.
                adRowIndex = c.getCount() + 1;
                return;
            } else if (c.getLong(c.getColumnIndex("_id")) < 0) {
                adRowIndex = c.getPosition();
                return;
            } else {
                c.moveToNext();
            }
        }
    }

    @Override
    public final void bindView(final int position, final View view, final Cursor item) {
        if (isViewRow(item)) {
            bindViewRow(position, view, item);
        } else {
            bindAdRow(position, view);
        }
    }

    public int getAdRowIndex() {
        return adRowIndex;
    }

    /**
     * The cursor must already be positioned on the row for the given position.
     */
    public final int getItemViewType(final int position, final Cursor cursor) {
        if (isViewRow(cursor)) {
            return getItemViewTypeForViewRow(position, cursor);
        } else {
            return originalLayouts.length + getAdItemViewTypeForAdRow(position);
        }
    }

    @Override
    public final int[] getViewTypeLayouts() {
        return combinedLayouts;
    }

    protected boolean isViewRow(final Cursor cursor) {
        // An id of exactly 0 still counts as a data row.
        return cursor.getLong(cursor.getColumnIndex("_id")) >= 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        findAdRowIndex();
    }

    @Override
    public Cursor swapCursor(final Cursor newCursor) {
        // Every cursor swapped in is enriched first. The previous cursor is returned as the base
        // returns it. adRowIndex changes only through notifyDataSetChanged.
        final Cursor result = super.swapCursor(adCursorEnricher.enrichWithAds(newCursor));
        return result;
    }

}
