/*
 * Binds squad rows from a player cursor, with medium-rectangle ad rows mixed in by the ad-enriched
 * base adapter. Column indices are read once from the constructor cursor, so any cursor swapped in
 * later must keep the same column layout. Each player row shows shirt number, full name, an
 * optional position, a photo and an optional team badge. It is tagged with a PlayerInfoSpecs that
 * holds the team id and the row's cursor position. Ad rows and player rows each use a single view
 * type.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SquadAdapter extends AdsEnrichedViewTypeCursorAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(SquadAdapter.class.getSimpleName());

    private final ImageLoader imageLoader;

    private final int playerFirstnameIndex;
    private final int playerSurNameIndex;
    private final int uniformNumberIndex;
    private final int shouldShowPositionIndex;
    private final int positionIndex;
    private final int imageUrlIndex;
    private final int teamNameIndex;

    private final AdManagerAdRequest adRequest;

    public SquadAdapter(Context context, AdCursorEnricher adCursorEnricher, Cursor c, AdManagerAdRequest adRequest) {
        super(context, adCursorEnricher, R.layout.squad_list_cell, R.layout.layout_ads_rectangle, c, false);

        // A missing column gives -1 here; only the team name index is checked for that before use.
        playerFirstnameIndex = c.getColumnIndex("first_name");
        playerSurNameIndex = c.getColumnIndex("last_name");
        uniformNumberIndex = c.getColumnIndex("shirt_number");
        shouldShowPositionIndex = c.getColumnIndex("show_position");
        positionIndex = c.getColumnIndex("position");
        imageUrlIndex = c.getColumnIndex("large_image");
        teamNameIndex = c.getColumnIndex("team_name");

        final int PLACEHOLDER_ID = R.drawable.placeholder_player;
        // Photos are loaded from the string URL in large_image, with the player placeholder
        // drawable set on the loader.
        imageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(context).placeholder(PLACEHOLDER_ID).build();

        this.adRequest = adRequest;
    }

    @Override
    public void bindAdRow(int position, View view) {
        // The placeholder is replaced first, then the view under the same id is found again and
        // cast to AdManagerAdView, so the replacement must carry that id before the request is
        // loaded.
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), mContext.getString(R.string.ad_mediumrect_squad), AdSize.MEDIUM_RECTANGLE);
        AdManagerAdView adView = view.findViewById(R.id.rectangle_ad);
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
    }

    public void bindViewRow(int position, View view, Cursor cursor) {
        TextView tvUniformNumber = view.findViewById(R.id.squadUniformNumberTextView);
        final int uniformNumber = cursor.getInt(uniformNumberIndex);
        // A shirt number of 0 or below shows "-", so 7 shows "7" and 0 shows "-".
        tvUniformNumber.setText((uniformNumber > 0) ? String.valueOf(uniformNumber) : "-");

        TextView tvPlayername = view.findViewById(R.id.squadPlayerNameTextView);
        final String firstname = cursor.getString(playerFirstnameIndex);
        final String surname = cursor.getString(playerSurNameIndex);
        tvPlayername.setText(PlayerObject.produceFullName(firstname, surname));

        TextView tvPosition = view.findViewById(R.id.squadPositionTextView);
        // Only the exact value 1 shows the position; any other value removes the text view from
        // the layout with GONE.
        final boolean shouldShowPosition = cursor.getInt(shouldShowPositionIndex) == 1;
        if (shouldShowPosition) {
            tvPosition.setVisibility(View.VISIBLE);
            tvPosition.setText(cursor.getString(positionIndex));
        } else {
            tvPosition.setVisibility(View.GONE);
        }

        // team_id is looked up on each bind rather than cached, and the index is the cursor's own
        // position.
        PlayerInfoSpecs playerSpec = PlayerInfoSpecs.builder()
                .withTeamId(cursor.getLong(cursor.getColumnIndex("team_id")))
                .withIndex(cursor.getPosition())
                .withModus(PlayerInfoSpecs.Modus.PLAYERS_OF_TEAM)
                .build();

        AppCompatImageView imgPlayer = view.findViewById(R.id.squadPlayerImage);
        imageLoader.load(cursor.getString(imageUrlIndex), imgPlayer);

        AppCompatTextView tvTeambadge = view.findViewById(R.id.squadTeamTextView);
        // Without a team_name column the badge is removed with GONE; with the column but a null or
        // empty name it turns INVISIBLE and keeps its space.
        if (teamNameIndex != -1) {
            String teamName = cursor.getString(teamNameIndex);
            tvTeambadge.setText(teamName);
            tvTeambadge.setVisibility((teamName == null || teamName.equals("")) ? View.INVISIBLE : View.VISIBLE);
        } else {
            tvTeambadge.setVisibility(View.GONE);
        }

        // Stored under a resource-id key so code holding the row view can read the spec back.
        view.setTag(R.string.VIEW_TAG_PLAYER_SPEC, playerSpec);
    }

    @Override
    public void bindViewRow(int position, View view, Object o) {
        // The base class passes the row as Object; it must be a Cursor or the cast throws.
        bindViewRow(position, view, (Cursor) o);
    }

    @Override
    public int getAdItemViewTypeForAdRow(int position) {
        // Ad rows and player rows each use type 0 within their own kind, so each kind has one
        // layout.
        return 0;
    }

    public int getItemViewTypeForViewRow(int position, Cursor cursor) {
        return 0;
    }

    @Override
    public int getItemViewTypeForViewRow(int position, Object o) {
        return getItemViewTypeForViewRow(position, (Cursor) o);
    }
}
