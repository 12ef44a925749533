/*
 * Turns a match's line-up JSON into player rows stored through ORMLite, and renders those rows
 * from a cursor into line-up list items. getLineUpsFromJson builds both teams, converts every
 * entry with from() and keeps only non-substitutes. For each kept row it decides whether that row
 * starts a new role group (showPosition). from() also keeps the last role it saw in the static
 * tmpRole, which is shared by every call in the process. The renderer shows a role label only on
 * rows flagged as group starts, and a team name header only for the second team.
 */
package de.elnonix.pocketliga.entities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LiveTickerLineUpAdapter;
import de.elnonix.pocketliga.classes.SectionHeaderRenderable;
import de.elnonix.pocketliga.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "lineup")
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = LineUpObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = LineUpObject.TABLE_NAME)
public class LineUpObject {

    public static final String TABLE_NAME = "lineup";

    public static final String COLUMN_NAME_MATCH_ID = "match_id";
    public static final String COLUMN_NAME_PLAYER_ID = "player_id";
    public static final String COLUMN_NAME_PLAYER_NAME = "player_name";
    public static final String COLUMN_NAME_TEAM_ID = "team_id";
    public static final String COLUMN_NAME_ROLE = "role";
    public static final String COLUMN_NAME_ROLE_ORDER = "roleOrder";
    public static final String COLUMN_NAME_LARGE_URL = "large_url";
    public static final String COLUMN_NAME_SHIRT_NUMBER = "shirt_number";
    public static final String COLUMN_NAME_SHOW_POSITION = "show_position";
    public static final String COLUMN_NAME_IS_HOME_TEAM = "is_home";

    /**
     * Role of the last entry passed to from(), kept between calls and between matches; it is read
     * and written only inside from().
     */
    private static String tmpRole = "";
    /**
     * True when the JSON substitute value is non-zero; getLineUpsFromJson leaves such rows out.
     */
    @DatabaseField
    public boolean substitute;

    @DatabaseField(columnName = "_id", generatedId = true)
    public long surrogateId;

    @DatabaseField(columnName = COLUMN_NAME_PLAYER_ID)
    public long playerId;

    @DatabaseField(columnName = COLUMN_NAME_PLAYER_NAME)
    public String playerName;

    @DatabaseField(columnName = COLUMN_NAME_ROLE)
    public String role;

    @DatabaseField(columnName = COLUMN_NAME_ROLE_ORDER)
    public int roleOrder;

    @DatabaseField(columnName = COLUMN_NAME_LARGE_URL)
    public String largeUrl;

    @DatabaseField(columnName = COLUMN_NAME_TEAM_ID)
    public long teamId;

    @DatabaseField(columnName = COLUMN_NAME_SHIRT_NUMBER)
    public int shirtNumber;

    @DatabaseField(columnName = COLUMN_NAME_MATCH_ID)
    public long matchId;

    /**
     * 1 for the first team passed to from(), 0 for the second; the renderer compares it with 1.
     */
    @DatabaseField(columnName = COLUMN_NAME_IS_HOME_TEAM)
    public int isHomeTeam;

    /**
     * 1 when the row starts a new role group and should show the role label, otherwise 0.
     */
    @DatabaseField(columnName = COLUMN_NAME_SHOW_POSITION)
    public int showPosition;

    /**
     * belongsToTeam is 1-based and indexes teamObjects, so with two teams passed it must be 1 or
     * 2; any other value throws ArrayIndexOutOfBoundsException. The player id is read as an int
     * and widened to long, and a missing key throws JSONException.
     */
    public static LineUpObject from(JSONObject json, long matchId, TeamObject... teamObjects) throws JSONException {
        int team = json.getInt("belongsToTeam") - 1;
        TeamObject teamObject = teamObjects[team];
        LineUpObject lineUpObject = new LineUpObject();
        lineUpObject.isHomeTeam = team == 0 ? 1 : 0;
        lineUpObject.matchId = matchId;
        lineUpObject.teamId = teamObject.id;
        lineUpObject.playerId = json.getJSONObject("player").getInt("id");
        lineUpObject.playerName = json.getJSONObject("player").getString("name").trim();
        lineUpObject.shirtNumber = json.getInt("shirtNumber");
        lineUpObject.role = json.getString("role");
        lineUpObject.roleOrder = json.getInt("roleOrder");
        lineUpObject.substitute = json.getInt("substitute") != 0;
        lineUpObject.largeUrl = json.getJSONObject("image").getString("large");

        // Compares with the role from the previous call: roles A, B, B in a row give showPosition
        // 1, 1, 0. Because tmpRole is static, the first entry of a new match gets 0 if the
        // previous call ended on the same role.
        if (!tmpRole.equals(lineUpObject.role)) {
            tmpRole = json.getString("role");
            lineUpObject.showPosition = 1;
        } else {
            lineUpObject.showPosition = 0;
        }


        return lineUpObject;
    }

