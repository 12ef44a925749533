/*
 * Turns a tournament ranking response into one flat array of table rows, one ChartObject per team
 * row across all groups. from walks data.sport.category.tournament and normalises "ranking" into a
 * list of containers, where a single object becomes a one-element list. It then hands each
 * container's rows to populateRowList. That method builds each row through
 * ChartObjectDeserializer.fromSingle and then colours the rows from the tournament's roundmarker
 * ranges. deserialize is the Gson entry point and fixes the chart type to TOTAL, while from takes
 * the type as a parameter.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.elnonix.pocketliga.entities.ChartObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartObjectArrayDeserializer implements JsonDeserializer<ChartObject[]> {

    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger LOG = LoggerFactory
            .getLogger(ChartObjectArrayDeserializer.class.getSimpleName());

    ///////////////////////////////////////////////////////////////////////////
    // Class methods
    ///////////////////////////////////////////////////////////////////////////

    private static int determineMaxSizeForContainer(JsonArray containerList) {
        // An empty list gives 0. The capacity assumes every container has as many rows as
        // the first, e.g. 3 groups of 4 rows give 12. It only presizes the list, so groups of
        // uneven size still load fully.
        int amountContainer = containerList.size();
        if (amountContainer == 0) {
            return 0;
        }
        int amountTeamsPerContainer = containerList.get(0).getAsJsonObject().getAsJsonArray("rows")
                .size();
        return amountContainer * amountTeamsPerContainer;
    }

    public static ChartObject[] from(JsonObject sportObject, ChartObject.ChartType chartType) {
        // Each step must exist: Gson's getAsJsonObject gives null for an absent key, and the next
        // call in the chain then throws a NullPointerException.
        JsonObject tournamentObject = sportObject.getAsJsonObject("data").getAsJsonObject("sport")
                .getAsJsonObject("category").getAsJsonObject("tournament");
        // The tournament id is copied into every row as its leagueId.
        long leagueId = tournamentObject.getAsJsonPrimitive("id").getAsLong();

        JsonArray containerList;

        JsonElement containerElement = tournamentObject.get("ranking");
        // A JSON null or primitive "ranking" matches neither branch and yields an empty array.
        if (containerElement.isJsonArray()) {
            containerList = containerElement.getAsJsonArray();
        } else if (containerElement.isJsonObject()) {
            JsonObject containerObject = containerElement.getAsJsonObject();
            // A lone ranking object carries no group name, but the loop reads "name" from every
            // container, so it is set here. This also changes the parsed tree in place.
            containerObject.addProperty("name", "Spieltag");
            containerList = new JsonArray();
            containerList.add(containerObject);
        } else {
            return new ChartObject[0];
        }

        List<ChartObject> resultList = new ArrayList<>(determineMaxSizeForContainer(containerList));

        // Gson gives null when "roundmarker" is absent, and populateRowList skips colouring in
        // that case.
        final JsonArray roundmarkerJsonArray = tournamentObject.getAsJsonArray("roundmarker");

        // Iterate over ranking containers
        for (int i = 0; i < containerList.size(); i++) {
            JsonObject containerObject = containerList.get(i).getAsJsonObject();
            JsonArray rowJsonArray = containerObject.getAsJsonArray("rows");
            // Every container in an array ranking must have a "name"; only the single-object form
            // gets one filled in.
            String containerHeaderTitle = containerList.get(i).getAsJsonObject().get("name").getAsString();

            // Each group gets its own list, so round-marker positions index rows within that
            // group, not the flat result.
            ArrayList<ChartObject> chartObjectList = new ArrayList<>(rowJsonArray.size());
            // Passing the group count lets a row show a group header only when the ranking has
            // more than one group.
            populateRowList(chartObjectList, rowJsonArray, chartType, leagueId, roundmarkerJsonArray, containerHeaderTitle, containerList.size());
            resultList.addAll(chartObjectList);
        }

        return resultList.toArray(new ChartObject[resultList.size()]);
    }

    /**
     * Rows keep JSON order, and the index j becomes the row's sort value inside its group. Only
     * row 0 gets showGroupHeader, and only when there is more than one group. Round markers use
     * 1-based inclusive bounds: from=1, to=4 colours indexes 0 to 3. A marker reaching past the
     * group's last row colours only the rows that exist. A later marker overwrites the colour of
     * an earlier overlapping one.
     */
    private static void populateRowList(List<ChartObject> resultList, JsonArray rowJsonArray, ChartObject.ChartType chartType, long leagueId, final JsonArray roundmarkerList, String containerHeaderTitle, int containerListSize) {
        for (int j = 0; j < rowJsonArray.size(); j++) {
            JsonObject rowObj = rowJsonArray.get(j).getAsJsonObject();
            resultList.add(ChartObjectDeserializer.fromSingle(rowObj, chartType, leagueId, j,
                    containerHeaderTitle, (containerListSize > 1) && (j == 0)));
        }

        if (roundmarkerList != null) {
            for (int roundMarkerCount = 0; roundMarkerCount < roundmarkerList.size(); roundMarkerCount++) {
                JsonObject currentMarker = roundmarkerList.get(roundMarkerCount).getAsJsonObject();
                int currentRoundMarkerFrom = currentMarker.get("from").getAsInt() - 1;
                int currentRoundMarkerTo = currentMarker.get("to").getAsInt() - 1;

                // apply colorId of the round marker to the teams of the round marker
                for (int h = currentRoundMarkerFrom; h <= currentRoundMarkerTo; h++) {
                    // Prevent index out of bounds
                    if (h < resultList.size()) {
                        // Rows are already built, so the colour goes straight into the object's
                        // colorId field.
                        resultList.get(h).colorId = currentMarker.get("colorId").getAsInt();
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public ChartObject[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson-driven parsing always yields the TOTAL table.
        return from(json.getAsJsonObject(), ChartObject.ChartType.TOTAL);
    }
}
