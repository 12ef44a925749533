/*
 * Holds a team's names, founding date, colours, links and image, and maps them to the team table.
 * Instances are built through the nested Builder, whose defaults are 0 for the id and an empty
 * string for every text field. The deprecated from reads a feed entry's teamMetadata into a
 * Builder, and getTeamsFromJson applies from to each element of a "data" array. Other entity
 * parsers call from to get a team from their own JSON.
 */
package de.elnonix.pocketliga.entities;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.classes.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Datenstruktur für ein Team.
 */
@DatabaseTable(tableName = TeamObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = "team")
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = "team")
public class TeamObject implements Serializable {

  private static final long serialVersionUID = -989834868233465753L;

  private static final Logger LOG = LoggerFactory.getLogger(TeamObject.class.getSimpleName());

  public static final String TABLE_NAME = "team";

  /* Internal */
  public static final String COLUMN_NAME_TEAM_NAME = "name";
  public static final String COLUMN_NAME_NICK_NAME = "nick_name";
  public static final String COLUMN_NAME_MICRO_NAME = "micro_name";
  public static final String COLUMN_NAME_IMAGE_URL = "large_image";

  /**
   * The id comes from the feed's key and is not generated, so the same team parses to the same id
   * each time.
   */
  @DatabaseField(columnName = BaseColumns._ID, id = true)
  public long id;

  @DatabaseField(columnName = COLUMN_NAME_TEAM_NAME)
  public String name;

  @DatabaseField(columnName = "full_name")
  public String fullName;

  @DatabaseField(columnName = COLUMN_NAME_NICK_NAME)
  public String nickName;

  @DatabaseField(columnName = COLUMN_NAME_MICRO_NAME)
  public String microName;

  /**
   * Stored as text already formatted with DATE_FORMATTER, not as a date value.
   */
  @DatabaseField
  public String founded;

  @DatabaseField
  public String colors;

  @DatabaseField(columnName = "homepage")
  public String homepageUrl;

  @DatabaseField(columnName = "wikipedia")
  public String wikipediaUrl;

  @DatabaseField(columnName = COLUMN_NAME_IMAGE_URL)
  public String largeImageUrl;

  /**
   * Formats an epoch-millisecond time as day.month.year in the default time zone. In UTC, 0 gives
   * "01.01.1970".
   */
  private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy");

  /**
   * Constructor for ORMLite
   */
  private TeamObject() {
    // Copies the defaults of a fresh Builder, so an instance created without arguments starts with
    // id 0 and empty strings rather than nulls.
    Builder b = new TeamObject.Builder();
    this.id = b.id;
    this.name = b.name;
    this.fullName = b.fullName;
    this.nickName = b.nickName;
    this.microName = b.microName;
    this.founded = b.founded;
    this.colors = b.colors;
    this.homepageUrl = b.homepageUrl;
    this.wikipediaUrl = b.wikipediaUrl;
    this.largeImageUrl = b.largeImageUrl;
  }

  /**
   * The only path to a populated instance; Builder.build passes itself in and each field is copied
   * once.
   */
  private TeamObject(Builder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.fullName = builder.fullName;
    this.nickName = builder.nickName;
    this.microName = builder.microName;
    this.founded = builder.founded;
    this.colors = builder.colors;
    this.homepageUrl = builder.homepageUrl;
    this.wikipediaUrl = builder.wikipediaUrl;
    this.largeImageUrl = builder.largeImageUrl;
  }

