package de.elnonix.pocketliga.extras;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.taboola.android.TaboolaWidget;

import de.elnonix.dagger2.ComponentFinder;
import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user and the device do in these tests: start the app, open tabs, tap views, follow the screens it starts. */
public final class UserSteps {

	private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

	private UserSteps() {
	}

	public static ApplicationComponent app() {
		return ComponentFinder.findComponent(RuntimeEnvironment.getApplication());
	}

	/**
	 * The app's preferences object is a static singleton and outlives each test's application in the shared
	 * sandbox: the choices these tests rest on go back to what a fresh install has.
	 */
	public static void resetStoredChoices() {
		PocketLigaPreferences preferences = PocketLigaPreferences.getInstance();
		preferences.setLastOpenedTab(0);
		preferences.setRatingInitCounter(5);
		preferences.setRatingDialogDismissed(false);
		preferences.setNotificationSound(null);
		preferences.setFirebaseAnalyticsOptOutState(true);
		preferences.setIvwOptOutState(true);
	}

	/** The launcher activity brought to resumed, its first data loaded. */
	public static MainActivity startApp() {
		MainActivity main = launch(MainActivity.class, null);
		frames(3000);
		return main;
	}

	/** An activity created, started and resumed for the intent, as Android does; {@link #closeAll} ends it. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		LAUNCHED.add(controller);
		return controller.get();
	}

	/** The user leaves the launched activity (Home) and comes back to it: it is stopped, then started and resumed. */
	public static void leaveAndReturn(Activity activity) {
		for (ActivityController<?> controller : LAUNCHED) {
			if (controller.get() == activity) {
				controller.pause().stop().restart().resume();
			}
		}
	}

	/** Ends the activities of the test, last first, so none of them stays registered with the app's singletons. */
	public static void closeAll() {
		for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
			if (!LAUNCHED.get(i).get().isDestroyed()) {
				LAUNCHED.get(i).pause().stop().destroy();
			}
		}
		LAUNCHED.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the looper, the jobs and the frames (the clock moves, so animations and layouts run). */
	public static void frames(long millis) {
		Host.settle(millis / 2);
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Host.settle(millis / 2);
	}

	/** Taps a tab; the frames the device draws let the pager scroll to it and settle. */
	public static void showTab(MainActivity main, int position) {
		((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
		ViewPager pager = main.findViewById(R.id.pager);
		// a smooth scroll takes at most 600 ms; the draw of each frame moves it on
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pager.computeScroll();
		}
		frames(1000);
	}

	/** A finger down and up on the middle of the view. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at the position of the list on screen (not one of a pager's neighbouring pages), once it shows that row. */
	public static void tapRow(Activity activity, int position) {
		View decor = activity.getWindow().getDecorView();
		assertTrue(Host.untilDrawn(activity, () -> shownList(decor) != null && shownList(decor).getLastVisiblePosition() >= position, 20000));
		ListView list = shownList(decor);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Forgets the activities started so far (consent screen, permission request). */
	public static void forgetStarted() {
		while (nextStarted() != null) {
			// drop
		}
	}

	/** Starts the screen of the next intent the app sent with a component, as Android does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openNext() {
		Intent intent = nextStarted();
		while (intent.getComponent() == null) {
			intent = nextStarted();
		}
		try {
			T activity = launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
			frames(3000);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity's fragment of the type, or null. */
	public static <T> T fragmentOf(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** The ad views (banners, in-feed, Taboola) in the view tree. */
	public static List<View> adViews(View root) {
		List<View> found = new ArrayList<>();
		collectAds(root, found);
		return found;
	}

	private static void collectAds(View view, List<View> found) {
		if (view instanceof AdManagerAdView || view instanceof TaboolaWidget) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectAds(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static ListView shownList(View view) {
		if (view instanceof ListView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = shownList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
