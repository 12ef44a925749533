/*
 * Supplies one PlayerFragment per cursor row to a ViewPager and works out from the cursor's
 * columns which kind of player list it shows and which ids each fragment gets. The list kind is
 * set on construction and again each time the cursor is swapped. Page titles come from the name
 * columns. The hosting pager must report its scroll state and page selections through the two
 * setters, because setPrimaryItem uses them to have the current page create its ads once per newly
 * selected, settled page.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.elnonix.pocketliga.classes.PlayerFragmentData;
import de.elnonix.pocketliga.classes.PlayerInfoSpecs;
import de.elnonix.pocketliga.fragments.PlayerFragment;
import de.elnonix.pocketliga.fragments.ReloadableAdsFragment;

import java.util.Locale;

public class PlayersAdapter extends CursorFragmentStatePagerAdapter {

    private final Context context;

    /**
     * Null when the cursor has none of the three id columns; getItem then passes an empty
     * PlayerFragmentData.
     */
    private PlayerInfoSpecs.Modus modus;

    private int viewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean viewPagerNewPageSelected = true;

    public PlayersAdapter(Context context, FragmentManager fm, Cursor cursor) {
        super(fm, cursor);
        this.context = context;
        this.modus = determineModus(cursor);
    }

    /**
     * Columns are checked in a fixed order, so a cursor holding both match_id and team_id counts
     * as a lineup, and one with league_id and team_id counts as a scorer list.
     */
    private static PlayerInfoSpecs.Modus determineModus(Cursor cursor) {
        if (cursor.getColumnIndex("match_id") > -1) {
            return PlayerInfoSpecs.Modus.PLAYERS_IN_LINEUP;
        } else if (cursor.getColumnIndex("league_id") > -1) {
            return PlayerInfoSpecs.Modus.PLAYERS_IN_SCORER_LIST;
        } else if (cursor.getColumnIndex("team_id") > -1) {
            return PlayerInfoSpecs.Modus.PLAYERS_OF_TEAM;
        }
        return null;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Recomputed before the swap so that getItem reads the columns of the new cursor.
        PlayerInfoSpecs.Modus modus = determineModus(cursor);
        if (modus != this.modus) {
            this.modus = modus;
        }
        super.changeCursor(cursor);
    }

    @Override
    public Fragment getItem(Cursor cursor) {
        PlayerFragmentData.Builder builder = PlayerFragmentData.builder();
        if (modus != null) {
            // Scorer-list mode adds nothing here and goes straight to the team and player ids.
            switch (modus) {
                case PLAYERS_OF_TEAM:
                    builder.withClubId(cursor.getLong(cursor.getColumnIndex("club_id")));
                case PLAYERS_IN_LINEUP:
                    builder.withRole(cursor.getString(cursor.getColumnIndex("role")));
            }
            builder.withTeamId(cursor.getLong(cursor.getColumnIndex("team_id")));
            builder.withPlayerId(cursor.getLong(cursor.getColumnIndex("player_id")));
        }

        return PlayerFragment.newInstance(context, builder.build());
    }

    @Override
    public CharSequence getPageTitle(Cursor cursor) {
        // trim drops the joining space when one name is empty, so "" and "Silva" give "Silva".
        return String.format(Locale.UK, "%s %s", cursor.getString(cursor.getColumnIndex("first_name")), cursor.getString(cursor.getColumnIndex("last_name"))).trim();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // ViewPager calls this many times; the flag limits ad creation to the first call after a
        // new page is selected and scrolling has stopped, and the cast needs every page fragment
        // to be a ReloadableAdsFragment.
        if (viewPagerScrollState == ViewPager.SCROLL_STATE_IDLE && viewPagerNewPageSelected) {
            viewPagerNewPageSelected = false;
            ((ReloadableAdsFragment) object).createAds();
        }
    }

    public void setViewPagerNewPageSelected(boolean state) {
        viewPagerNewPageSelected = state;
    }

    public void setViewPagerScrollState(int scrollState) {
        viewPagerScrollState = scrollState;
    }
}
