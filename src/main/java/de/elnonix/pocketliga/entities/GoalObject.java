/*
 * Turns a match's goals and penalty shoot-out kicks from JSON into goal rows stored through
 * ORMLite, and renders those rows from a cursor into live-ticker list items.
 * getGoalsAndPsoFromJson reads the regular goals first and the shoot-out entries after them. Both
 * loops share one two-slot counter, so every row carries the running score after that goal or
 * kick. makeRenderable returns a renderer that reads the same columns back from a cursor and fills
 * a LiveTickerViewHolder. Any other holder type is left untouched.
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

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "goal")
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = GoalObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = GoalObject.TABLE_NAME)
public class GoalObject {

    public static final String TABLE_NAME = "goal";

    public static final String COLUMN_NAME_MATCH_ID = "match_id";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_SCORE_AT_CURRENT_TIME = "score";
    public static final String COLUMN_NAME_SCORER_NAME = "scorer_name";
    public static final String COLUMN_NAME_TYPE = "type";

    /**
     * ORMLite generates this key on insert, so rows built by from() hold 0 until they are stored.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    public long surrogateId;

    /**
     * Match minute of the goal; shoot-out entries get -1, which the renderer shows as a dash.
     */
    @DatabaseField(columnName = COLUMN_NAME_TIME)
    public int time;

    /**
     * 1 for team one and 2 for team two; from() uses it as a 1-based index into the score counter.
     */
    @DatabaseField
    public int team;

    /**
     * Score text "home:away" as it stood right after this goal.
     */
    @DatabaseField(columnName = COLUMN_NAME_SCORE_AT_CURRENT_TIME)
    public String scoreAtCurrentTime;

    @DatabaseField(columnName = COLUMN_NAME_SCORER_NAME)
    public String scorerName;

    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    public GoalType type;

    @DatabaseField(columnName = COLUMN_NAME_MATCH_ID)
    public long matchId;

    public static GoalObject from(JSONObject json, int[] counter, long matchId) throws JSONException {
        GoalObject goalObject = new GoalObject();
        goalObject.matchId = matchId;
        goalObject.time = json.getInt("time");
        goalObject.team = json.getInt("team");
        goalObject.scorerName = json.getString("scorer").trim();
        counter[goalObject.team - 1] += 1;
        goalObject.scoreAtCurrentTime = String.format("%d:%d", counter[0], counter[1]);
        goalObject.type = GoalType.getFromKind(json.getString("kind"));
        return goalObject;
    }

    public static GoalObject from(JSONObject json, int[] counter, long matchId, boolean isPenaltyShootOut) throws JSONException {
        return from(json, counter, matchId);
    }

    /**
     * Builds all goal rows for one match in JSON order, regular goals first and shoot-out kicks
     * after them. The match id is read as an int and widened to long. Both the "goals" and "pso"
     * arrays must exist or JSONException is thrown; an empty array adds nothing.
     */
    public static List<GoalObject> getGoalsAndPsoFromJson(JSONObject matchDayObject) throws JSONException {
        long matchId = matchDayObject.getInt("id");
        JSONArray goalsArray = matchDayObject.getJSONArray("goals");

        List<GoalObject> returnList = new LinkedList<>();

        // Shared by both loops so shoot-out kicks continue the score: after a 2:1 game, a kick for
        // team 2 is stored as 2:2.
        int[] counter = new int[]{0, 0};
        for (int i = 0; i < goalsArray.length(); i++) {
            returnList.add(from(goalsArray.getJSONObject(i), counter, matchId));
        }
        JSONArray psoArray = matchDayObject.getJSONArray("pso");
        for (int i = 0; i < psoArray.length(); i++) {
            JSONObject objectAt = psoArray.getJSONObject(i);
            // Writes time -1 and the penalty kind into the caller's JSON object itself, so from()
            // can read a shoot-out entry like a normal goal.
            objectAt.put("time", -1);
            objectAt.put("kind", GoalType.PENALTY.kind);
            returnList.add(from(objectAt, counter, matchId, true));
        }

        return returnList;
    }

    /**
     * Goal kinds as sent in the JSON "kind" field. The renderer reads the stored column back with
     * valueOf, so it expects the constant's name, not its kind string.
     */
    public enum GoalType {

        OWN_GOAL("own-goal"),
        PENALTY("penalty"),
        GOAL("goal");

        private final String kind;

        GoalType(String kind) {
            this.kind = kind;
        }


        /**
         * Maps a JSON kind to a constant; any string other than own-goal or penalty, including
         * "goal", falls back to GOAL.
         */
        public static GoalType getFromKind(String kind) {
            switch (kind) {
                case "own-goal":
                    return OWN_GOAL;
                case "penalty":
                    return PENALTY;

            }
            return GOAL;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public static SectionHeaderRenderable makeRenderable() {
        return new SectionHeaderRenderable() {
            @Override
            public void render(Object o, Cursor cursor) {
                // Compares exact classes, so a subclass of LiveTickerViewHolder is skipped.
                if (o.getClass().equals(LiveTickerOverviewAdapter.LiveTickerViewHolder.class)) {
                    LiveTickerOverviewAdapter.LiveTickerViewHolder viewHolder = (LiveTickerOverviewAdapter.LiveTickerViewHolder) o;
                    // A goal row shows one player and no section title; renderSectionHeader shows
                    // the title again where it is needed.
                    viewHolder.overviewSectionTextView.setVisibility(View.GONE);
                    viewHolder.secondPlayerLinearLayout.setVisibility(View.GONE);

                    GoalType goalType = GoalType.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE)));
                    String playerName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SCORER_NAME));
                    switch (goalType) {
                        case OWN_GOAL:
                            // Own goals and penalties get a suffix after the name; plain goals
                            // keep the name unchanged.
                            playerName = String.format("%s (ET.)", playerName);
                            break;
                        case PENALTY:
                            playerName = String.format("%s (Elfm.)", playerName);
                            break;
                        default:
                            break;
                    }


                    viewHolder.overviewImageView.setVisibility(View.VISIBLE);
                    viewHolder.overviewPlayerNameTextView.setText(playerName);
                    viewHolder.overviewGoalsTextView.setVisibility(View.VISIBLE);

                    int time = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TIME));
                    // Puts an apostrophe before the minute, so 67 becomes '67; shoot-out rows
                    // stored with -1 show "-".
                    String ti = (time != -1) ? String.format(Locale.US, "%s%d", "'", time) : "-";
                    viewHolder.overviewTimeTextView.setText(ti);
                    viewHolder.overviewImageView.setImageResource(R.drawable.pl_icon_liveticker_ball);
                    View teamIdTextView = viewHolder.overviewTeamTextView;
                    // overviewTeamTextView can be null, so it is hidden only when present.
                    if (teamIdTextView != null)
                        teamIdTextView.setVisibility(View.GONE);
                    String scoreAtCurrentTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SCORE_AT_CURRENT_TIME));

                    viewHolder.overviewGoalsTextView.setText(scoreAtCurrentTime);
                    // Set on every bind so a reused holder does not keep an earlier background.
                    viewHolder.wrapperLinearLayout.setBackgroundResource(android.R.color.white);
                }
            }

            @Override
            public void renderSectionHeader(Object o, Cursor cursor, Context context) {
                if (o.getClass().equals(LiveTickerOverviewAdapter.LiveTickerViewHolder.class)) {
                    LiveTickerOverviewAdapter.LiveTickerViewHolder viewHolder = (LiveTickerOverviewAdapter.LiveTickerViewHolder) o;
                    viewHolder.overviewSectionTextView.setText(R.string.goals);

                    viewHolder.overviewSectionTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }
}
