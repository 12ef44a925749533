package de.elnonix.pocketliga.classes;

import android.database.Cursor;
import android.provider.BaseColumns;

import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.io.Serializable;

/**
 * The launch data of the team screen: the team's id, name and logo, read from a list row.
 */
public class TeamData implements Serializable {

  public final long teamId;

  public final String teamName;

  public final String teamLogoLocation;

  private TeamData(final long aTeamId, final String aTeamName, final String aTeamLogoLocation) {
    teamId = aTeamId;
    teamName = aTeamName;
    teamLogoLocation = aTeamLogoLocation;
  }

  /**
   * Reads a chart row joined with its team row. Both rows have an _id, the chart's first, so the
   * id is taken from the chart's team_id column.
   */
  public static TeamData fromChartCursor(final Cursor cursor) {
    return from(cursor, ChartObject.COLUMN_NAME_TEAM_ID);
  }

  /**
   * Reads a row of the team table.
   */
  public static TeamData fromTeamListCursor(final Cursor cursor) {
    return from(cursor, BaseColumns._ID);
  }

  /**
   * Null when there is no row, or when the row is an ad row, whose columns all hold -1.
   */
  private static TeamData from(final Cursor cursor, final String idColumn) {
    if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
      return null;
    }
    final long teamId = cursor.getLong(cursor.getColumnIndexOrThrow(idColumn));
    if (teamId < 0) {
      return null;
    }
    return new TeamData(teamId,
        cursor.getString(cursor.getColumnIndexOrThrow(TeamObject.COLUMN_NAME_TEAM_NAME)),
        cursor.getString(cursor.getColumnIndexOrThrow(TeamObject.COLUMN_NAME_IMAGE_URL)));
  }
}
