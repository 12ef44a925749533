/*
 * Holds one row of a league standings table, stored in the chart table through ORMLite and exposed
 * through the content provider annotations. Rows are made with the nested Builder. Its defaults
 * (mostly -1, empty strings, false, or 10000 for goal difference) also reach the no-argument
 * constructor, which delegates to an empty Builder. getRowColor maps the stored color id to an
 * opaque ARGB background from RowColor. latestPositionStatus turns the sign of a position change
 * into a PositionStatus, and ChartType maps a numeric index to total, home, away or eternal.
 */
package de.elnonix.pocketliga.entities;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DatabaseTable(tableName = ChartObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release",
                                        path = ChartObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release",
                                                type = ChartObject.TABLE_NAME)
public class ChartObject
{
    /**
     * The column constants feed the field annotations below, so code that queries by them stays in
     * step with the schema.
     */
    public static final String TABLE_NAME = "chart";
    public static final String COLUMN_NAME_POSITION = "position";
    public static final String COLUMN_NAME_TEAM_ID = "team_id";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_MATCHES_TOTAL = "matches_total";
    public static final String COLUMN_NAME_GOALS_TOTAL = "goals_total";
    public static final String COLUMN_NAME_GOAL_DIFF = "goal_diff";
    public static final String COLUMN_NAME_GOALS_FOR_TOTAL = "goals_for_total";
    public static final String COLUMN_NAME_POINTS = "points";
    public static final String COLUMN_NAME_CHANGE_TOTAL = "change_total";
    public static final String COLUMN_NAME_SHOW_POSITION = "show_position";
    public static final String COLUMN_NAME_GROUP_HEADER = "group_header";
    public static final String COLUMN_NAME_SHOW_HEADER = "show_header";
    public static final String COLUMN_NAME_SORT = "sort";
    public static final String COLUMN_NAME_COLOR_ID = "color_id";
    public static final String COLUMN_NAME_LEAGUE_ID = "league_id";
    private static final transient Logger LOG = LoggerFactory.getLogger(ChartObject.class.getSimpleName());
    /**
     * Neither constructor copies an id, so a built row gets its id from the database on insert.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    public long surrogateId;
    @DatabaseField(columnName = COLUMN_NAME_POSITION)
    public int position;
    /**
     * Only the team's id is stored in team_id; foreignAutoRefresh makes ORMLite load the full
     * TeamObject when a row is read, and canBeNull = false rejects saving a row without a team.
     */
    @DatabaseField(columnName = COLUMN_NAME_TEAM_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false)
    public TeamObject team;
    @DatabaseField(columnName = COLUMN_NAME_MATCHES_TOTAL)
    public int matchesTotal;
    /**
     * Unlike the other totals this is text, taken as given to the builder, with an empty string by
     * default.
     */
    @DatabaseField(columnName = COLUMN_NAME_GOALS_TOTAL)
    public String goalsTotal;
    @DatabaseField(columnName = COLUMN_NAME_GOAL_DIFF)
    public int goalDiff;
    @DatabaseField(columnName = COLUMN_NAME_GOALS_FOR_TOTAL)
    public int goalsForTotal;
    @DatabaseField(columnName = COLUMN_NAME_POINTS)
    public int points;
    @DatabaseField(columnName = COLUMN_NAME_CHANGE_TOTAL)
    public int changeTotal;
    @DatabaseField(columnName = COLUMN_NAME_SHOW_POSITION)
    public boolean showPosition;
    @DatabaseField(columnName = COLUMN_NAME_GROUP_HEADER)
    public String groupHeader;
    @DatabaseField(columnName = COLUMN_NAME_SHOW_HEADER)
    public boolean showGroupHeader;
    @DatabaseField(columnName = COLUMN_NAME_SORT)
    public int sort;
    @DatabaseField(columnName = COLUMN_NAME_COLOR_ID)
    public int colorId;
    @DatabaseField(columnName = COLUMN_NAME_LEAGUE_ID)
    public long leagueId;
    /**
     * An int index; ChartType.getFromIndex turns it into a named table kind, with unknown values
     * read as TOTAL.
     */
    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    public int type;

    /**
     * Delegating to an empty Builder gives every field the builder defaults, so a row made this
     * way has changeTotal -1 and reports DROPPED until real values are set.
     */
    public ChartObject()
    {
        this(new ChartObject.Builder());
    }

    /**
     * Copies every builder value without checks, so team may still be null here even though the
     * column cannot store null.
     */
    public ChartObject(ChartObject.Builder builder)
    {
        this.position = builder.position;
        this.team = builder.team;
        this.matchesTotal = builder.matchesTotal;
        this.goalsTotal = builder.goalsTotal;
        this.goalDiff = builder.goalsDiff;
        this.goalsForTotal = builder.goalsForTotal;
        this.points = builder.points;
        this.changeTotal = builder.changeTotal;
        this.showPosition = builder.showPosition;
        this.groupHeader = builder.groupHeader;
        this.showGroupHeader = builder.showGroupHeader;
        this.sort = builder.sort;
        this.colorId = builder.colorId;
        this.leagueId = builder.leagueId;
        this.type = builder.type;
    }

    /**
     * Works on any value by its sign alone: -2 gives DROPPED, 3 gives GAINED, 0 gives UNCHANGED,
     * the same rule the instance method applies to changeTotal.
     */
    public static PositionStatus latestPositionStatus(int teamIndex)
    {
        if(teamIndex < 0)
        {
            return PositionStatus.DROPPED;
        }
        else if(teamIndex > 0)
        {
            return PositionStatus.GAINED;
        }
        else
        {
            return PositionStatus.UNCHANGED;
        }
    }

