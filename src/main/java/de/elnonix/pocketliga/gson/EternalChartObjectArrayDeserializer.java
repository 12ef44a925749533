/*
 * Deserializes an all-time table from a top-level "data" array whose elements each carry
 * teamMetadata and teamStats. Each row goes through fromSingle, which reuses
 * ChartObjectDeserializer's team parsing and adds its own stats mapping. A row that fails with
 * JsonParseException is logged and replaced by a ChartObject built from builder defaults, so the
 * result always has as many entries as the input array. No league id or group header is set on
 * these rows.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.utils.DeserializationUtils;

import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EternalChartObjectArrayDeserializer implements JsonDeserializer<ChartObject[]> {
    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger LOG = LoggerFactory
            .getLogger(EternalChartObjectArrayDeserializer.class.getSimpleName());

    ///////////////////////////////////////////////////////////////////////////
    // Class methods
    ///////////////////////////////////////////////////////////////////////////

    private static void enrichWithEternalChartData(ChartObject.Builder builder,
                                                   JsonObject dataRow) {

        // teamStats must be present; only JsonParseException from the lookups below is caught per
        // row.
        JsonObject teamStats = dataRow.getAsJsonObject("teamStats");

        // The rank sits nested as teamStats.rank.value. It is used for both position and sort, so
        // the display order follows rank rather than array order.
        final int rank = DeserializationUtils.getOrThrow(
                DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(teamStats, "rank")),
                "value").getAsInt();

        builder.position(rank)
                .sort(rank)
                .showPosition(true)
                .matchesTotal(DeserializationUtils.getOrThrow(teamStats, "eventsPlayed").getAsInt());

        JsonObject outcomesTotal = teamStats.getAsJsonObject("outcomeTotals");

        // The builder's goal fields are filled from point fields. pointsTotal feeds both the text
        // goalsTotal and the numeric points, pointsFor feeds goalsForTotal, and pointsAgainst
        // feeds goalsDiff. changeTotal has no source here and is fixed at 0. outcomeTotals must
        // exist, because getAsJsonObject gives null otherwise.
        builder.goalsTotal(DeserializationUtils.getOrThrow(outcomesTotal, "pointsTotal").getAsString())
                .goalsForTotal(DeserializationUtils.getOrThrow(outcomesTotal, "pointsFor").getAsInt())
                .goalsDiff(DeserializationUtils.getOrThrow(outcomesTotal, "pointsAgainst").getAsInt())
                .points(DeserializationUtils.getOrThrow(outcomesTotal, "pointsTotal").getAsInt())
                .changeTotal(0);
    }

    /**
     * Only the type is preset. sort comes from the rank during enrichment.
     */
    private static ChartObject fromSingle(JsonObject dataRow) {
        ChartObject.Builder rowBuilder = new ChartObject.Builder()
                .type(ChartObject.ChartType.ETERNAL.index);

        ChartObjectDeserializer.enrichWithTeamData(rowBuilder, dataRow.getAsJsonObject("teamMetadata"));
        enrichWithEternalChartData(rowBuilder, dataRow);
        return rowBuilder.build();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public ChartObject[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Unpack top level
        JsonArray rowsArray = json.getAsJsonObject().getAsJsonArray("data");

        // The array is sized to the input, and the loop fills every slot, either with a parsed row
        // or with a placeholder.
        ChartObject[] chartObjectsArr = new ChartObject[rowsArray.size()];
        ChartObject tempChartObject;

        for (int i = 0; i < rowsArray.size(); i++) {
            try {
                tempChartObject = fromSingle(rowsArray.get(i).getAsJsonObject());
            }
            catch (JsonParseException e) {
                LOG.warn("JsonParseException occured. Please check your eternal chart json data.");
                // The placeholder keeps only builder defaults, so it has no team and no stats.
                tempChartObject = new ChartObject.Builder().build();
            }

            chartObjectsArr[i] = tempChartObject;
        }

        return chartObjectsArr;
    }
}
