/*
 * Holds the referee of one match in the referee table and supplies a renderer that shows referees
 * inside the lineup list. from copies id, name and large image URL from JSON and attaches the
 * match id. Rows get a generated surrogate key, so the same referee in several matches is stored
 * as separate rows. makeRenderable returns a SectionHeaderRenderable that fills lineup view
 * holders from cursor rows of this table and draws a referee section header.
 */
package de.elnonix.pocketliga.entities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LiveTickerLineUpAdapter;
import de.elnonix.pocketliga.classes.SectionHeaderRenderable;
import de.elnonix.pocketliga.utils.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( {"unused"})
@DatabaseTable(tableName = RefereeObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release", type = RefereeObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release", path = RefereeObject.TABLE_NAME)
public class RefereeObject {
    public static final String TABLE_NAME = "referee";
    public static final String COLUMN_NAME_LARGE_URL = "large_url";
    public static final String COLUMN_NAME_MATCH_ID = "match_id";
    public static final String COLUMN_NAME_REFEREE_ID = "referee_id";
    public static final String COLUMN_NAME_REFEREE_NAME = "referee_name";

    // ORMLite assigns this on insert. Objects built by from keep 0 until they are saved.
    @DatabaseField(columnName = "_id", generatedId = true)
    public long surrogateId;
    @DatabaseField(columnName = COLUMN_NAME_MATCH_ID)
    public long matchId;
    @DatabaseField(columnName = COLUMN_NAME_REFEREE_ID)
    public long refereeId;
    @DatabaseField(columnName = COLUMN_NAME_REFEREE_NAME)
    public String name;

    @DatabaseField(columnName = COLUMN_NAME_LARGE_URL)
    public String largeUrl;

    // id, name and image.large are all required, and a missing one throws JSONException.
    public static RefereeObject from(JSONObject raw, long matchId) throws JSONException {
        RefereeObject referee = new RefereeObject();

        referee.matchId = matchId;
        referee.refereeId = raw.getLong("id");
        referee.name = raw.getString("name");
        referee.largeUrl = raw.getJSONObject("image").getString("large");
        return referee;
    }

    // The returned renderer keeps no state besides the captured imageLoader, so one instance can
    // serve many rows.
    public static SectionHeaderRenderable makeRenderable(final ImageLoader imageLoader) {
        return new SectionHeaderRenderable() {
            @Override
            public void render(Object obj, Cursor cursor) {
                // Holders of any other type are silently left unchanged.
                if (obj instanceof LiveTickerLineUpAdapter.ViewHolder) {
                    LiveTickerLineUpAdapter.ViewHolder holder = (LiveTickerLineUpAdapter.ViewHolder) obj;

                    // The cursor must contain the large_url and referee_name columns. Otherwise
                    // getColumnIndex returns -1 and the read fails.
                    imageLoader.load(
                            Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LARGE_URL))),
                            holder.lineUpPlayerImage
                    );
                    // GONE removes the position view from the layout, while INVISIBLE keeps the
                    // number's space.
                    holder.lineUpPosition.setVisibility(View.GONE);
                    holder.lineUpPlayerNumber.setVisibility(View.INVISIBLE);
                    holder.lineUpPlayerName.setText(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REFEREE_NAME)));
                }
            }

            @Override
            public void renderSectionHeader(Object obj, Cursor c, Context ctx) {
                if (obj instanceof LiveTickerLineUpAdapter.ViewHolder) {
                    LiveTickerLineUpAdapter.ViewHolder holder = (LiveTickerLineUpAdapter.ViewHolder) obj;
                    // The header is made visible explicitly and given the referee label and fixed
                    // colours.
                    holder.squadNameAppCompatTextView.setVisibility(View.VISIBLE);
                    holder.squadNameAppCompatTextView.setText(R.string.referee_name);
                    holder.squadNameAppCompatTextView.setBackgroundResource(R.color.colorOne);
                    holder.squadNameAppCompatTextView.setTextColor(Color.WHITE);
                }
            }
        };
    }
}
