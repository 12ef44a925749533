/*
 * Holds a player in the person table and is Serializable so it can be passed as a whole. Instances
 * come from the deprecated from(JSONObject), from the Builder, or from ORMLite through the
 * no-argument constructor. The default strings differ between these paths: the constructor uses
 * "", while the Builder uses NO_INFORMATION for position and nationality. getFullName and
 * getDateOfBirthString format stored values for display. The nested Season class parses
 * competition seasons independently of the player fields.
 */
package de.elnonix.pocketliga.entities;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unused"})
@DatabaseTable(tableName = PlayerObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = PlayerObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = PlayerObject.TABLE_NAME)
public class PlayerObject implements Serializable {
    private static final long serialVersionUID = 2485546345593238583L;

    public static final String TABLE_NAME = "person";
    public static final String COLUMN_NAME_FIRST_NAME = "first_name";
    public static final String COLUMN_NAME_LAST_NAME = "last_name";
    public static final String COLUMN_NAME_LARGE_URL = "large_image";

    // Placeholder used when a name, position or nationality is missing.
    private static final String NO_INFORMATION = "Keine Angabe";


    private static final transient Logger LOG = LoggerFactory.getLogger(PlayerObject.class.getSimpleName());
    // Formats birth dates as day.month.year, e.g. "05.03.1990".
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    // DateUtils.parseDate accepts only this pattern, e.g. "1990-03-05". Any other text raises
    // ParseException.
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd"};
    @DatabaseField(columnName = "_id", id = true)
    public long id;
    @DatabaseField(columnName = COLUMN_NAME_FIRST_NAME)

    public String firstName;
    @DatabaseField(columnName = COLUMN_NAME_LAST_NAME)
    public String lastName;
    @DatabaseField(columnName = "image")
    public String imageUrl;
    @DatabaseField(columnName = COLUMN_NAME_LARGE_URL)
    public String imageUrlLarge;
    // Milliseconds since the epoch, as returned by Date.getTime. 0 is the unset default.
    @DatabaseField(columnName = "birth_date")
    public long dateOfBirth;
    @DatabaseField
    public int height;
    @DatabaseField
    public int weight;
    // ENUM_STRING stores the constant name, e.g. "RIGHT", not the lowercase feed value.
    @DatabaseField(columnName = "play_foot", dataType = DataType.ENUM_STRING)
    public PlayFoot playFoot;
    @DatabaseField(columnName = "preferred_position1")
    public String preferredPosition1;
    @DatabaseField
    public String nationality;

    // Non-null defaults mean display methods work even before any field is set. id stays 0.
    public PlayerObject() {
        firstName = "";
        lastName = "";
        imageUrl = "";
        imageUrlLarge = "";
        dateOfBirth = 0;
        height = 0;
        weight = 0;
        playFoot = PlayFoot.UNKNOWN;
        preferredPosition1 = "";
        nationality = "";
    }

    // The Builder's setters have already filtered their input, so values are copied here without
    // checks.
    private PlayerObject(Builder builder) {
        this.id = builder.id;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.imageUrl = builder.imageUrl;
        this.imageUrlLarge = builder.imageUrlLarge;
        this.dateOfBirth = builder.dateOfBirth;
        this.height = builder.height;
        this.weight = builder.weight;
        this.playFoot = builder.playFoot;
        this.preferredPosition1 = builder.preferredPosition1;
        this.nationality = builder.nationality;
    }

