/*
 * Links a league id to a team id as one row of the league_team table, exposed through the content
 * provider annotations. The table stores only the two ids plus a generated key, with no rule
 * against the same pair appearing twice.
 */
package de.elnonix.pocketliga.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@DatabaseTable(tableName = CompetitionTeam.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(
        authority = "de.elnonix.pocketliga.provider.release",
        path = CompetitionTeam.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(
        name = "de.elnonix.pocketliga.provider.release",
        type = CompetitionTeam.TABLE_NAME)
public class CompetitionTeam
{
    public static final String TABLE_NAME = "league_team";
    public static final String COLUMN_NAME_LEAGUE_ID = "league_id";
    public static final String COLUMN_NAME_TEAM_ID = "team_id";

    /**
     * Uses the platform _id column name and is assigned by the database on insert.
     */
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    public long surrogateId;

    @DatabaseField(columnName = COLUMN_NAME_LEAGUE_ID)
    public long leagueId;

    @DatabaseField(columnName = COLUMN_NAME_TEAM_ID)
    public long teamId;

    @Override
    public String toString()
    {
        // Prints every field on its own line via reflection.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }
}
