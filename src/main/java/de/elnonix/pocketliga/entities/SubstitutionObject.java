/*
 * Turns the substitutions in a match feed into rows of the substitution table and draws stored
 * rows in the live-ticker list. getSubstFromJson reads the match id and both teams once, then
 * passes each entry of the substitutions array to from. from picks the host or guest team by the
 * entry's team number and copies the minute and the trimmed player names. makeRenderable returns a
 * renderer that reads those rows back from a Cursor by the COLUMN_NAME constants, so the constants
 * link the stored fields to the display code.
 */
package de.elnonix.pocketliga.entities;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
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

@DatabaseTable(tableName = SubstitutionObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = "substitution")
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = "substitution")
public class SubstitutionObject {

  public static final String TABLE_NAME = "substitution";

  /* Internal */
  public static final String COLUMN_NAME_TEAM_FULL_NAME = "team_full_name";
  public static final String COLUMN_NAME_TIME = "time";
  public static final String COLUMN_NAME_PLAYER_IN = "player_in";
  public static final String COLUMN_NAME_PLAYER_OUT = "player_out";

  /**
   * ORMLite generates this key, so a substitution parsed from JSON keeps 0 here until it is
   * stored.
   */
  @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
  public long surrogateId;

  /**
   * Set from the match JSON's "id", so every substitution of one match shares it.
   */
  @DatabaseField(columnName = "match_id")
  public long matchId;

  @DatabaseField(columnName = "team_id")
  public long teamId;

  /**
   * Filled from the team's name field, not its fullName.
   */
  @DatabaseField(columnName = COLUMN_NAME_TEAM_FULL_NAME)
  public String teamFullName;

  /**
   * Match minute as given in the feed; the renderer shows 67 as "'67".
   */
  @DatabaseField(columnName = COLUMN_NAME_TIME)
  public int time;

  @DatabaseField(columnName = COLUMN_NAME_PLAYER_IN)
  public String playerIn;

  @DatabaseField(columnName = COLUMN_NAME_PLAYER_OUT)
  public String playerOut;

  public static List<SubstitutionObject> getSubstFromJson(JSONObject jsonObject) throws JSONException {
    // getInt reads the id as an int, which is then widened to long.
    long matchId = jsonObject.getInt("id");
    // Both teams are parsed once and shared by every substitution built below; team1 is treated as
    // host and team2 as guest.
    TeamObject hostTeam = TeamObject.from(jsonObject.getJSONObject("team1"));
    TeamObject guestTeam = TeamObject.from(jsonObject.getJSONObject("team2"));

    JSONArray subArray = jsonObject.getJSONArray("substitutions");
    // An empty substitutions array gives an empty list.
    List<SubstitutionObject> subs = new ArrayList<>(subArray.length());
    for (int i = 0; i < subArray.length(); i++) {
      JSONObject subJson = subArray.getJSONObject(i);
      subs.add(SubstitutionObject.from(subJson, matchId, hostTeam, guestTeam));
    }
    return subs;
  }

  /**
   * The teams varargs are indexed by the entry's team number, so callers pass host first and guest
   * second.
   */
  public static SubstitutionObject from(JSONObject jsonObject, long matchId, TeamObject... teams)
      throws JSONException {
    // "team" is 1-based: 1 = host, 2 = guest
    TeamObject team = teams[jsonObject.getInt("team") - 1];
    SubstitutionObject subst = new SubstitutionObject();

    subst.time = jsonObject.getInt("time");

    subst.teamId = team.id;
    // The substitution copies the team's id and name, so a later change to that TeamObject does
    // not reach it.
    subst.teamFullName = team.name;

    // Whitespace around player names is trimmed. A missing playerOut or playerIn key makes
    // getString throw a JSONException.
    subst.playerOut = jsonObject.getString("playerOut").trim();
    subst.playerIn = jsonObject.getString("playerIn").trim();
    subst.matchId = matchId;

    return subst;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
  }

  /**
   * Each call returns a new stateless renderer; the rows it draws come from the Cursor it is
   * given.
   */
  public static SectionHeaderRenderable makeRenderable() {
    return new SectionHeaderRenderable() {

      @Override
      public void render(Object holder, Cursor cursor) {
        // Only a holder whose exact class is LiveTickerViewHolder is drawn; a subclass or any
        // other holder is left as it is.
        if (holder.getClass().equals(LiveTickerOverviewAdapter.LiveTickerViewHolder.class)) {
          LiveTickerOverviewAdapter.LiveTickerViewHolder substHolder =
              (LiveTickerOverviewAdapter.LiveTickerViewHolder) holder;

          // Every view this row relies on is set explicitly, so the result does not depend on what
          // the holder showed before.
          substHolder.overviewSectionTextView.setVisibility(View.GONE);

          substHolder.secondPlayerLinearLayout.setVisibility(View.VISIBLE);
          substHolder.overviewImageView.setVisibility(View.VISIBLE);

          // The cursor must hold the player_in, player_out, time and team_full_name columns.
          String playerIn = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PLAYER_IN));
          substHolder.overviewPlayerNameTextView.setText(playerIn);

          String playerOut = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PLAYER_OUT));
          substHolder.overviewPlayerNameTextView2.setText(playerOut);

          substHolder.overviewGoalsTextView.setVisibility(View.GONE);

          int time = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TIME));
          substHolder.overviewTimeTextView.setText(String.format("'%d", time));

          substHolder.overviewImageView.setImageResource(R.drawable.pl_tabellen_aufstieg);
          substHolder.overviewImageView2.setImageResource(R.drawable.pl_tabellen_abstieg);

          // The team view is optional in the holder, so the team name is only shown when that view
          // exists.
          if (substHolder.overviewTeamTextView != null) {
            substHolder.overviewTeamTextView.setVisibility(View.VISIBLE);
            String team = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TEAM_FULL_NAME));
            substHolder.overviewTeamTextView.setText(team);
          }

          substHolder.wrapperLinearLayout.setBackgroundResource(android.R.color.white);
        }
      }

      @Override
      public void renderSectionHeader(Object holder, Cursor cur, Context context) {
        // The section header uses the same exact-class check as render and shows the substitutions
        // title.
        if (holder.getClass().equals(LiveTickerOverviewAdapter.LiveTickerViewHolder.class)) {
          LiveTickerOverviewAdapter.LiveTickerViewHolder substHolder =
              (LiveTickerOverviewAdapter.LiveTickerViewHolder) holder;
          substHolder.overviewSectionTextView.setText(R.string.substitutions);
          substHolder.overviewSectionTextView.setVisibility(View.VISIBLE);
        }
      }
    };
  }
}
