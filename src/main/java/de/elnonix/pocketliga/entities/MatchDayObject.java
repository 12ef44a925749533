/*
 * Holds one match row in the sport_match table and builds it from two JSON shapes: calendar
 * entries, which parseMatchDayObject reads in bulk through fromCalendar, and a single detailed
 * match, which fromMatch reads. Only fromMatch fills the referee, goals, phrases, cards,
 * substitutions and lineup. Those fields carry no DatabaseField, so ORMLite stores none of them
 * with the row. team1 and team2 are foreign references: they are stored as ids and loaded again
 * when a match is read. Each parser maps the feed's status to MatchDayStatus in its own way.
 */
package de.elnonix.pocketliga.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( {"unused"})
@DatabaseTable(tableName = MatchDayObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = MatchDayObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = MatchDayObject.TABLE_NAME)
public class MatchDayObject {

    // These names are used by the annotations below and can be used by queries, so the SQL column
    // names are defined once.
    public static final String TABLE_NAME = "sport_match";
    public static final String COLUMN_NAME_GMD = "gmd";
    public static final String COLUMN_NAME_ROUND = "round";
    public static final String COLUMN_NAME_DAY = "day";
    public static final String COLUMN_NAME_RESULT = "result";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_COMPETITION_ID = "competition_id";
    public static final String COLUMN_NAME_STADIUM_ID = "stadium_id";
    public static final String COLUMN_NAME_STADIUM_NAME = "stadium_name";
    public static final String COLUMN_NAME_TEAM1_ID = "team1_id";
    public static final String COLUMN_NAME_TEAM2_ID = "team2_id";
    public static final String COLUMN_NAME_STATUS = "match_status";

    // constant field names within ormlite:
    // Match day specific:
    @DatabaseField(columnName = "_id", id = true)
    public long id;
    // The JSON date value is copied unchanged by both parsers, so its unit is whatever the feed
    // sends.
    @DatabaseField(columnName = COLUMN_NAME_DATE)
    public long date;
    @DatabaseField(columnName = COLUMN_NAME_COMPETITION_ID)
    public long competitionId;
    @DatabaseField(columnName = COLUMN_NAME_DAY)
    public int day;
    @DatabaseField(columnName = COLUMN_NAME_GMD)
    public int groupmatchday;
    @DatabaseField(columnName = COLUMN_NAME_ROUND)
    public String round;
    // fromCalendar takes element 2 of the "token" array, while fromMatch takes token.score.
    @DatabaseField(columnName = COLUMN_NAME_RESULT)
    public String matchResult; // current token string
    // Only fromMatch sets this: "" when there is no halfTimeScore, otherwise "team1:team2". After
    // fromCalendar it stays null.
    @DatabaseField(columnName = "half_time_result")
    public String halfTimeResult;
    @DatabaseField(columnName = COLUMN_NAME_STATUS)
    public MatchDayStatus status;

    // nested:
    // venue
    @DatabaseField(columnName = COLUMN_NAME_STADIUM_ID)
    public int stadiumId;
    // fromCalendar sets stadiumId 0 and an empty name when the venue is missing. fromMatch sets
    // neither, so they stay 0 and null.
    @DatabaseField(columnName = COLUMN_NAME_STADIUM_NAME)
    public String stadiumName;
    // teams
    @DatabaseField(columnName = COLUMN_NAME_TEAM1_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false)
    public TeamObject team1;
    // canBeNull is false, so a match row needs both teams. foreignAutoRefresh loads the full
    // TeamObject whenever the match is read.
    @DatabaseField(columnName = COLUMN_NAME_TEAM2_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false)
    public TeamObject team2;

    // external entities:
    public RefereeObject referee;
    // goals, cards and substitutions stay null unless fromMatch runs. The referee also stays null
    // when the match JSON has no "referee".
    public List<GoalObject> goals;
    // phrases and lineup start as empty lists, so after fromCalendar they can be iterated without
    // a null check.
    public List<PhraseObject> phrases = Collections.emptyList();
    public List<LineUpObject> lineup = Collections.emptyList();
    public List<CardObject> cards;
    public List<SubstitutionObject> substitutions;

    // Both parsers map any state they don't recognise to RUNNING.
    public enum MatchDayStatus {
        NOT_STARTED, 
        ENDED, 
        RUNNING
    }

    // ORMLite needs a no-argument constructor to create instances when it reads rows.
    public MatchDayObject() {
    }

