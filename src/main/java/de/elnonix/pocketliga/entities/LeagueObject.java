/*
 * Describes a league, stored through ORMLite and parsed from JSON, together with its list of
 * selectable rounds or match days. Instances come from three paths: the JSON factory, the Builder
 * (used for the built-in default league) and ORMLite's no-argument constructor. The element list
 * is kept as one semicolon-joined string column and split again on every read. As a result,
 * getElements, getDialogList and getSelectedElement reflect the last setElementsAndCurrentIndex
 * call.
 */
package de.elnonix.pocketliga.entities;

import android.text.Html;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DatabaseTable(tableName = "league")
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = LeagueObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = LeagueObject.TABLE_NAME)
public class LeagueObject {

    public static final String TABLE_NAME = "league";

    public static final String COLUMN_NAME_COREMEDIA_ID = "coremedia_id";
    public static final String COLUMN_NAME_RELEGATION_FOCUS = "relegation_focus";
    public static final String COLUMN_NAME_RELEGATION_DAYS = "relegation_days";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_NAME_SHORT = "name_short";
    public static final String COLUMN_NAME_SORT = "sort";
    public static final String COLUMN_NAME_ROUNDS = "rounds";
    public static final String COLUMN_NAME_CURRENT_ELEMENT = "current_element";

    public static final transient Logger LOG = LoggerFactory.getLogger(LeagueObject.class.getSimpleName());

    /**
     * Fallback returned by getDefaultLeague. It is a single shared instance, so a change to its
     * public fields is seen by every caller.
     */
    private static final LeagueObject defaultLeagueObject = new LeagueObject
            .Builder("bundesliga1", 20110721, "Bundesliga", "BL", "2774518", 12)
            .relegationFocus(1122)
            .relegationDays(2)
            .leagueType(LeagueType.MATCH_DAY)
            .sort(1)
            .currentIndex(0)
            .build();

    /**
     * Required values go through the constructor. The others default to relegationFocus -1,
     * relegationDays 0, MATCH_DAY, sort 0, the single element "1. Runde" and index 0.
     */
    public static class Builder {


        private final String id;
        private final int version;
        private final String name;
        private final String shortName;
        private final String coremediaId;
        private final long focus;
        private long relegationFocus = -1;
        private int relegationDays = 0;
        private LeagueType leagueType = LeagueType.MATCH_DAY;
        private int sort = 0;
        private String elementsString = "1. Runde";
        private int currentIndex = 0;

        public Builder(String id, int version, String name, String shortName, String coremediaId, long focus) {
            this.id = id;
            this.version = version;
            this.name = name;
            this.shortName = shortName;
            this.coremediaId = coremediaId;
            this.focus = focus;
        }

        public Builder elementsString(@NonNull String elementsString) {
            this.elementsString = elementsString;
            return this;
        }

        public Builder leagueType(@NonNull LeagueType leagueType) {
            this.leagueType = leagueType;
            return this;
        }

        public Builder relegationFocus(long relegationFocus) {
            this.relegationFocus = relegationFocus;
            return this;
        }

        public Builder relegationDays(int relegationDays) {
            this.relegationDays = relegationDays;
            return this;
        }

        public Builder sort(int sort) {
            this.sort = sort;
            return this;
        }

        public Builder currentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public LeagueObject build() {
            return new LeagueObject(this);
        }
    }

    /**
     * Primary key set by hand rather than generated, so two leagues with the same focus map to one
     * row.
     */
    @DatabaseField(id = true, columnName = "_id")
    public long focus;

    @DatabaseField
    public String id;

    @DatabaseField
    public int version;

    @DatabaseField(columnName = COLUMN_NAME_NAME)
    public String name;

    @DatabaseField(columnName = COLUMN_NAME_NAME_SHORT)
    public String shortName;

    @DatabaseField(columnName = COLUMN_NAME_COREMEDIA_ID)
    public String coremediaId;

    /**
     * Stored by enum constant name, so renaming a LeagueType constant stops existing rows from
     * reading back.
     */
    @DatabaseField(columnName = COLUMN_NAME_TYPE, dataType = DataType.ENUM_STRING)
    public LeagueType leagueType;

    @DatabaseField(columnName = COLUMN_NAME_RELEGATION_FOCUS)
    public long relegationFocus;

    @DatabaseField(columnName = COLUMN_NAME_RELEGATION_DAYS)
    public int relegationDays;

    @DatabaseField(columnName = COLUMN_NAME_SORT)
    public int sort;

    /**
     * Semicolon-separated element names; in code it changes only through the Builder or
     * setElementsAndCurrentIndex.
     */
    @DatabaseField(columnName = COLUMN_NAME_ROUNDS)
    private String elementsString;

    /**
     * Index into getElements() of the current element; nothing here checks it against the element
     * count.
     */
    @DatabaseField(columnName = COLUMN_NAME_CURRENT_ELEMENT)
    public int currentIndex;

