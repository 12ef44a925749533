package de.elnonix.pocketliga.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.google.android.material.tabs.TabLayout;

import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.c2dm.C2DMManager;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.fragments.MatchesFragment;
import de.elnonix.pocketliga.fragments.TeamListFragment;
import de.elnonix.pocketliga.ui.MatchDayActivity;
import de.elnonix.pocketliga.ui.TeamListActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goal alarms by long-press, through the push replacement server (a fresh device id per test). */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmTest {

	/** On the matches tab a long-press switches the match's goal alarm on, a second one off again. */
	@Test
	public void longPressOnMatchTogglesItsGoalAlarm() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ListView list = matchesTab(main);
		String match = "SV Eichental gegen TSV Rotenfels";

		row(list, 1206).performLongClick();
		await(main, () -> toastIs(main.getString(R.string.alarm_match_active, match))
				&& C2DMManager.getInstance().isMatchRegistered(1206) && alarmIcon(list, 1206, R.id.matchDayTorAlarmImageView));
		assertEquals(main.getString(R.string.alarm_match_active, match), ShadowToast.getTextOfLatestToast());
		assertTrue(C2DMManager.getInstance().isMatchRegistered(1206));
		assertTrue(alarmIcon(list, 1206, R.id.matchDayTorAlarmImageView));

		row(list, 1206).performLongClick();
		await(main, () -> toastIs(main.getString(R.string.alarm_match_inactive, match))
				&& !C2DMManager.getInstance().isMatchRegistered(1206) && !alarmIcon(list, 1206, R.id.matchDayTorAlarmImageView));
		assertEquals(main.getString(R.string.alarm_match_inactive, match), ShadowToast.getTextOfLatestToast());
		assertFalse(C2DMManager.getInstance().isMatchRegistered(1206));
		assertFalse(alarmIcon(list, 1206, R.id.matchDayTorAlarmImageView));
	}

	/** A long-press on the header of the league's match day switches the alarm on for every listed match. */
	@Test
	public void longPressOnHeaderSetsAlarmForAllListedMatches() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ListView list = matchesTab(main);

		list.findViewById(R.id.matchDayListHeaderTextView).performLongClick();
		assertTrue(await(main, () -> toastIs(main.getString(R.string.alarm_all_matches_active))
				&& C2DMManager.getInstance().isMatchRegistered(1205) && C2DMManager.getInstance().isMatchRegistered(1206)
				&& alarmIcon(list, 1205, R.id.matchDayTorAlarmImageView) && alarmIcon(list, 1206, R.id.matchDayTorAlarmImageView)));
	}

	/** A long-press on a team in the team list switches its team alarm on; the row shows the alarm. */
	@Test
	public void longPressOnTeamInTeamListSetsTeamAlarm() {
		TeamListActivity teams = Robolectric.buildActivity(TeamListActivity.class).setup().get();
		assertTrue(await(teams, () -> list(teams) != null && row(list(teams), 102) != null));
		ListView list = list(teams);

		row(list, 102).performLongClick();
		assertTrue(await(teams, () -> C2DMManager.getInstance().isAnyTeamRegistered(102) == 102
				&& alarmIcon(list, 102, R.id.teamListTorAlarmImageView)));
	}

	/**
	 * Team schedule: an ended match only gets the toast; the header toggles the team alarm; a match of a subscribed
	 * team offers the team alarm in a dialog, whose "yes" switches it off.
	 */
	@Test
	public void teamScheduleEndedMatchTeamAlarmAndDialog() {
		Intent schedule = new Intent().setData(android.content.ContentUris.withAppendedId(ContentUris.contentUri(TeamObject.class), 101));
		MatchDayActivity team = Robolectric.buildActivity(MatchDayActivity.class, schedule).setup().get();
		assertTrue(await(team, () -> list(team) != null && row(list(team), 1201) != null));
		ListView list = list(team);

		row(list, 1201).performLongClick();
		assertTrue(await(team, () -> toastIs(team.getString(R.string.alarm_can_not_add_old_game))));
		assertFalse(C2DMManager.getInstance().isMatchRegistered(1201));

		list.findViewById(R.id.matchDayListHeaderTextView).performLongClick();
		await(team, () -> toastIs(team.getString(R.string.alarm_team_active, "FC Nordhafen"))
				&& C2DMManager.getInstance().isAnyTeamRegistered(101) == 101);
		assertEquals(team.getString(R.string.alarm_team_active, "FC Nordhafen"), ShadowToast.getTextOfLatestToast());
		assertEquals(101, C2DMManager.getInstance().isAnyTeamRegistered(101));

		list.setSelection(list.getCount() - 1);
		assertTrue(await(team, () -> row(list, 1205) != null));
		row(list, 1205).performLongClick();
		assertTrue(await(team, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(team.getString(R.string.alarm_team_already_active), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(team, () -> toastIs(team.getString(R.string.alarm_team_inactive, "FC Nordhafen"))
				&& C2DMManager.getInstance().isAnyTeamRegistered(101) == -1);
		assertEquals(team.getString(R.string.alarm_team_inactive, "FC Nordhafen"), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, C2DMManager.getInstance().isAnyTeamRegistered(101));
		assertFalse(C2DMManager.getInstance().isMatchRegistered(1205));
	}

	/** The matches tab, reached by a click on its tab, once its match rows are there. */
	private static ListView matchesTab(MainActivity main) {
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
		assertTrue(await(main, () -> list(main) != null && row(list(main), 1205) != null && row(list(main), 1206) != null));
		return list(main);
	}

	/** The laid out list of the activity's match or team list fragment. */
	private static ListView list(FragmentActivity activity) {
		for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if ((fragment instanceof MatchesFragment || fragment instanceof TeamListFragment) && fragment.getView() != null
					&& ((ListFragment) fragment).getListView().getHeight() > 0) {
				return ((ListFragment) fragment).getListView();
			}
		}
		return null;
	}

	private static View row(ListView list, long id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			if (position < list.getAdapter().getCount() && list.getAdapter().getItemId(position) == id) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean alarmIcon(ListView list, long id, int iconId) {
		View row = row(list, id);
		return row != null && row.findViewById(iconId).getVisibility() == View.VISIBLE;
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Host.idleUntil with what the device adds between calls: time passes and the window draws its frames. */
	static boolean await(Activity shown, BooleanSupplier done) {
		return Host.untilDrawn(shown, done, 20000);
	}
}
