/*
 * Converts a match's card events between a JSON payload, the card table exposed through a content
 * provider, and the live ticker list. getCardsFromJson reads the match id and both teams, then
 * calls from once per entry of the cards array to build one CardObject each. CardType turns the
 * JSON type string into a constant that carries an icon resource. makeRenderable reads stored rows
 * back through a Cursor and fills a live ticker view holder with the card row and its cards
 * section header.
 */
package de.elnonix.pocketliga.entities;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LiveTickerOverviewAdapter;
import de.elnonix.pocketliga.classes.SectionHeaderRenderable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table name doubles as the content URI path and MIME type under the release provider
 * authority.
 */
@DatabaseTable(tableName = CardObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release",
                                        path = CardObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release",
                                                type = CardObject.TABLE_NAME)
public class CardObject
{
    /**
     * The column name constants are used both by the field annotations below and by the cursor
     * lookups in makeRenderable, so renaming one changes the schema and the reader together.
     */
    public static final String TABLE_NAME = "card";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_PLAYER_NAME = "player_name";
    public static final String COLUMN_NAME_TEAM_FULL_NAME = "team_full_name";
    public static final String COLUMN_NAME_TYPE = "type";
    /**
     * Assigned by the database on insert; from never sets it.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    public long surrogateId;
    @DatabaseField(columnName = "match_id")
    public long matchId;
    @DatabaseField(columnName = COLUMN_NAME_TIME)
    public int time;
    /**
     * Without a columnName, ORMLite uses the field name teamId as the column.
     */
    @DatabaseField
    public long teamId;
    @DatabaseField(columnName = COLUMN_NAME_PLAYER_NAME)
    public String playerName;
    @DatabaseField(columnName = COLUMN_NAME_TEAM_FULL_NAME)
    public String teamFullName;
    /**
     * ORMLite keeps an enum field as the constant's name (for example YELLOW_RED), which is why
     * render reads it back with valueOf instead of getFromType.
     */
    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    public CardType cardType;

    /**
     * The JSON team value is a 1-based index into teams: team 2 picks teams[1], while 0 or a value
     * above teams.length throws ArrayIndexOutOfBoundsException. A missing time, type, team or
     * player name throws JSONException, and the player name is trimmed.
     */
    public static CardObject from(JSONObject cardJson, long matchId, TeamObject... teams) throws JSONException
    {
        TeamObject team = teams[cardJson.getInt("team") - 1];
        CardObject cardObject = new CardObject();
        cardObject.matchId = matchId;
        cardObject.time = cardJson.getInt("time");
        cardObject.teamId = team.id;
        cardObject.teamFullName = team.name;
        // An unrecognized type string becomes YELLOW, see getFromType.
        cardObject.cardType = CardType.getFromType(cardJson.getString("type"));
        cardObject.playerName = cardJson.getJSONObject("player").getString("name").trim();
        return cardObject;
    }

    /**
     * Expects the match object with id, team1, team2 and cards; team1 and team2 are passed in that
     * order, so a card with team 1 belongs to team1. An empty cards array yields an empty list.
     */
    public static List<CardObject> getCardsFromJson(JSONObject jsonObject) throws JSONException
    {
        final long matchId = jsonObject.getInt("id");
        final TeamObject team1 = TeamObject.from(jsonObject.getJSONObject("team1"));
        final TeamObject team2 = TeamObject.from(jsonObject.getJSONObject("team2"));

        final JSONArray cardsArray = jsonObject.getJSONArray("cards");
        List<CardObject> cards = new ArrayList<>(cardsArray.length());
        for(int i = 0; i < cardsArray.length(); i++)
        {
            cards.add(CardObject.from(cardsArray.getJSONObject(i), matchId, team1, team2));
        }
        return cards;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public enum CardType
    {
        YELLOW("Yellow", R.drawable.pl_icon_liveticker_gelb),
        YELLOW_RED("YellowRed", R.drawable.pl_icon_liveticker_gelb_rot),
        RED("Red", R.drawable.pl_icon_liveticker_rot);

        private final String type;
        private final int resourceId;

        CardType(String type, int resId)
        {
            this.type = type;
            this.resourceId = resId;
        }

        /**
         * Compares against the JSON spellings Yellow, YellowRed and Red, case-sensitively; any
         * other value, including null, falls back to YELLOW.
         */
        public static CardType getFromType(String unknownType)
        {
            for(CardType knownType : values())
            {
                if(knownType.type.equals(unknownType))
                {
                    return knownType;
                }
            }
            return YELLOW;
        }

        public int getResourceId()
        {
            return resourceId;
        }
    }

    /**
     * The returned renderer ignores any object that is not a LiveTickerViewHolder, and needs the
     * cursor positioned on a card row holding the player name, team name, time and type columns.
     */
    public static SectionHeaderRenderable makeRenderable()
    {
        return new SectionHeaderRenderable()
        {
            @Override
            public void render(Object object, Cursor cursor)
            {
                if(object instanceof LiveTickerOverviewAdapter.LiveTickerViewHolder)
                {
                    final LiveTickerOverviewAdapter.LiveTickerViewHolder holder = (LiveTickerOverviewAdapter.LiveTickerViewHolder)object;
                    // A card row shows only name, team, time and icon, so the section label,
                    // second player row and goals view are hidden here; the label is shown only by
                    // renderSectionHeader.
                    holder.overviewSectionTextView.setVisibility(View.GONE);
                    holder.secondPlayerLinearLayout.setVisibility(View.GONE);
                    final String playerName = cursor.getString(cursor.getColumnIndex(CardObject.COLUMN_NAME_PLAYER_NAME));
                    holder.overviewPlayerNameTextView.setText(playerName);
                    holder.overviewGoalsTextView.setVisibility(View.GONE);
                    holder.overviewImageView.setVisibility(View.VISIBLE);
                    // The holder's team label may be null; then the team name is not shown.
                    if(holder.overviewTeamTextView != null)
                    {
                        holder.overviewTeamTextView.setVisibility(View.VISIBLE);
                        holder.overviewTeamTextView.setText(cursor.getString(cursor.getColumnIndex(
                                CardObject.COLUMN_NAME_TEAM_FULL_NAME)));
                    }
                    final int time = cursor.getInt(cursor.getColumnIndex(CardObject.COLUMN_NAME_TIME));
                    // A time of 67 renders as '67.
                    holder.overviewTimeTextView.setText(String.format("\'%d", time));
                    holder.wrapperLinearLayout.setBackgroundResource(android.R.color.white);
                    // valueOf throws IllegalArgumentException if the stored text is not an exact
                    // constant name.
                    final CardObject.CardType cardType = CardObject.CardType.valueOf(cursor.getString(cursor.getColumnIndex(
                            CardObject.COLUMN_NAME_TYPE)));
                    holder.overviewImageView.setImageResource(cardType.getResourceId());
                }
            }

            @Override
            public void renderSectionHeader(Object object, Cursor cursor, Context context)
            {
                if(object instanceof LiveTickerOverviewAdapter.LiveTickerViewHolder)
                {
                    final LiveTickerOverviewAdapter.LiveTickerViewHolder holder = (LiveTickerOverviewAdapter.LiveTickerViewHolder)object;
                    // Shows the cards string resource as the section label.
                    holder.overviewSectionTextView.setText(R.string.cards);
                    holder.overviewSectionTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }
}
