package de.elnonix.pocketliga.classes;

import android.database.Cursor;

/**
 * A Renderable renders cursor data onto a target.
 */
public interface Renderable {

    /**
     * Renders the specified cursor data onto the specified target.
     *
     * @param aCanvas
     *            the target to draw on
     * @param aCursor
     *            the cursor data
     */
    void render(Object aCanvas, Cursor aCursor);

}
