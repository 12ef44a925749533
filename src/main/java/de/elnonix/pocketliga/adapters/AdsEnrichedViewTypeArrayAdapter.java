/*
 * Shows list data mixed with ad rows by storing every entry as a Guava Optional: present entries
 * are data rows and absent ones are ad rows. The ad enricher builds the stored list, and
 * replaceAll rebuilds it the same way. bindView and getItemViewType check presence and send each
 * position either to the data-row hooks or to the ad-row hooks. Ad view types are shifted past the
 * data layouts in the combined layout array. The position of the first ad row is cached and
 * recomputed after every data change.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.view.View;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import de.elnonix.pocketliga.ads.AdEnrichedRenderable;
import de.elnonix.pocketliga.ads.enrichers.list.AdListOptionalEnricher;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public abstract class AdsEnrichedViewTypeArrayAdapter extends ViewTypeArrayAdapter implements AdEnrichedRenderable {

    private final AdListOptionalEnricher adListOptionalEnricher;
    /**
     * Its length is the offset added to every ad view type, so ad types never collide with
     * data-row types.
     */
    private final int[] originalLayouts;
    private final int[] combinedLayouts;

    /**
     * Position of the first absent entry, or getCount() + 1 when there is none.
     */
    private int adRowIndex;

    public AdsEnrichedViewTypeArrayAdapter(final Context context, final AdListOptionalEnricher adListOptionalEnricher, final int[] originalLayouts, final int[] adLayouts, final List data) {
        // Every cast to Optional in this class relies on the enricher returning Optional elements
        // built by the converter below.
        super(context, adListOptionalEnricher.enrichWithAds(data, toOptionalConverter()));
        this.adListOptionalEnricher = adListOptionalEnricher;
        this.originalLayouts = originalLayouts;
        // Data layouts come first and ad layouts after them, e.g. {a, b} plus {c} gives {a, b, c},
        // so ad type 0 maps to index 2.
        this.combinedLayouts = ArrayUtils.addAll(originalLayouts, adLayouts);
        // Runs after super has stored the enriched items, because the scan reads them through
        // getCount and getItem.
        findAdRowIndex();
    }

    private void findAdRowIndex() {
        for (int i = 0; i < getCount(); i++) {
            if (!((Optional) getItem(i)).isPresent()) {
                adRowIndex = i;
                return;
            }
        }
        // The sentinel lies beyond every valid position, e.g. 5 items give 6.
        adRowIndex = getCount() + 1;
    }

    private static Function toOptionalConverter() {
        return new Function() {
            @Override
            public Optional apply(final Object object) {
                // fromNullable turns a null element into an absent Optional, so a null data
                // element would be treated as an ad row.
                return Optional.fromNullable(object);
            }
        };
    }

    public final void bindView(final int position, final View view, final Optional item) {
        if (isViewRow(item)) {
            bindViewRow(position, view, item.get());
        } else {
            bindAdRow(position, view);
        }
    }

    @Override
    public void bindView(final int position, final View view, final Object item) {
        bindView(position, view, (Optional) item);
    }

    public int getAdRowIndex() {
        return adRowIndex;
    }

    public final int getItemViewType(final int position, final Optional item) {
        if (isViewRow(item)) {
            return getItemViewTypeForViewRow(position, item.get());
        } else {
            // With two data layouts, ad type 0 becomes view type 2.
            return originalLayouts.length + getAdItemViewTypeForAdRow(position);
        }
    }

    @Override
    public int getItemViewType(final int position, final Object item) {
        return getItemViewType(position, (Optional) item);
    }

    /**
     * Drops the absent ad entries and keeps the data items in their order, unwrapped. The capacity
     * also counts the ad slots.
     */
    public ArrayList getItems() {
        final ArrayList items = Lists.newArrayListWithCapacity(getCount());
        for (int i = 0; i < getCount(); i++) {
            final Optional item = (Optional) getItem(i);
            if (item.isPresent()) {
                items.add(item.get());
            }
        }
        return items;
    }

    @Override
    public final int[] getViewTypeLayouts() {
        return combinedLayouts;
    }

    public boolean isViewRow(final Optional item) {
        return item.isPresent();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Recomputed after super so the index matches the new contents.
        findAdRowIndex();
    }

    public void replaceAll(final List data) {
        // Switched off so that clear and addAll do not each notify on their own; the single
        // notifyDataSetChanged call at the end notifies once and recomputes adRowIndex.
        this.setNotifyOnChange(false);
        this.clear();
        this.addAll(adListOptionalEnricher.enrichWithAds(data, toOptionalConverter()));
        notifyDataSetChanged();
    }

}
