/*
 * Builds the rows of a player profile from a player and their team. newInstance logs the supplied
 * data and defers to the base class factory with this class, and createAdapterData turns the pair
 * into a fixed sequence of entries: player image, team image with name, birthday, nationality,
 * height, weight, position and playing foot.
 */
package de.elnonix.pocketliga.fragments;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.google.common.collect.Lists;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.classes.PlayerDataEntry;
import de.elnonix.pocketliga.classes.PlayerFragmentData;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.entities.TeamObject;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerFragment extends AbstractPlayerFragment {

  private static final Logger LOG = LoggerFactory.getLogger(PlayerFragment.class.getSimpleName());


  public static Fragment newInstance(Context context, PlayerFragmentData playerFragmentData) {
    // reflectionToString reads every field of the data by reflection, so the log line grows with
    // the data class.
    LOG.info("creating new instance with {}", ToStringBuilder.reflectionToString(playerFragmentData));
    return AbstractPlayerFragment.newInstance(context, PlayerFragment.class, playerFragmentData);
  }

  @Override
  protected Iterable<PlayerDataEntry> createAdapterData(Pair<PlayerObject, TeamObject> playerDataObject) {

    final String unknown = getString(R.string.unknown);
    int playingFoot = R.string.unknown;

    final List<PlayerDataEntry> playerDataEntries = Lists.newLinkedList();
    PlayerDataEntry.Builder batch = PlayerDataEntry.Builder.create();

    // pair.first is the player and pair.second the team; neither is checked for null.
    playerDataEntries.add(batch.withUri(playerDataObject.first.imageUrl).build());

    batch = PlayerDataEntry.Builder.create(unknown);
    playerDataEntries.add(batch.withUri(playerDataObject.second.largeImageUrl).withString(playerDataObject.second.name).build());

    batch = PlayerDataEntry.Builder.create().withStringResId(R.string.birthday);
    // A dateOfBirth of zero or less counts as missing and shows the localized unknown text instead
    // of a formatted date.
    playerDataEntries.add(batch.withString(playerDataObject.first.dateOfBirth > 0 ? playerDataObject.first.getDateOfBirthString() : unknown).build());

    batch = PlayerDataEntry.Builder.create().withStringResId(R.string.nationality);
    playerDataEntries.add(batch.withString(playerDataObject.first.nationality).build());

    batch = PlayerDataEntry.Builder.create(unknown).withStringResId(R.string.height);
    // Height and weight use builders created with the unknown text, plus a format string with one
    // integer placeholder.
    playerDataEntries.add(batch.withFormatedIntGreaterThan0Value1(playerDataObject.first.height, "%d cm").build());

    batch = PlayerDataEntry.Builder.create(unknown).withStringResId(R.string.weight);
    playerDataEntries.add(batch.withFormatedIntGreaterThan0Value1(playerDataObject.first.weight, "%d kg").build());

    batch = PlayerDataEntry.Builder.create(unknown).withStringResId(R.string.position);
    playerDataEntries.add(batch.withString(playerDataObject.first.preferredPosition1).build());

    // A null foot keeps the unknown resource set above; any enum value other than RIGHT, BOTH or
    // LEFT also maps to unknown through the default branch.
    if(playerDataObject.first.playFoot != null) {
      switch (playerDataObject.first.playFoot) {
        case RIGHT:
          playingFoot = R.string.right;
          break;
        case BOTH:
          playingFoot = R.string.both;
          break;
        case LEFT:
          playingFoot = R.string.left;
          break;
        default:
          playingFoot = R.string.unknown;
      }
    }

    batch = PlayerDataEntry.Builder.create().withStringResId(R.string.playing_foot);
    playerDataEntries.add(batch.withString(getString(playingFoot)).build());

    return playerDataEntries;
  }
}