    // getLong and getString throw JSONException for missing required keys, so a partial entry
    // aborts parsing. competitionId is the only metadata value that falls back to 0.
    public static MatchDayObject fromCalendar(JSONObject matchJson) throws JSONException {

        MatchDayObject matchday = new MatchDayObject();

        matchday.id = matchJson.getLong("livetickerMatchId");

        JSONObject metaData = matchJson.getJSONObject("metadata");
        
        long competitionId = metaData.optLong("competitionId", 0);
        matchday.competitionId = competitionId;
        // The token array must have at least three elements, otherwise a JSONException is thrown.
        matchday.matchResult = matchJson.getJSONArray("token").getString(2);
        
        // Any exception in this block, such as a missing venue or a missing name after the key was
        // read, resets both fields. The result is always either a full venue or stadiumId 0 with
        // "".
        try {
            JSONObject venue = matchJson.getJSONObject("venue");
            if (venue != null) {
                matchday.stadiumId = venue.getInt("key");
                matchday.stadiumName = venue.getString("name");
            }
        } catch (Exception e) { // may happen if no venue set
            matchday.stadiumId = 0;
            matchday.stadiumName = "";
        }

        matchday.date = metaData.getLong("date");
        matchday.groupmatchday = metaData.getInt("groupmatchday");
        matchday.day = metaData.getInt("day");
        matchday.round = metaData.getString("round");

        // StringUtils.equals is null-safe. "pre-event" gives NOT_STARTED, "post-event" gives
        // ENDED, and any other value, including "", gives RUNNING.
        String statusString = metaData.getString("status");
        if (StringUtils.equals("pre-event", statusString)) {
            matchday.status = MatchDayStatus.NOT_STARTED;
        } else if (StringUtils.equals("post-event", statusString)) {
            matchday.status = MatchDayStatus.ENDED;
        } else {
            matchday.status = MatchDayStatus.RUNNING;
        }

        // teams:
        JSONArray teams = matchJson.getJSONArray("teams");
        // The teams array needs at least two entries: index 0 becomes team1 and index 1 becomes
        // team2.
        matchday.team1 = TeamObject.from(teams.getJSONObject(0));
        matchday.team2 = TeamObject.from(teams.getJSONObject(1));

        return matchday;
    }

    // Everything is read from the "data" object. The same object is handed to each child parser,
    // and those parsers read their own keys from it.
    public static MatchDayObject fromMatch(JSONObject matchJson) throws JSONException {

        MatchDayObject matchday = new MatchDayObject();

        JSONObject metaData = matchJson.getJSONObject("data");
        matchday.id = metaData.getLong("id");
        matchday.date = metaData.getJSONObject("date").getLong("value");
        matchday.competitionId = metaData.getLong("competitionId");
        // The feed sends day and groupmatchday as strings. A non-numeric value throws
        // NumberFormatException, which is unchecked and not a JSONException.
        matchday.day = Integer.valueOf(metaData.getString("day"));
        matchday.groupmatchday = Integer.valueOf(metaData.getString("groupmatchday"));
        matchday.round = metaData.getString("round");
        matchday.matchResult = metaData.getJSONObject("token").getString("score");
        matchday.halfTimeResult = "";
        if (metaData.has("halfTimeScore")) {
            JSONObject halfTimeScoreJson = metaData.getJSONObject("halfTimeScore");
            // For example, team1 1 and team2 0 produce "1:0".
            final String format = "%d:%d";
            matchday.halfTimeResult = String.format(format, 
                halfTimeScoreJson.getInt("team1"), halfTimeScoreJson.getInt("team2"));
        }
        
        matchday.team1 = TeamObject.from(metaData.getJSONObject("team1"));
        matchday.team2 = TeamObject.from(metaData.getJSONObject("team2"));

        if (metaData.has("referee")) {
            // The match id is passed in so the referee row can be linked to this match.
            matchday.referee = RefereeObject.from(metaData.getJSONObject("referee"), metaData.getLong("id"));
        }
        matchday.goals = GoalObject.getGoalsAndPsoFromJson(metaData);
        matchday.phrases = PhraseObject.getPhrasesFromJson(metaData);
        matchday.cards = CardObject.getCardsFromJson(metaData);
        matchday.substitutions = SubstitutionObject.getSubstFromJson(metaData);
        matchday.lineup = LineUpObject.getLineUpsFromJson(metaData);

        int statusCode = metaData.getJSONObject("status").getInt("code");
        // Code 0 maps to NOT_STARTED and 100 to ENDED. Every other code, 6 included, falls through
        // to RUNNING.
        switch (statusCode) {
            case 0:
                matchday.status = MatchDayStatus.NOT_STARTED;
                break;
            case 100: // ended
                matchday.status = MatchDayStatus.ENDED;
                break;
            case 6:
            default:
                matchday.status = MatchDayStatus.RUNNING;
        }
        
        return matchday;
    }

    /**
     * Parses the given JSONObject and returns it as List<MatchDayObject>
     *
     * @param jsonObject response containing a "data" array of matches
     *
     * @return List<MatchDayObject> with parsed entries from JSONObject
     */
    public static List<MatchDayObject> parseMatchDayObject(JSONObject jsonObject) throws JSONException {
        // A null response yields an immutable empty list instead of an exception. A missing "data"
        // array still throws.
        if (jsonObject == null) {
            return Collections.emptyList();
        }
        JSONArray matches = jsonObject.getJSONArray("data");
        // Arrays.asList wraps this array, so the returned list has a fixed size: set works, but
        // add and remove throw UnsupportedOperationException.
        MatchDayObject[] matchdays = new MatchDayObject[matches.length()];

        for (int i = 0; i < matches.length(); i++) {
            // Each entry goes through fromCalendar, so a single malformed entry aborts the whole
            // list with a JSONException.
            matchdays[i] = fromCalendar(matches.getJSONObject(i));
        }

        return Arrays.asList(matchdays);
    }

    @Override
    public String toString() {
        // The reflection output lists every field, including the nested entity lists, one per
        // line.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }


}
