/*
 * Parses a league's top-scorer list into rows of the topscorer table, one per team entry and its
 * first player. from builds each row from a TeamObject and a PlayerObject parsed out of the same
 * entry, and adds the points total and the competition id. The two list parsers walk the "data"
 * array in order and give each row its position in the list and a shared rank for equal points.
 * The player and team objects stay attached in memory and are not stored.
 */
package de.elnonix.pocketliga.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = TopScorerObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = "topscorer")
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = "topscorer")
public class TopScorerObject {

  public static final String TABLE_NAME = "topscorer";

  /* Internal */
  public static final String COLUMN_NAME_PLAYER_ID = "player_id";
  public static final String COLUMN_NAME_TEAM_ID = "team_id";
  public static final String COLUMN_NAME_URL = "player_url";
  public static final String COLUMN_NAME_POINTS_TOTAL = "points_total";
  public static final String COLUMN_NAME_RANK = "rank";
  /**
   * The stored column is named league_id, while the field and constant say competition.
   */
  public static final String COLUMN_NAME_COMPETITION_ID = "league_id";

  /** Surrogate auto generated * Primary key for persistent storage */
  @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
  public long surrogateId;

  // ===========================================================================
  // Direct members mapped to json
  // ===========================================================================
  @DatabaseField(columnName = COLUMN_NAME_PLAYER_ID)
  public long playerId;

  @DatabaseField(columnName = COLUMN_NAME_TEAM_ID)
  public long teamId;

  @DatabaseField(columnName = COLUMN_NAME_URL)
  public String imageUrl;

  @DatabaseField(columnName = COLUMN_NAME_POINTS_TOTAL)
  public int pointsTotal;

  @DatabaseField(columnName = COLUMN_NAME_RANK)
  public int rank;

  // ===========================================================================
  // League data
  // ===========================================================================
  @DatabaseField(columnName = COLUMN_NAME_COMPETITION_ID)
  public long competitionId;

  /**
   * 1-based position in the parsed array, kept apart from rank so that tied scorers still have a
   * fixed order.
   */
  @DatabaseField
  public int sort;

  // ===========================================================================
  // Convenience member objects
  // ===========================================================================
  public PlayerObject playerObject;

  public TeamObject teamObject;


  /**
   * ORMLite needs this no-argument constructor to create rows read from the table.
   */
  public TopScorerObject() {
    super();
  }

  /**
   * Both arguments are dereferenced, so neither may be null.
   */
  public TopScorerObject(PlayerObject playerObject, TeamObject teamObject) {
    super();
    this.playerObject = playerObject;
    this.playerId = playerObject.id;
    this.teamObject = teamObject;
    this.teamId = teamObject.id;
    this.imageUrl = playerObject.imageUrlLarge;
  }

  /**
   * The same entry serves as team JSON, so it must contain the teamMetadata that TeamObject.from
   * reads.
   */
  public static TopScorerObject from(JSONObject topScoreJ, long competitionId) throws JSONException {
    // Parse Team
    TeamObject team = TeamObject.from(topScoreJ);

    // Parse Player
    JSONArray playersArrayJ = topScoreJ.getJSONArray("players");
    // Only the first player of the entry is used; an empty players array throws a JSONException.
    JSONObject playerJ = playersArrayJ.getJSONObject(0);

    PlayerObject player = PlayerObject.from(playerJ.getJSONObject("playerMetadata"));

    TopScorerObject topScorer = new TopScorerObject(player, team);

    // Parse topscore values
    topScorer.pointsTotal = playerJ.getJSONObject("playerStats")
        .getJSONObject("outcomeTotals")
        .getInt("pointsTotal");

    // Left at 0 by the constructor, so it must be set here.
    topScorer.competitionId = competitionId;
    // This replaces the imageUrlLarge value set in the constructor with the player's imageUrl.
    topScorer.imageUrl = player.imageUrl;
    return topScorer;
  }

  /**
   * Builds the list in array order with ranks for equal points, and throws if any entry fails to
   * parse.
   */
  public static List<TopScorerObject> parseTopScorerJSON(JSONObject jsonObject,
      long competitionId)
      throws JSONException {

    JSONArray topScorersArrayJ = jsonObject.getJSONArray("data");

    // Parse all topScorers; equal point totals share the rank of the first of them
    List<TopScorerObject> topScorerList = new ArrayList<>(topScorersArrayJ.length());
    // Starting at -1 means the first entry always opens a new rank, so it is ranked 1.
    int lastRank = 1;
    int lastPointTotal = -1;
    for (int i = 0; i < topScorersArrayJ.length(); i++) {

      JSONObject topScoreJ = topScorersArrayJ.getJSONObject(i);

      TopScorerObject topScorer = TopScorerObject.from(topScoreJ, competitionId);

      // Ties are found only between neighbouring entries, so the ranks depend on the array already
      // being ordered by points. For totals 10, 8, 8, 5 the ranks are 1, 2, 2, 4 and the sort
      // values are 1, 2, 3, 4.
      if (topScorer.pointsTotal != lastPointTotal) {
        lastRank = i + 1;
        lastPointTotal = topScorer.pointsTotal;
        topScorer.rank = lastRank;
      } else {
        topScorer.rank = lastRank;
      }
      topScorer.sort = i + 1;

      topScorerList.add(topScorer);
    }

    return topScorerList;
  }

  /**
   * Builds its list exactly as parseTopScorerJSON does, with the same rank and sort values.
   */
  public static List<TopScorerObject> parseTopScorerJSONToTriplet(JSONObject jsonObject,
      long competitionId)
      throws JSONException {

    JSONArray topScorersArrayJ = jsonObject.getJSONArray("data");

    // Parse all topScorers; equal point totals share the rank of the first of them
    List<TopScorerObject> topScorerList = new ArrayList<>(topScorersArrayJ.length());
    int lastRank = 1;
    int lastPointTotal = -1;

    for (int i = 0; i < topScorersArrayJ.length(); i++) {

      JSONObject topScoreJ = topScorersArrayJ.getJSONObject(i);

      TopScorerObject topScorer = TopScorerObject.from(topScoreJ, competitionId);

      if (topScorer.pointsTotal != lastPointTotal) {
        lastRank = i + 1;
        lastPointTotal = topScorer.pointsTotal;
        topScorer.rank = lastRank;
      } else {
        topScorer.rank = lastRank;
      }
      topScorer.sort = i + 1;

      topScorerList.add(topScorer);
    }

    return topScorerList;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
  }
}