  /**
   * Needs a "teamMetadata" object, and inside it a "name" object, or getJSONObject throws a
   * JSONException.
   */
  @Deprecated
  public static TeamObject from(JSONObject teamJson) throws JSONException {

    JSONObject teamMeta = teamJson.getJSONObject("teamMetadata");

    // A missing "key" becomes an empty string, and Integer.valueOf rejects it with a
    // NumberFormatException. The "foundation" value is cast to Long and read as epoch
    // milliseconds, so a value of another type fails the cast.
    Builder builder = new TeamObject.Builder().id(Integer.valueOf(teamMeta.optString("key", "")))
        .name(teamMeta.getJSONObject("name").optString("full", ""))
        .fullName(teamMeta.getJSONObject("name").optString("longname", ""))
        .nickName(teamMeta.getJSONObject("name").optString("nickname", ""))
        .microName(teamMeta.getJSONObject("name").optString("microname", ""))

        .founded(DATE_FORMATTER.format(new Date((Long) JsonUtils.nullSafeGet(teamMeta, "foundation", 0L))))
        .colors((String) JsonUtils.nullSafeGet(teamMeta, "colours", ""))
        .homepageUrl((String) JsonUtils.nullSafeGet(teamMeta, "homepage", ""))
        .wikipediaUrl((String) JsonUtils.nullSafeGet(teamMeta, "wikilink", ""));

    // The large image URL is set only when both "image" and its "large" entry exist; otherwise it
    // keeps the Builder's empty default.
    if (teamMeta.has("image")) {
      final JSONObject image = teamMeta.getJSONObject("image");
      if (image.has("large")) {
        builder.largeImageUrl(image.getString("large"));
      }
    }
    return builder.build();
  }

  /**
   * Parses each element of the "data" array in order; an empty array gives an empty list.
   */
  @Deprecated
  public static List<TeamObject> getTeamsFromJson(JSONObject jsonObject) throws JSONException {

    JSONArray array = jsonObject.getJSONArray("data");

    List<TeamObject> teams = new ArrayList<>(array.length());
    for (int i = 0; i < array.length(); i++) {
      JSONObject teamJson = array.getJSONObject(i);
      teams.add(TeamObject.from(teamJson));
    }
    return teams;
  }

  /**
   * Each setter returns the same Builder for chaining. A Builder may be reused, and each build
   * call makes a new TeamObject.
   */
  public static class Builder {

    /**
     * The defaults keep unset fields empty rather than null.
     */
    private long id = 0L;
    private String name = "";
    private String fullName = "";
    private String nickName = "";
    private String microName = "";
    private String founded = "";
    private String colors = "";
    private String homepageUrl = "";
    private String wikipediaUrl = "";
    private String largeImageUrl = "";

    public TeamObject build() {
      return new TeamObject(this);
    }

    /**
     * The text is parsed as an int and widened to long. A non-numeric value or one outside the int
     * range throws a NumberFormatException.
     */
    public Builder id(@NonNull String id) {
      this.id = Integer.valueOf(id);
      return this;
    }

    public Builder id(long id) {
      this.id = id;
      return this;
    }

    public Builder name(@NonNull String name) {
      this.name = name;
      return this;
    }

    public Builder fullName(@NonNull String fullName) {
      this.fullName = fullName;
      return this;
    }

    public Builder nickName(@NonNull String nickName) {
      this.nickName = nickName;
      return this;
    }

    public Builder microName(@NonNull String microName) {
      this.microName = microName;
      return this;
    }

    public Builder founded(@NonNull String founded) {
      this.founded = founded;
      return this;
    }

    /**
     * Stores the epoch-millisecond value as formatted text, like from does.
     */
    public Builder founded(long foundedJson) {
      this.founded = DATE_FORMATTER.format(new Date(foundedJson));
      return this;
    }

    public Builder colors(@NonNull String colors) {
      this.colors = colors;
      return this;
    }

    public Builder homepageUrl(@NonNull String homepageUrl) {
      this.homepageUrl = homepageUrl;
      return this;
    }

    public Builder wikipediaUrl(@NonNull String wikipediaUrl) {
      this.wikipediaUrl = wikipediaUrl;
      return this;
    }

    public Builder largeImageUrl(@NonNull String largeImageUrl) {
      this.largeImageUrl = largeImageUrl;
      return this;
    }
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
  }
}
