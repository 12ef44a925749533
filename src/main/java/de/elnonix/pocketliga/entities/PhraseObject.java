/*
 * Holds the ticker phrases of a match. Each phrase is parsed from the "phrases" array of match
 * data and stored in the phrase table together with the id of its match. getPhrasesFromJson reads
 * that id once from the parent object and passes it to from for every item.
 */
package de.elnonix.pocketliga.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( {"unused"})
@DatabaseTable(tableName = PhraseObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = PhraseObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = PhraseObject.TABLE_NAME)
public class PhraseObject {
    public static final String TABLE_NAME = "phrase";
    public static final String COLUMN_NAME_TICKER_TIME = "tickertime";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_MINUTE = "time";
    public static final String COLUMN_NAME_MATCH_ID = "match_id";


    @DatabaseField(columnName = "_id", id = true)
    public long id;
    @DatabaseField(columnName = COLUMN_NAME_MATCH_ID)
    public long matchId;
    @DatabaseField(columnName = COLUMN_NAME_TYPE)
    public int eventType;
    // No columnName is given, so ORMLite uses the field name, which matches
    // COLUMN_NAME_TICKER_TIME.
    @DatabaseField
    public long tickertime;

    @DatabaseField
    public String text;

    @DatabaseField
    public int minute;

    public PhraseObject() {
        // noop
    }

    // Every key is required, and a missing one throws JSONException. The text is nested, read from
    // text.value.
    public static PhraseObject from(JSONObject raw, long match) throws JSONException {
        PhraseObject phrase = new PhraseObject();

        phrase.id = raw.getLong("id");
        phrase.matchId = match;
        phrase.minute = raw.getInt("time");
        phrase.tickertime = raw.getLong("tickertime");
        phrase.eventType = raw.getInt("eventtype");
        phrase.text = raw.getJSONObject("text").getString("value");

        return phrase;
    }

    public static List<PhraseObject> getPhrasesFromJson (JSONObject jsonObject) throws JSONException {
        // The parent's id is copied into each phrase so that phrases can be queried by match_id.
        long match = jsonObject.getInt("id");
        JSONArray items = jsonObject.getJSONArray("phrases");
        // An empty phrases array gives an empty list, not null. A missing "phrases" key throws.
        List<PhraseObject> rawPhrases = new LinkedList<>();
        for (int i = 0; i < items.length(); i++) {
            rawPhrases.add(PhraseObject.from(items.getJSONObject(i), match));
        }
        return rawPhrases;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }
}