    public RowColor getRowColor()
    {
        return RowColor.getColor(colorId);
    }

    /**
     * All values carry a full 0xff alpha byte, so each color is opaque; declaration order matters
     * because getColor indexes values().
     */
    public enum RowColor
    {
        DARK_GREEN_COLOR(0xff8ec235),
        GREEN_COLOR(0xffa5d258),
        LIGHT_GREEN_COLOR(0xffbbdc80),
        LIGHT_LIGHT_GREEN_COLOR(0xffd0e7a8),
        LIGHT_RED_COLOR(0xfffbabb0),
        RED_COLOR(0xfffb8088),
        DARK_RED_COLOR(0xfff14141),
        NO_COLOR(0xffffffff);

        public final int colorValue;

        RowColor(int colorValue)
        {
            this.colorValue = colorValue;
        }

        /**
         * Turns a 1-based color id into an index with one gap: id 1 gives DARK_GREEN_COLOR, id 4
         * gives LIGHT_LIGHT_GREEN_COLOR, id 6 gives index 4, LIGHT_RED_COLOR, and id 9 gives index
         * 7, NO_COLOR.
         */
        public static RowColor getColor(final int colorIndex)
        {
            int index = colorIndex - 1;
            // Because of this step, ids 4 and 5 both resolve to index 3, LIGHT_LIGHT_GREEN_COLOR.
            if(index > 3)
            {
                index--;
            }
            final RowColor defaultColor = NO_COLOR;
            final RowColor[] possibleColors = RowColor.values();
            // Any index outside the array gives NO_COLOR, for example id 0, the builder default -1
            // (index -2) or id 10 (index 8).
            return index >= 0 && index < possibleColors.length ? possibleColors[index] : defaultColor;
        }
    }

    public enum PositionStatus
    {
        UNCHANGED,
        DROPPED,
        GAINED
    }


    public enum ChartType
    {
        TOTAL(0),
        HOME(1),
        AWAY(2),
        ETERNAL(3);

        public final int index;

        ChartType(int index)
        {
            this.index = index;
        }


        /**
         * Linear search over the four constants; an index with no match, such as -1, returns
         * TOTAL.
         */
        public static ChartType getFromIndex(int unknownIndex)
        {
            for(ChartType knownTable : values())
            {
                if(knownTable.index == unknownIndex)
                {
                    return knownTable;
                }
            }
            return ChartType.TOTAL;
        }
    }

    /**
     * Same sign rule as the static overload, applied to this row's changeTotal.
     */
    public PositionStatus latestPositionStatus()
    {
        if(changeTotal < 0)
        {
            return PositionStatus.DROPPED;
        }
        else if(changeTotal > 0)
        {
            return PositionStatus.GAINED;
        }
        else
        {
            return PositionStatus.UNCHANGED;
        }
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    /**
     * Each setter stores one value and returns the same builder for chaining; build can be called
     * several times, and each call makes a new ChartObject sharing the same team reference.
     */
    public static class Builder
    {
        private int position = 0;
        private TeamObject team;
        private int matchesTotal = -1;
        private String goalsTotal = "";
        /**
         * Goal difference defaults to 10000, not -1 like the other counters.
         */
        private int goalsDiff = 10000;
        private int goalsForTotal = -1;
        private int points = -1;
        private int changeTotal = -1;
        private boolean showPosition = false;
        private String groupHeader = "";
        private boolean showGroupHeader = false;
        private int sort = -1;
        private int colorId = -1;
        private long leagueId = -1;
        private int type = -1;

        public Builder()
        {
        }

        public ChartObject build()
        {
            return new ChartObject(this);
        }

        public ChartObject.Builder changeTotal(int changeTotal)
        {
            this.changeTotal = changeTotal;
            return this;
        }

        public ChartObject.Builder colorId(int colorId)
        {
            this.colorId = colorId;
            return this;
        }

        public ChartObject.Builder goalsDiff(int goalsDiff)
        {
            this.goalsDiff = goalsDiff;
            return this;
        }

        public ChartObject.Builder goalsForTotal(int goalsForTotal)
        {
            this.goalsForTotal = goalsForTotal;
            return this;
        }

        /**
         * NonNull is only a lint hint; a null passed here is stored as is.
         */
        public ChartObject.Builder goalsTotal(@NonNull String goalsTotal)
        {
            this.goalsTotal = goalsTotal;
            return this;
        }

        public ChartObject.Builder groupHeader(@NonNull String groupHeader)
        {
            this.groupHeader = groupHeader;
            return this;
        }

        public ChartObject.Builder leagueId(long leagueId)
        {
            this.leagueId = leagueId;
            return this;
        }

        public ChartObject.Builder matchesTotal(int matchesTotal)
        {
            this.matchesTotal = matchesTotal;
            return this;
        }

        public ChartObject.Builder points(int points)
        {
            this.points = points;
            return this;
        }

        public ChartObject.Builder position(int position)
        {
            this.position = position;
            return this;
        }

        public ChartObject.Builder showGroupHeader(boolean showGroupHeader)
        {
            this.showGroupHeader = showGroupHeader;
            return this;
        }

        public ChartObject.Builder showPosition(boolean showPosition)
        {
            this.showPosition = showPosition;
            return this;
        }

        public ChartObject.Builder sort(int sort)
        {
            this.sort = sort;
            return this;
        }

        public ChartObject.Builder team(TeamObject team)
        {
            this.team = team;
            return this;
        }

        public ChartObject.Builder type(int type)
        {
            this.type = type;
            return this;
        }
    }
}
