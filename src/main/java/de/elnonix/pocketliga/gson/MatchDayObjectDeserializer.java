/*
 * Turns one match JSON object into a MatchDayObject. matchDayObjectFrom copies scalar fields from
 * the top level and from its "metadata" object, and maps the status text onto the match status
 * enum. deserialize calls it and then fills both teams by handing the first two "teams" elements
 * back to the Gson context as TeamObject. matchDayObjectFrom is public and fills everything except
 * the teams.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

public class MatchDayObjectDeserializer implements JsonDeserializer<MatchDayObject> {

    public static MatchDayObject matchDayObjectFrom(JsonObject matchDayJsonObject) {
        MatchDayObject matchDayObject = new MatchDayObject();
        matchDayObject.id = matchDayJsonObject.get("livetickerMatchId").getAsLong();

        JsonObject md = matchDayJsonObject.get("metadata").getAsJsonObject();

        matchDayObject.competitionId = md.get("competitionId").getAsLong();
        // The result is the third entry (index 2) of the "token" array, so that array needs at
        // least three elements.
        matchDayObject.matchResult = matchDayJsonObject.get("token").getAsJsonArray().get(2).getAsString();
        // Any failure here falls back to stadium 0 and an empty name. This covers an absent
        // "venue" (get gives null) and missing key or name fields.
        try {
            JsonObject venueObject = matchDayJsonObject.get("venue").getAsJsonObject();

            if (venueObject != null) {
                matchDayObject.stadiumId = venueObject.get("key").getAsInt();
                matchDayObject.stadiumName = venueObject.get("name").getAsString();
            }
        } catch (Exception e) {
            matchDayObject.stadiumId = (0);
            matchDayObject.stadiumName = ("");
        }
        matchDayObject.date = md.get("date").getAsLong();
        matchDayObject.groupmatchday = md.get("groupmatchday").getAsInt();
        matchDayObject.day = md.get("day").getAsInt();

        matchDayObject.round = md.get("round").getAsString();
        String matchDayStatusString = md.get("status").getAsString();

        // "pre-event" maps to NOT_STARTED and "post-event" to ENDED. Every other status text is
        // treated as RUNNING.
        matchDayObject.status = StringUtils.equals("pre-event", matchDayStatusString) ?
                MatchDayObject.MatchDayStatus.NOT_STARTED :
                (StringUtils.equals("post-event", matchDayStatusString) ?
                        MatchDayObject.MatchDayStatus.ENDED : MatchDayObject.MatchDayStatus.RUNNING);

        return matchDayObject;
    }

    @Override
    public MatchDayObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject matchDayJsonObject = json.getAsJsonObject();
        MatchDayObject matchDayObject = matchDayObjectFrom(matchDayJsonObject);

        JsonArray teamsJsonArray = matchDayJsonObject.getAsJsonArray("teams");

        // Only elements 0 and 1 are read; fewer than two teams throws an
        // IndexOutOfBoundsException, and extra entries are ignored.
        TeamObject team1 = context.deserialize(teamsJsonArray.get(0), new TypeToken<TeamObject>() {
        }.getType());
        TeamObject team2 = context.deserialize(teamsJsonArray.get(1), new TypeToken<TeamObject>() {
        }.getType());
        matchDayObject.team1 = team1;
        matchDayObject.team2 = team2;

        return matchDayObject;
    }
}
