package de.elnonix.pocketliga.ads;

import android.view.View;

/**
 * The interface for ad aware renderable implementations.
 */
public interface AdEnrichedRenderable {
    /**
     *  Gets the view type for an ad row.
     *
     * @param position the position inside the list
     * @return the view type for an ad row
     */
    int getAdItemViewTypeForAdRow(int position);

    /**
     *  Gets the view type for a view row.
     *
     * @param position the position inside the list
     * @param page the page
     * @return the view type for a view row
     */
    int getItemViewTypeForViewRow(int position, Object page);

    /**
     * Bind the provided view to an ad row.
     *
     * @param position the position inside the list
     * @param view the view to bind
     */
    void bindAdRow(int position, View view);

    /**
     * Bind the provided view to a view row.
     *
     * @param position the position to bind in the list
     * @param page the page
     * @param view the view to bind
     */
    void bindViewRow(int position, View view, Object page);
}
