package de.elnonix.pocketliga.classes;

import android.content.Context;
import android.database.Cursor;

/**
 * A Renderable that also renders the header of the section its cursor data belongs to.
 */
public interface SectionHeaderRenderable extends Renderable {

    /**
     * Renders the section header onto the specified target.
     *
     * @param target
     *            the target to draw on
     * @param cursor
     *            the cursor data of the section
     * @param context
     *            the context to read resources from
     */
    void renderSectionHeader(Object target, Cursor cursor, Context context);

}
