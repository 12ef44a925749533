package de.elnonix.pocketliga.matches;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import static org.robolectric.Shadows.shadowOf;

/** What a screen shows and what it started. */
public final class Screen {

	private Screen() {
	}

	/** The visible texts under the view, separated by '|'. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || !view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The on-screen row view of the list item with this id, or null. */
	public static View row(ListView list, long id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			if (list.getAdapter().getItemId(position) == id) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The next activity of this type the activity started (others, as the consent screen, passed over), or null. */
	public static Intent started(Activity activity, Class<? extends Activity> type) {
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())));
		return intent;
	}

	/** The list of the first fragment of this type in the activity. */
	public static ListView list(FragmentActivity activity, Class<? extends ListFragment> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return ((ListFragment) fragment).getListView();
			}
		}
		return null;
	}
}
