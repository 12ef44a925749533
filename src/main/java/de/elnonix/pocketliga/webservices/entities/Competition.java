/*
 * Holds one league entry as Gson maps it from JSON, with each field bound by its @SerializedName
 * key; the nested Wrapper matches a JSON object whose data array lists the leagues.
 */
package de.elnonix.pocketliga.webservices.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Competition {
    @SerializedName("coremedia_id")
    private String coremediaId;
    @SerializedName("focus")
    private String focus;
    @SerializedName("id")
    private String id;
    @SerializedName("league")
    private String name;
    @SerializedName("league_short")
    private String nameShort;
    @SerializedName("relegation_focus")
    private String relegationFocus;
    @SerializedName("type")
    private String type;
    /**
     * The only numeric field; the others, ids included, are read as strings.
     */
    @SerializedName("version")
    private int version;

    public String getCoremediaId() {
        return coremediaId;
    }

    public String getFocus() {
        return focus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameShort() {
        return nameShort;
    }

    public String getRelegationFocus() {
        return relegationFocus;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public static class Wrapper {
        private List<Competition> data;

        /**
         * Stays null when the JSON has no data key.
         */
        public List<Competition> getData() {
            return data;
        }
    }
}
