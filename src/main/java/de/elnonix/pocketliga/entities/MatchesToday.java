/*
 * Maps a matches_today row that pairs an id with a matchIds string, which ORMLite persists and the
 * content provider exposes. The string is stored and returned whole and is never split or checked
 * here. The no-argument constructor lets ORMLite create rows, and the two-argument constructor
 * sets both fields at once.
 */
package de.elnonix.pocketliga.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

@SuppressWarnings( {"unused", "WeakerAccess"})
@DatabaseTable(tableName = MatchesToday.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = MatchesToday.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = MatchesToday.TABLE_NAME)
public class MatchesToday {
    public static final String TABLE_NAME = "matches_today";
    public static final String COLUMN_NAME_MATCH_IDS = "match_ids";

    // constant field names within ormlite:
    @DatabaseField(columnName = "_id", id = true)
    public long id;
    @DatabaseField(columnName = COLUMN_NAME_MATCH_IDS)
    public String matchIds;

    public MatchesToday() { }

    public MatchesToday(long id, String matchIds) {
        this.id = id;
        this.matchIds = matchIds;
    }
}