    public static List<LineUpObject> getLineUpsFromJson(JSONObject matchDayObject) throws JSONException {
        // The teams are passed in team1, team2 order, which makes index 0, and so isHomeTeam 1,
        // the first team.
        long matchId = matchDayObject.getInt("id");
        TeamObject team1TeamObject = TeamObject.from(matchDayObject.getJSONObject("team1"));
        TeamObject team2TeamObject = TeamObject.from(matchDayObject.getJSONObject("team2"));

        JSONArray lineUpArray = matchDayObject.getJSONArray("lineup");
        List<LineUpObject> returnArrayList = new ArrayList<>(lineUpArray.length());
        // Starts empty so the first kept player shows its role label, unless its role is itself
        // empty.
        String lastRole = "";

        for (int i = 0; i < lineUpArray.length(); i++) {
            JSONObject json = lineUpArray.getJSONObject(i);
            LineUpObject lineUpObject = from(json, matchId, team1TeamObject, team2TeamObject);

            // Substitutes are dropped only after from() has run, so their roles still update
            // tmpRole. showPosition is set here from the previous kept player of this match only.
            if (!lineUpObject.substitute) {
                // Example: kept A, dropped substitute B, kept B gives 1 and then 1, because the
                // dropped row never changes lastRole.
                lineUpObject.showPosition = lastRole.equals(lineUpObject.role) ? 0 : 1;
                lastRole = lineUpObject.role;
                returnArrayList.add(lineUpObject);
            }
        }

        return returnArrayList;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public static SectionHeaderRenderable makeRenderable(final ImageLoader imageLoader) {
        return new SectionHeaderRenderable() {
            @Override
            public void render(Object o, Cursor cursor) {


                // Uses instanceof, so subclasses of the holder are filled as well.
                if (o instanceof LiveTickerLineUpAdapter.ViewHolder) {
                    LiveTickerLineUpAdapter.ViewHolder viewHolder = (LiveTickerLineUpAdapter.ViewHolder) o;

                    // Hidden on every row bind; only renderSectionHeader shows the team header
                    // again.
                    viewHolder.squadNameAppCompatTextView.setVisibility(View.GONE);
                    int shirtNumber = cursor.getInt(cursor
                            .getColumnIndex(COLUMN_NAME_SHIRT_NUMBER));
                    // Shirt numbers of 0 or below show as "-".
                    final String number = shirtNumber > 0 ? String.valueOf(shirtNumber) : "-";
                    viewHolder.lineUpPlayerNumber.setVisibility(View.VISIBLE);
                    viewHolder.lineUpPlayerNumber.setText(number);
                    viewHolder.lineUpPlayerName.setText(cursor
                            .getString(cursor.getColumnIndex(COLUMN_NAME_PLAYER_NAME)));

                    // Loads the player's large image into the holder's image view through the
                    // ImageLoader passed to makeRenderable.
                    imageLoader.load(Uri.parse(cursor.getString(cursor
                                    .getColumnIndex(COLUMN_NAME_LARGE_URL))),
                            viewHolder.lineUpPlayerImage);

                    // Only group-start rows show the role label in the section colours; other rows
                    // hide it so a reused holder does not keep an old label.
                    if (cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SHOW_POSITION)) == 1) {
                        viewHolder.lineUpPosition.setText(cursor
                                .getString(cursor.getColumnIndex(COLUMN_NAME_ROLE)));
                        viewHolder.lineUpPosition.setBackgroundResource(R.color.colorFour);
                        viewHolder.lineUpPosition.setTextColor(viewHolder.lineUpPosition.getContext().getResources().getColor(R.color.textcolor_color_six_to_color_three));
                        viewHolder.lineUpPosition.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.lineUpPosition.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void renderSectionHeader(Object o, Cursor cursor, Context context) {
                if (o instanceof LiveTickerLineUpAdapter.ViewHolder) {
                    LiveTickerLineUpAdapter.ViewHolder viewHolder = (LiveTickerLineUpAdapter.ViewHolder) o;

                    // Home rows get no header. Away rows show the team's nick_name, a column this
                    // table does not define, so the cursor must come from a query that joins team
                    // data.
                    int ishome = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_HOME_TEAM));

                    if (ishome == 1) {
                        viewHolder.squadNameAppCompatTextView.setVisibility(View.GONE);
                    } else {
                        viewHolder.squadNameAppCompatTextView.setText(cursor.getString(cursor.getColumnIndex("nick_name")));
                        viewHolder.squadNameAppCompatTextView.setBackgroundResource(R.color.colorFive);
                        viewHolder.squadNameAppCompatTextView.setTextColor(context.getResources().getColor(R.color.textcolor_color_six_to_color_three));
                        viewHolder.squadNameAppCompatTextView.setVisibility(View.VISIBLE);

                        // Hands the header view to the holder's callback, and only once that view
                        // is visible.
                        viewHolder.callback.registerObserveableView(viewHolder.squadNameAppCompatTextView);
                    }
                }
            }
        };
    }
}