    /**
     * Needed by ORMLite to create instances when reading rows; every field keeps its Java default.
     */
    public LeagueObject() {
    }

    public LeagueObject(Builder builder) {
        this.focus = builder.focus;
        this.version = builder.version;
        this.name = builder.name;
        this.shortName = builder.shortName;
        this.coremediaId = builder.coremediaId;
        this.id = builder.id;
        this.relegationFocus = builder.relegationFocus;
        this.relegationDays = builder.relegationDays;
        this.leagueType = builder.leagueType;
        this.sort = builder.sort;
        this.elementsString = builder.elementsString;
        this.currentIndex = builder.currentIndex;
    }

    /**
     * Uses opt getters for the base fields, so a missing key yields "" or 0 instead of an
     * exception; only the type read uses getString, and that read is guarded by has().
     * elementsString, sort and currentIndex are not set here, so sort stays 0 until
     * getLeaguesFromJson fills it.
     */
    public static LeagueObject from(JSONObject json) throws JSONException {
        LeagueObject leagueObject = new LeagueObject();
        leagueObject.id = json.optString("id");
        leagueObject.version = json.optInt("version");
        leagueObject.name = json.optString("league");
        leagueObject.shortName = json.optString("league_short");
        leagueObject.coremediaId = json.optString("coremedia_id");
        leagueObject.focus = json.optLong("focus");

        LeagueType leagueType = LeagueType.MATCH_DAY;
        if (json.has("type")) {
            String typeString = json.getString("type");

            // "round-days" maps to ROUND and "group-days" to GROUP; any other or missing type
            // stays MATCH_DAY.
            if ("round-days".equals(typeString)) {
                leagueType = LeagueType.ROUND;
            } else if ("group-days".equals(typeString)) {
                leagueType = LeagueType.GROUP;
            }
        }
        leagueObject.leagueType = leagueType;

        // Both relegation keys must be present; otherwise relegationFocus and relegationDays stay
        // 0, not the Builder's -1.
        if (json.has("relegation_days") && json.has("relegation_focus")) {
            leagueObject.relegationFocus = json.optLong("relegation_focus");
            leagueObject.relegationDays = json.optInt("relegation_days");
        }

        return leagueObject;
    }


    public static LeagueObject getDefaultLeague() {
        return defaultLeagueObject;
    }

    /**
     * Parses the "data" array in order and sets sort to position plus one, so the first league
     * gets 1. A missing "data" array throws JSONException.
     */
    public static List<LeagueObject> getLeaguesFromJson(JSONObject dataArrayJSONObject) throws JSONException {
        JSONArray array = dataArrayJSONObject.getJSONArray("data");
        List<LeagueObject> returnArrayList = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            LeagueObject leagueObject = LeagueObject.from(json);
            leagueObject.sort = i + 1;
            returnArrayList.add(leagueObject);
        }
        return returnArrayList;
    }

    /**
     * Valid indexes run from 0 to the element count minus 1; the list is split again on each call.
     */
    private boolean isIndexInBounds(int index) {
        return index >= 0 && index < getElements().length;
    }

    /**
     * Returns a copy of the elements in which the entry at currentSelectedIndex becomes bold HTML
     * text with " (aktuell)" appended. The mark is skipped when the index is out of range or the
     * entry contains "Gruppe". Example: elements "1. Runde" and "2. Runde" with index 1 keep the
     * first entry plain and make the second one bold.
     */
    public CharSequence[] getDialogList(int currentSelectedIndex) {
        String[] elements = getElements();
        final CharSequence[] gameDays = new CharSequence[elements.length];
        // A CharSequence array lets one entry become styled text while the others stay plain
        // strings.
        System.arraycopy(elements, 0, gameDays, 0, elements.length);
        if (isIndexInBounds(currentSelectedIndex) && !gameDays[currentSelectedIndex].toString().contains("Gruppe")) {
            gameDays[currentSelectedIndex] = Html.fromHtml(String.format("<b>%s (aktuell)</b>", elements[currentSelectedIndex]));
        }

        return gameDays;
    }

    public String[] getElements() {
        // StringUtils.split treats adjacent separators as one and drops empty tokens, so "1.
        // Runde;;2. Runde" gives two elements and an empty string gives none.
        return StringUtils.split((String) Utils.nvl(elementsString, ""), ";");
    }

    /**
     * Returns the element at i, or defaultValue when i is outside the element list.
     */
    public String getSelectedElement(int i, String defaultValue) {
        return isIndexInBounds(i) ? getElements()[i] : defaultValue;
    }

    /**
     * Joins with ';' so getElements can split the list back. An element that itself contains ';'
     * comes back as several elements, and currentIndex is stored without a range check.
     */
    public void setElementsAndCurrentIndex(String[] elements, int currentIndex) {
        this.elementsString = StringUtils.join(elements, ";");
        this.currentIndex = currentIndex;
    }

    public enum LeagueType {
        GROUP,
        ROUND,
        MATCH_DAY
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }
}
