/*
 * Shows a player's info entries as a gallery with layouts chosen by position. Entry 0 is the
 * photo, entry 1 the team logo and name, and every later entry a label and value pair.
 * getItemViewType and bindView both branch on position, so the order of the entries decides which
 * layout and binding each entry gets.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.classes.PlayerDataEntry;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

public class PlayerDataAdapter extends ViewTypeArrayAdapter {

    /**
     * Indexed by view type: 0 photo, 1 team, 2 key/value.
     */
    private static final int[] layouts = new int[]{
            R.layout.player_info_gallery_cell_entry_player_photo, R.layout.player_info_gallery_cell_entry_player_team, R.layout.player_info_gallery_cell_entry_key_value
    };
    private final ImageLoader fitCenterImageLoader;
    private final ImageLoader cropBottomImageLoader;

    public PlayerDataAdapter(Context context, Iterable<PlayerDataEntry> entries) {
        super(context, entries);
        // The player photo is cropped toward the bottom with the player placeholder; the team logo
        // is fitted whole with the team placeholder.
        this.cropBottomImageLoader = ImageLoaderImpl.Builder.createUriLoaderBuilder(context)
                .placeholder(R.drawable.placeholder_player)
                .withTransformation(ImageLoader.TransformationType.CROP_BOTTOM)
                .build();
        this.fitCenterImageLoader = ImageLoaderImpl.Builder.createUriLoaderBuilder(context)
                .placeholder(R.drawable.placeholder_team)
                .withTransformation(ImageLoader.TransformationType.FIT_CENTER)
                .build();
    }

    public void bindView(int position, View view, PlayerDataEntry item) {
        switch (position) {
            case 0:
                this.cropBottomImageLoader.load(item.uri, (AppCompatImageView) view.findViewById(R.id.playerInfoImageView));
                break;
            case 1:
                this.fitCenterImageLoader.load(item.uri, (AppCompatImageView) view.findViewById(R.id.playerTeamLogoImageView));
                ((TextView) view.findViewById(R.id.team_name_text_view)).setText(item.stringValue);
                break;
            default:
                ((TextView) view.findViewById(R.id.description_text_view)).setText(item.stringResId);
                ((TextView) view.findViewById(R.id.value_text_view)).setText(item.stringValue);
                break;
        }
    }

    @Override
    public void bindView(int position, View view, Object item) {
        bindView(position, view, (PlayerDataEntry) item);
    }

    public int getItemViewType(int position, PlayerDataEntry item) {
        // Positions beyond 2 all map to the key/value layout. For example, position 7 gives min(7,
        // 2) = 2, which matches the default branch in bindView.
        return Math.min(position, PlayerDataAdapter.layouts.length - 1);
    }

    @Override
    public int getItemViewType(int position, Object item) {
        return getItemViewType(position, (PlayerDataEntry) item);
    }

    @Override
    public int[] getViewTypeLayouts() {
        return PlayerDataAdapter.layouts;
    }
}
