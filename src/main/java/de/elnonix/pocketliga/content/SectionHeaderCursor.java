/*
 * Wraps a cursor to pair it with a renderer for one entity class, drawing each row and adding a
 * section header on the first row.
 */
package de.elnonix.pocketliga.content;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import de.elnonix.pocketliga.classes.SectionHeaderRenderable;

public class SectionHeaderCursor extends CursorWrapper {


    private final SectionHeaderRenderable sectionHeaderRenderable;
    private final Class<?> entityClass;

    public SectionHeaderCursor(final Cursor cursor, final SectionHeaderRenderable sectionHeaderRenderable, Class<?> clazz) {
        super(cursor);
        this.sectionHeaderRenderable = sectionHeaderRenderable;
        this.entityClass = clazz;
    }

    /**
     * Uses exact class equality, so subclasses of the entity class do not match.
     */
    public boolean handlesClass(Class<?> clazz) {
        return entityClass.equals(clazz);
    }

    public void render(Object object, Context context) {
        sectionHeaderRenderable.render(object, this);
        // The header is drawn after the row itself, and only while the cursor is on its first row.
        if (isFirst()) {
            sectionHeaderRenderable.renderSectionHeader(object, this, context);
        }
    }
}
