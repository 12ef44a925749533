/*
 * Builds one ChartObject from a single ranking row. fromSingle puts league, type, sort and
 * group-header values on a builder. enrichWithTeamData then turns the row's teamMetadata into a
 * TeamObject through TeamObjectDeserializer, and enrichWithChartData copies the totals from the
 * row's "columns" object. enrichWithTeamData is public and is also used by the eternal-table
 * deserializer.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonObject;

import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartObjectDeserializer {
    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    private static final Logger LOG = LoggerFactory
            .getLogger(ChartObjectDeserializer.class.getSimpleName());
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy - HH:mm", Locale.US);

    ///////////////////////////////////////////////////////////////////////////
    // Class methods
    ///////////////////////////////////////////////////////////////////////////

    private static void enrichWithChartData(ChartObject.Builder chartObjectBuilder,
                                            JsonObject rowJsonObject) {
        // All eight column keys are required. A missing one gives null from get() and a
        // NullPointerException on the following getAs call.
        JsonObject columnsJsonObject = rowJsonObject.getAsJsonObject("columns");
        int positionTotal = columnsJsonObject.get("positionTotal").getAsInt();
        int pointsTotal = columnsJsonObject.get("pointsTotal").getAsInt();
        int goalDiffTotal = columnsJsonObject.get("goalDiffTotal").getAsInt();
        int goalsForTotal = columnsJsonObject.get("goalsForTotal").getAsInt();
        // Rows from this path always show their position. goalsTotal is kept as text, while the
        // other columns are read as ints.
        chartObjectBuilder
                .position(positionTotal)
                .showPosition(true)
                .goalsDiff(goalDiffTotal)
                .goalsForTotal(goalsForTotal)
                .points(pointsTotal)
                .matchesTotal(columnsJsonObject.get("matchesTotal").getAsInt())
                .goalsTotal(columnsJsonObject.get("goalsTotal").getAsString())
                .changeTotal(columnsJsonObject.get("changeTotal").getAsInt());
    }

    public static void enrichWithTeamData(ChartObject.Builder chartObjectBuilder,
                                          JsonObject rowJsonObject) {
        // The caller passes the teamMetadata object, not the whole row.
        TeamObject teamObject = TeamObjectDeserializer.from(rowJsonObject);
        chartObjectBuilder.team(teamObject);
    }


    /**
     * rowPositionInGroup becomes the sort value, and type is stored by its index. The row must
     * contain "teamMetadata" and "columns".
     */
    public static ChartObject fromSingle(JsonObject rowJsonObject, ChartObject.ChartType type,
                                          long leagueId, int rowPositionInGroup, String groupHeader, boolean showGroupHeader) {
        JsonObject teamMetadataJsonObject = rowJsonObject.getAsJsonObject("teamMetadata");
        ChartObject.Builder chartBuilder = new ChartObject.Builder()
                .leagueId(leagueId)
                .type(type.index)
                .sort(rowPositionInGroup)
                .groupHeader(groupHeader)
                .showGroupHeader(showGroupHeader);
        enrichWithTeamData(chartBuilder, teamMetadataJsonObject);
        enrichWithChartData(chartBuilder, rowJsonObject);
        return chartBuilder.build();
    }
}
