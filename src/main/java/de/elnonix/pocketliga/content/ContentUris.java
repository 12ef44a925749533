package de.elnonix.pocketliga.content;

import android.net.Uri;

import com.tojc.ormlite.android.annotation.info.ContentUriInfo;

/**
 * Provider URIs of the entities. Each entity names its authority and path in its
 * DefaultContentUri annotation, which is also what PocketLigaContentProvider registers, so the
 * result is the directory URI content://&lt;authority&gt;/&lt;path&gt; of that entity's table.
 */
public final class ContentUris {

    private ContentUris() {
    }

    /**
     * For example TeamObject gives content://de.elnonix.pocketliga.provider.release/team. Single
     * rows are addressed by appending the id with android.content.ContentUris.withAppendedId.
     */
    public static Uri contentUri(final Class<?> entityClass) {
        return new ContentUriInfo(entityClass).getContentUri();
    }
}