    @Deprecated
    public static PlayerObject from(JSONObject raw) throws JSONException {

        PlayerObject player = new PlayerObject();
        // The key is parsed as an int. A missing or non-numeric key, or a number beyond int range,
        // becomes 0.
        player.id = NumberUtils.toInt(raw.optString("key", "0"), 0);

        JSONObject nameObj = raw.getJSONObject("name");
        player.firstName = nameObj.optString("first", "");
        player.lastName = nameObj.optString("last", "");

        JSONObject imagesObj = raw.getJSONObject("image");
        // Every ".gif" in the URL is replaced, e.g. "img/p.gif" becomes "img/p.jpg". A missing
        // size gives "".
        player.imageUrl = imagesObj.optString("medium", "").replace(".gif", ".jpg");
        player.imageUrlLarge = imagesObj.optString("large", "").replace(".gif", ".jpg");

        // Only ParseException is caught. A missing dateOfBirth key still throws JSONException,
        // while an unparseable one falls back to the current time, so the age shows 0.
        try {
            player.dateOfBirth = DateUtils.parseDate(raw.getString("dateOfBirth"), DATE_FORMATS).getTime();
        } catch (ParseException e) {
            player.dateOfBirth = new Date().getTime();
        }
        player.height = raw.getInt("height");
        player.weight = raw.getInt("weight");
        // An unknown foot string becomes UNKNOWN rather than failing.
        player.playFoot = PlayFoot.getFromType(raw.getString("playFoot"));
        player.preferredPosition1 = raw.optString("preferredPosition1", NO_INFORMATION);
        // optString without a default returns "" for a missing key, which the check below turns
        // into "-".
        player.nationality = raw.optString("nationality");

        // Both an empty value and the literal "Unbekannt" are shown as "-".
        if (TextUtils.isEmpty(player.nationality) || "Unbekannt".equals(player.nationality)) {
            player.nationality = "-";
        }

        return player;
    }

    // Subtracts the years, then takes one off if today's day of year is still before the birth day
    // of year. For example, born on day 200 of 1990 and today day 150 of 2024 gives 34 - 1 = 33.
    private long getAge() {
        Calendar birth = Calendar.getInstance();
        birth.setTime(new Date(dateOfBirth));
        Calendar today = Calendar.getInstance();
        int diff = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? diff - 1 : diff;
    }

    @NonNull
    public static String produceFullName(@Nullable String firstName, @Nullable String lastName) {
        String first = Utils.nvl(firstName, "").trim();
        String last = Utils.nvl(lastName, "").trim();
        return (TextUtils.isEmpty(first) || TextUtils.isEmpty(last))
                ? Utils.findFirstOrDefault(Lists.newArrayList(first, last), Utils.NON_EMPTY_STRING, NO_INFORMATION)
                : String.format(Locale.UK, "%s %s", first, last);
    }

    public String getDateOfBirthString() {
        // Produces text such as "05.03.1990 (34)". The age is computed at call time, not stored.
        return String.format(Locale.US, "%s (%d)", DATE_FORMATTER.format(dateOfBirth), getAge());
    }

