/*
 * Records a player's place in a team in the team_person table: team, club and player ids, shirt
 * number, position, role, sort key and team name. Rows come from the Builder, from the deprecated
 * JSON constructor, or from a constructor that only carries PlayerObject and TeamObject
 * references. Those two references have no DatabaseField annotation and are never stored. Builder
 * defaults read the unknown string through PocketLigaApplication.getAppContext(), so that method
 * must return a context whenever a Builder is created.
 */
package de.elnonix.pocketliga.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.app.PocketLigaApplication;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = ContractObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release",
                                        path = ContractObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release",
                                                type = ContractObject.TABLE_NAME)
public class ContractObject
{
    public static final String TABLE_NAME = "team_person";
    public static final String COLUMN_NAME_TEAM_ID = "team_id";
    public static final String COLUMN_NAME_PLAYER_ID = "player_id";
    public static final String COLUMN_NAME_CLUB_ID = "club_id";
    /**
     * The Java name is uniformNumber but the column is shirt_number.
     */
    public static final String COLUMN_NAME_UNIFORM_NUMBER = "shirt_number";
    public static final String COLUMN_NAME_POSITION = "position";
    public static final String COLUMN_NAME_TEAM_NAME = "team_name";
    public static final String COLUMN_NAME_SHOULD_SHOW_POSITION = "show_position";
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    public long surrogateId;
    @DatabaseField(columnName = COLUMN_NAME_TEAM_ID)
    public long teamId;
    @DatabaseField(columnName = COLUMN_NAME_CLUB_ID)
    public long clubId;
    @DatabaseField(columnName = COLUMN_NAME_PLAYER_ID)
    public long playerId;
    @DatabaseField(columnName = COLUMN_NAME_UNIFORM_NUMBER)
    public int uniformNumber;
    @DatabaseField(columnName = COLUMN_NAME_POSITION)
    public String position;
    /**
     * role and sort have no columnName, so ORMLite uses the field names as columns.
     */
    @DatabaseField
    public String role;
    @DatabaseField
    public int sort;

    @DatabaseField(columnName = COLUMN_NAME_SHOULD_SHOW_POSITION)
    public boolean shouldShowPosition;

    @DatabaseField(columnName = COLUMN_NAME_TEAM_NAME)
    public String teamName;

    /**
     * Not annotated, so these are never written to or read from the table; only the two-argument
     * constructor sets them.
     */
    public PlayerObject playerObject;
    public TeamObject teamObject;

    /**
     * Left empty for ORMLite, which fills the fields after creating the object; strings stay null
     * and numbers 0.
     */
    public ContractObject() { }

    /**
     * Reached only through Builder.build; surrogateId stays 0 so the database assigns it.
     */
    private ContractObject(ContractObject.Builder builder)
    {
        this.teamId = builder.teamId;
        this.clubId = builder.clubId;
        this.playerId = builder.playerId;
        this.uniformNumber = builder.uniformNumber;
        this.position = builder.position;
        this.role = builder.role;
        this.sort = builder.sort;
        this.shouldShowPosition = builder.shouldShowPosition;
        this.teamName = builder.teamName;
    }

    /**
     * position and uniformNumber use the opt readers, so a missing key gives an empty string or 0
     * instead of throwing.
     */
    @Deprecated
    public ContractObject(JSONObject personObject, JSONObject teamObject, long teamId)
    {
        this.teamId = teamId;
        this.position = personObject.optString("position");
        this.uniformNumber = personObject.optInt("uniformNumber");
        try
        {
            // A key of "123" gives 123; a missing key yields an empty string and any non-numeric
            // text fails to parse, and both become 0.
            this.playerId = Long.parseLong(personObject.optString("key"));
        }
        catch(NumberFormatException e)
        {
            this.playerId = 0;
        }
        this.clubId = 0;
        this.teamName = "";
        // Without a nested team object, clubId stays 0, teamName stays empty and role stays null.
        if(teamObject != null && teamObject.optJSONObject("team") != null)
        {
            try
            {
                // getString throws when name is missing; the catch leaves teamName empty and the
                // club id and role below are still read.
                this.teamName = teamObject.optJSONObject("team").getString("name");
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            // optLong returns 0 when id is missing or not a number.
            this.clubId = teamObject.optJSONObject("team").optLong("id");
            this.role = teamObject.optString("role");
        }
    }

    /**
     * Carries only the two object references; every id stays 0 and every string null.
     */
    public ContractObject(PlayerObject playerObject, TeamObject teamObject)
    {
        this.playerObject = playerObject;
        this.teamObject = teamObject;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public static class Builder
    {
        public boolean shouldShowPosition = false;
        public long teamId = 0;
        public long playerId = 0;
        public long clubId = 0;
        public String teamName = "";
        /**
         * Resolved each time a Builder is created, so both defaults follow the app's current
         * string resources.
         */
        public String position = PocketLigaApplication.getAppContext().getString(R.string.unknown);
        public String role = PocketLigaApplication.getAppContext().getString(R.string.unknown);
        public int uniformNumber = 0;
        public int sort = 0;

        public Builder()
        {
        }

        public ContractObject build()
        {
            return new ContractObject(this);
        }

        public ContractObject.Builder clubId(long clubId)
        {
            this.clubId = clubId;
            return this;
        }

        public ContractObject.Builder playerId(long playerId)
        {
            this.playerId = playerId;
            return this;
        }

        public ContractObject.Builder position(String position)
        {
            this.position = position;
            return this;
        }

        public ContractObject.Builder role(String role)
        {
            this.role = role;
            return this;
        }

        public ContractObject.Builder shouldShowPosition(boolean shouldShowPosition)
        {
            this.shouldShowPosition = shouldShowPosition;
            return this;
        }

        public ContractObject.Builder sort(int sort)
        {
            this.sort = sort;
            return this;
        }

        public ContractObject.Builder teamId(long teamId)
        {
            this.teamId = teamId;
            return this;
        }

        public ContractObject.Builder teamName(String teamName)
        {
            this.teamName = teamName;
            return this;
        }

        public ContractObject.Builder uniformNumber(int uniformNumber)
        {
            this.uniformNumber = uniformNumber;
            return this;
        }
    }
}