    @NonNull
    public String getFullName() {
        return produceFullName(firstName, lastName);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    // Parsed from JSON, not stored in the database. A missing competitionId gives -1 and a missing
    // date gives "1970-01-01". If either date fails to parse, both are reset to epoch 0.
    public static class Season implements Serializable {
        private static final long serialVersionUID = 3926809648955843692L;

        public int competitionId;
        public String competitionName;
        public String seasonAddition;
        public Date seasonStart;
        public Date seasonEnd;

        public Season(JSONObject seasonJson) {
            competitionId = seasonJson.optInt("competitionId", -1);

            competitionName = seasonJson.optString("competitionName", "");
            seasonAddition = seasonJson.optString("seasonAddition", "");

            String seasonStartString = seasonJson.optString("seasonStart", "1970-01-01");
            String seasonEndString = seasonJson.optString("seasonEnd", "1970-01-01");
            try {
                seasonStart = DateUtils.parseDate(seasonStartString, DATE_FORMATS);
                seasonEnd = DateUtils.parseDate(seasonEndString, DATE_FORMATS);
            } catch (ParseException e) {
                seasonStart = new Date(0);
                seasonEnd = new Date(0);
            }

        }
    }

    public enum PlayFoot {
        RIGHT("right"),
        LEFT("left"),
        BOTH("both"),
        UNKNOWN("unknown");

        private final String name;

        PlayFoot(String name) {
            this.name = name;
        }

        /**
         * Compares case-sensitively against the lowercase feed names. Null or unmatched input
         * returns UNKNOWN.
         */
        public static PlayFoot getFromType(String type) {
            for (PlayFoot playFoot : PlayFoot.values()) {
                if (playFoot.name.equals(type)) {
                    return playFoot;
                }
            }
            return PlayFoot.UNKNOWN;
        }
    }

    // Builder Class
    public static class Builder {

        // Object Class Fields
        private long id;
        private String firstName;
        private String lastName;
        private String imageUrl;
        private String imageUrlLarge;
        private long dateOfBirth;
        private int height;
        private int weight;
        private PlayFoot playFoot;
        private String preferredPosition1;
        private String nationality;

        /**
         * preferredPosition1 and nationality start as NO_INFORMATION, unlike the no-argument
         * constructor's "". Setters given empty or invalid input keep these defaults.
         */
        public Builder() {
            id = 0;
            firstName = "";
            lastName = "";
            imageUrl = "";
            imageUrlLarge = "";
            dateOfBirth = 0;
            height = 0;
            weight = 0;
            playFoot = PlayFoot.UNKNOWN;
            preferredPosition1 = NO_INFORMATION;
            nationality = NO_INFORMATION;
        }

        /**
         * Builds new Instance of PlayerObject
         *
         * @return PlayerObject
         */
        public PlayerObject build() {
            return new PlayerObject(this);
        }

        public Builder dateOfBirth(long dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        /**
         * Like from, an unparseable date falls back to the current time instead of failing.
         */
        public Builder dateOfBirth(@NonNull String dateOfBirth) {
            try {
                this.dateOfBirth = DateUtils.parseDate(dateOfBirth, DATE_FORMATS).getTime();
            } catch (ParseException e) {
                this.dateOfBirth = new Date().getTime();
            }
            return this;
        }

        /**
         * An empty argument is ignored and the previous value is kept. The other string setters
         * follow the same pattern.
         */
        public Builder firstName(@NonNull String firstName) {
            if (!TextUtils.isEmpty(firstName)) {
                this.firstName = firstName;
            }
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        /**
         * Text that URLUtil.isValidUrl rejects is ignored, so imageUrl stays "" or its earlier
         * value.
         */
        public Builder imageUrl(@NonNull String imageUrl) {
            if (URLUtil.isValidUrl(imageUrl)) {
                this.imageUrl = imageUrl;
            }
            return this;
        }

        public Builder imageUrlLarge(@NonNull String imageUrlLarge) {
            if (URLUtil.isValidUrl(imageUrlLarge)) {
                this.imageUrlLarge = imageUrlLarge;
            }
            return this;
        }

        public Builder lastName(@NonNull String lastName) {
            if (!TextUtils.isEmpty(lastName)) {
                this.lastName = lastName;
            }
            return this;
        }

        public Builder nationality(@NonNull String nationality) {
            if (!TextUtils.isEmpty(nationality)) {
                this.nationality = nationality;
            }
            return this;
        }

        /**
         * Stores the argument as given, including null, unlike the String overload below.
         */
        public Builder playFoot(PlayFoot playFoot) {
            this.playFoot = playFoot;
            return this;
        }

        /**
         * An empty string keeps the current value. A non-empty unknown name sets UNKNOWN.
         */
        public Builder playFoot(@NonNull String playFoot) {
            if (!TextUtils.isEmpty(playFoot)) {
                this.playFoot = PlayFoot.getFromType(playFoot);
            }
            return this;
        }

        public Builder preferredPosition1(@NonNull String preferredPosition1) {
            if (!TextUtils.isEmpty(preferredPosition1)) {
                this.preferredPosition1 = preferredPosition1;
            }
            return this;
        }

        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }
    }
}
