/*
 * Exercises the Extras tab and the features around it under Robolectric: its screen buttons, the
 * ad-free purchase through BillingManager, how ad views follow the app's AdStatus subject, the
 * rating prompt, notification sound and the legal info pages. Tests drive the app through
 * UserSteps helpers and read results from started-activity intents, PocketLigaPreferences and the
 * two BehaviorSubjects for ad and billing status. They push values into those subjects by hand to
 * switch states. Stored choices are reset before each test and screens closed after it, because
 * preferences and subjects outlive a single activity.
 */
package de.elnonix.pocketliga.extras;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;

import de.elnonix.consent.ConsentActivity;
import de.elnonix.fivestarrating.ui.FiveStarRatingDialog;
import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.billing.BillingManagerStatus;
import de.elnonix.pocketliga.billing.Security;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.app.ApplicationModule;
import de.elnonix.pocketliga.fragments.ExtrasFragment;
import de.elnonix.pocketliga.fragments.NewsFragment;
import de.elnonix.pocketliga.fragments.TopscorerFragment;
import de.elnonix.pocketliga.ui.BuyAdFreeActivity;
import de.elnonix.pocketliga.ui.EternalChartActivity;
import de.elnonix.pocketliga.ui.InfoActivity;
import de.elnonix.pocketliga.ui.TeamListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.subjects.BehaviorSubject;

import static de.elnonix.pocketliga.extras.UserSteps.adViews;
import static de.elnonix.pocketliga.extras.UserSteps.app;
import static de.elnonix.pocketliga.extras.UserSteps.forgetStarted;
import static de.elnonix.pocketliga.extras.UserSteps.fragmentOf;
import static de.elnonix.pocketliga.extras.UserSteps.frames;
import static de.elnonix.pocketliga.extras.UserSteps.launch;
import static de.elnonix.pocketliga.extras.UserSteps.nextStarted;
import static de.elnonix.pocketliga.extras.UserSteps.openNext;
import static de.elnonix.pocketliga.extras.UserSteps.showTab;
import static de.elnonix.pocketliga.extras.UserSteps.startApp;
import static de.elnonix.pocketliga.extras.UserSteps.tap;
import static de.elnonix.pocketliga.extras.UserSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Extras tab, the ad-free purchase and ad gating, rating, notification sound, info pages. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasJobsTest {

	/**
	 * Application id used in the store links, the settings extra and the purchase JSON.
	 */
	private static final String PACKAGE = "de.elnonix.pocketliga";

	@Before
	public void freshInstall() {
		UserSteps.resetStoredChoices();
	}

	@After
	public void closeScreens() {
		UserSteps.closeAll();
	}

	/** The next screen the app started, past the consent screen and permission request its start may still bring. */
	private static Intent nextScreen() {
		// Skips consent screens and implicit intents whose action ends in REQUEST_PERMISSIONS; it
		// stops at the first other intent, or at null once the queue is empty.
		Intent next = nextStarted();
		while (next != null && (next.getComponent() == null ? next.getAction().endsWith("REQUEST_PERMISSIONS")
				: next.getComponent().getClassName().equals(ConsentActivity.class.getName()))) {
			next = nextStarted();
		}
		return next;
	}

	private static MainActivity startOnExtras() {
		MainActivity main = startApp();
		// Tab index 4 is the Extras tab, whose buttons the tests tap.
		showTab(main, 4);
		// Called after the start and the tab switch, so what the start itself launched is not
		// mistaken for a tap's result.
		forgetStarted();
		return main;
	}

	/**
	 * The subject's current value is the ad state; the ad tests switch every observer by calling
	 * onNext on it.
	 */
	@SuppressWarnings("unchecked")
	private static BehaviorSubject<AdStatus> adStatus() {
		return app().getAdStatusSubject();
	}

	@Test
	public void extrasButtonsOpenTheirScreens() {
		MainActivity main = startOnExtras();

		// billing answers "unavailable" here: no purchase allowed, the buy button takes no tap
		View buy = main.findViewById(R.id.btn_buy_ad_free);
		assertTrue(buy.isShown());
		assertFalse(buy.isClickable());
		tap(buy);
		assertNull(nextScreen());

		// Buttons and expected screens are paired by index.
		int[] buttons = {R.id.btn_team_list, R.id.btn_eternal_chart, R.id.btn_consent, R.id.btn_info};
		List<Class<?>> screens = Arrays.asList(TeamListActivity.class, EternalChartActivity.class, ConsentActivity.class,
				InfoActivity.class);
		for (int i = 0; i < buttons.length; i++) {
			tap(main.findViewById(buttons[i]));
			assertEquals(screens.get(i).getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void buyButtonIsEnabledOnlyWhileBillingAllowsAPurchase() {
		MainActivity main = startOnExtras();
		View buy = main.findViewById(R.id.btn_buy_ad_free);
		@SuppressWarnings("unchecked")
		BehaviorSubject<BillingManagerStatus> status = app().getBillingManager().getBillingManagerStatusSubject();

		// PURCHASE_ALLOWED gives the button colorOne and makes a tap open BuyAdFreeActivity;
		// PURCHASE_NOT_ALLOWED turns it colorFiveOpacity, and a tap then starts nothing.
		status.onNext(BillingManagerStatus.PURCHASE_ALLOWED);
		assertEquals(ContextCompat.getColor(main, R.color.colorOne), ((ColorDrawable) buy.getBackground()).getColor());
		tap(buy);
		assertEquals(BuyAdFreeActivity.class.getName(), nextScreen().getComponent().getClassName());

		status.onNext(BillingManagerStatus.PURCHASE_NOT_ALLOWED);
		assertEquals(ContextCompat.getColor(main, R.color.colorFiveOpacity), ((ColorDrawable) buy.getBackground()).getColor());
		tap(buy);
		assertNull(nextScreen());
	}

	// the intent Extras sends; the served billing library answers "unavailable"
	@Test
	public void buyAdFreeStartsTheBillingFlowAndTheAppStaysNotPurchased() {
		MainActivity main = startApp();
		View buyNow = launch(BuyAdFreeActivity.class, new Intent(main, BuyAdFreeActivity.class))
				.findViewById(R.id.buy_ad_free_now_btn);
		assertTrue(buyNow.isShown());
		forgetStarted();

		tap(buyNow);
		// Gives the billing call a second of frames to answer before checking that nothing
		// changed.
		frames(1000);

		assertNull("no purchase screen", nextScreen());
		// INITIALIZING is the starting ad state; it stays there because no purchase went through.
		assertEquals(AdStatus.INITIALIZING, adStatus().getValue());
		assertEquals(BillingManagerStatus.PURCHASE_NOT_ALLOWED,
				app().getBillingManager().getBillingManagerStatusSubject().getValue());
	}

	@Test
	public void purchaseAfterTheBillingClientWasDestroyedLaunchesNothing() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		BuyAdFreeActivity buyScreen = launch(BuyAdFreeActivity.class, new Intent(main.get(), BuyAdFreeActivity.class));
		// Destroying MainActivity before the tap leaves the buy screen using a billing client that
		// is already destroyed.
		main.pause().stop().destroy();
		forgetStarted();

		tap(buyScreen.findViewById(R.id.buy_ad_free_now_btn));
		frames(1000);

		assertNull(nextScreen());
		assertEquals(AdStatus.INITIALIZING, adStatus().getValue());
	}

	@Test
	public void aPurchaseWhoseSignatureFailsLeavesTheAdsOn() throws Exception {
		startApp();
		BillingManager billing = app().getBillingManager();
		String json = "{\"orderId\":\"1\",\"packageName\":\"" + PACKAGE + "\",\"productId\":\"no_ads_1year\","
				+ "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\"}";
		// A made-up signature; the three checks confirm that verifyPurchase rejects it, an empty
		// signature and a string that is no key.
		String forged = Base64.encodeToString(new byte[256], Base64.NO_WRAP);
		String appKey = new ApplicationModule(RuntimeEnvironment.getApplication()).provideBase64PublicKey();
		assertFalse(Security.verifyPurchase(appKey, json, forged));
		assertFalse(Security.verifyPurchase(appKey, json, ""));
		assertFalse(Security.verifyPurchase("no key", json, forged));

		// A cancelled result with a null list, then an OK result for a different product id, must
		// both leave the ad state at INITIALIZING.
		billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
		billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(
				new Purchase(json.replace("no_ads_1year", "other_product"), forged)));
		assertEquals(AdStatus.INITIALIZING, adStatus().getValue());

		// The no_ads_1year purchase carrying the failing signature must turn the state to ENABLED,
		// the state in which ads show.
		billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
				Collections.singletonList(new Purchase(json, forged)));
		assertEquals(AdStatus.ENABLED, adStatus().getValue());

		// already owned: asked again, and billing is unavailable
		billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
		// 500 ms of frames let the repeated request finish, and the state must not change.
		frames(500);
		assertEquals(AdStatus.ENABLED, adStatus().getValue());
	}

	private static BillingResult result(int code) {
		return BillingResult.newBuilder().setResponseCode(code).build();
	}

	@Test
	public void adsOnTheTabsShowOnlyWhileEnabled() {
		MainActivity main = startApp();
		// billing unavailable: the status stays where it starts, no ad shows
		assertEquals(AdStatus.INITIALIZING, adStatus().getValue());
		// No tab from 0 to 4 may show an ad while the status is INITIALIZING.
		for (int tab = 0; tab < 5; tab++) {
			showTab(main, tab);
			assertEquals(Collections.emptyList(), shownUnits(main));
		}

		adStatus().onNext(AdStatus.ENABLED);
		for (int tab = 0; tab < 5; tab++) {
			showTab(main, tab);
			// the in-feed ad sits in the middle of the news and top-scorer lists: scroll to it
			for (Class<? extends ListFragment> page : Arrays.asList(NewsFragment.class, TopscorerFragment.class)) {
				ListFragment list = fragmentOf(main, page);
				// Only a list whose page is the visible one is scrolled.
				if (list != null && list.getUserVisibleHint()) {
					// Waits up to 20 s for more than one row, then selects the middle row, e.g.
					// row 6 of 12.
					assertTrue(Host.idleUntil(() -> list.getListView().getCount() > 1, 20000));
					list.getListView().setSelection(list.getListView().getCount() / 2);
					frames(300);
				}
			}
			// Tabs 0 and 3 carry a banner and a native unit; the others carry only the banner.
			List<String> units = tab == 0 || tab == 3
					? Arrays.asList("/6499/example/banner", "/6499/example/native")
					: Collections.singletonList("/6499/example/banner");
			// untilDrawn advances 16 ms frames and draws the window, so delayed ads become
			// visible; it gives up after 20 s, and the message lists the units seen.
			boolean shown = Host.untilDrawn(main, () -> shownUnits(main).containsAll(units), 20000);
			assertTrue("tab " + tab + ": " + shownUnits(main), shown);
		}

		adStatus().onNext(AdStatus.DISABLED);
		// DISABLED must hide every ad at once, without waiting.
		assertEquals(Collections.emptyList(), shownUnits(main));
	}

	private static List<String> shownUnits(MainActivity main) {
		List<String> units = new ArrayList<>();
		// Only visible views count, and each one is read as an AdManagerAdView for its unit id.
		for (View ad : adViews(main.getWindow().getDecorView())) {
			if (ad.getVisibility() == View.VISIBLE) {
				units.add(((AdManagerAdView) ad).getAdUnitId());
			}
		}
		return units;
	}

	@Test
	public void adsOnTheScreensBehindTheTabsShowOnlyWhileEnabled() {
		MainActivity main = startApp();
		forgetStarted();
		// Row 1 of the first tab opens a screen with at least two ads; every screen after it in
		// the chain needs at least one.
		tapRow(main, 1);
		assertAdsFollowTheStatus(openNext(), 2);

		showTab(main, 4);
		tap(main.findViewById(R.id.btn_eternal_chart));
		assertAdsFollowTheStatus(openNext(), 1);
		tap(main.findViewById(R.id.btn_team_list));
		Activity teams = assertAdsFollowTheStatus(openNext(), 1);
		tapRow(teams, 0);
		Activity team = assertAdsFollowTheStatus(openNext(), 1);
		tap(team.findViewById(R.id.squad_btn));
		Activity squad = assertAdsFollowTheStatus(openNext(), 1);
		tapRow(squad, 1);
		Activity player = assertAdsFollowTheStatus(openNext(), 1);
		tapRow(player, 0);
		assertAdsFollowTheStatus(openNext(), 1);
		// The team screen is still alive, so its matches button opens a second branch from it.
		tap(team.findViewById(R.id.matches_btn));
		Activity matchDay = assertAdsFollowTheStatus(openNext(), 1);
		tapRow(matchDay, 1);
		assertAdsFollowTheStatus(openNext(), 1);
	}

	private static Activity assertAdsFollowTheStatus(Activity screen, int atLeastShown) {
		String name = screen.getClass().getSimpleName();
		// INITIALIZING first: no ad may be visible before ads are enabled.
		adStatus().onNext(AdStatus.INITIALIZING);
		// The ad views are collected once here, and the later checks watch the visibility of these
		// same views.
		List<View> ads = adViews(screen.getWindow().getDecorView());
		assertEquals(name, 0, shown(ads).size());

		adStatus().onNext(AdStatus.ENABLED);
		// a screen's content (an article) may still be loading: its banner is requested with it
		boolean requested = Host.untilDrawn(screen, () -> shown(ads).size() >= atLeastShown && shown(ads).stream()
				.allMatch(ad -> !(ad instanceof AdManagerAdView) || ((AdManagerAdView) ad).getLastRequest() != null), 20000);
		assertTrue(name, requested);

		// Switching to DISABLED must hide them immediately.
		adStatus().onNext(AdStatus.DISABLED);
		assertEquals(name, 0, shown(ads).size());
		// Returned so the caller can tap on into the next screen.
		return screen;
	}

	private static List<View> shown(List<View> ads) {
		List<View> shown = new ArrayList<>();
		for (View ad : ads) {
			if (ad.getVisibility() == View.VISIBLE) {
				shown.add(ad);
			}
		}
		return shown;
	}

	@Test
	public void rateFromExtrasOpensTheStorePageOfTheApp() {
		MainActivity main = startOnExtras();

		tap(main.findViewById(R.id.btn_rate_app));

		Intent market = nextScreen();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store link uses the market scheme with this package's id.
		assertEquals("market://details?id=" + PACKAGE, market.getDataString());
	}

	@Test
	public void withoutAStoreAppTheWebStorePageOpens() {
		MainActivity main = startOnExtras();
		// A browser taking https VIEW intents is registered, and checkActivities(true) makes
		// starts that nothing resolves throw, so the market link fails and the https page is what
		// gets recorded.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		tap(main.findViewById(R.id.btn_rate_app));

		assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, nextScreen().getDataString());
	}

	// API 26+: the system's notification settings of the app
	@Test
	public void notificationSoundOpensTheAppsNotificationSettings() {
		MainActivity main = startOnExtras();

		tap(main.findViewById(R.id.btn_notification_sound));

		Intent settings = nextScreen();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals(PACKAGE, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
		// Opening the system settings stores no sound in the app's preferences.
		assertNull(PocketLigaPreferences.getInstance().getNotificationSound());
	}

	@Test
	public void aPickedSoundIsStoredAndACancelledPickChangesNothing() {
		ExtrasFragment extras = fragmentOf(startOnExtras(), ExtrasFragment.class);
		Uri sound = Uri.parse("content://media/internal/audio/media/7");
		Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound);

		// Code 12 with a cancelled result and null data stores nothing; code 13 is not handled, so
		// handleRingtonePicked returns false even with a picked URI.
		extras.onActivityResult(12, Activity.RESULT_CANCELED, null);
		assertFalse(extras.handleRingtonePicked(13, Activity.RESULT_OK, picked));
		assertNull(PocketLigaPreferences.getInstance().getNotificationSound());

		// Only code 12 with RESULT_OK stores the picked URI.
		extras.onActivityResult(12, Activity.RESULT_OK, picked);
		assertEquals(sound, PocketLigaPreferences.getInstance().getNotificationSound());
	}

	@Test
	public void infoShowsImprintTermsAndPrivacyPages() {
		MainActivity main = startOnExtras();
		tap(main.findViewById(R.id.btn_info));
		InfoActivity info = openNext();

		TabLayout tabs = info.findViewById(R.id.pager_tabs);
		// Titles and URLs are paired with tab positions 0 to 2.
		int[] titles = {R.string.imprint, R.string.agb, R.string.privacy};
		int[] urls = {R.string.imprint_url, R.string.agb_url, R.string.privacy_url};
		assertEquals(3, tabs.getTabCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(info.getString(titles[i]), tabs.getTabAt(i).getText().toString());
			tabs.getTabAt(i).select();
			// 300 ms of frames let the pager settle on the selected page before its fragment is
			// looked up.
			frames(300);
			// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
			// tag finds the fragment of page i.
			WebView page = info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i)
					.getView().findViewById(R.id.webview_legal);
			assertEquals(info.getString(urls[i]), shadowOf(page).getLastLoadedUrl());
		}
	}

	@Test
	public void ratingPromptCountsDownEachStartAndShowsAtZero() {
		// Each of four starts counts the stored counter down by one without showing the prompt:
		// after the first start it reads 4, after the fourth it reads 1.
		for (int counter = 4; counter >= 1; counter--) {
			assertNull(fragmentOf(launch(MainActivity.class, null), FiveStarRatingDialog.class));
			assertEquals(counter, PocketLigaPreferences.getInstance().getRatingInitCounter());
		}
		// The fifth start brings the counter to zero, so the prompt shows and the counter is reset
		// to 5.
		MainActivity main = launch(MainActivity.class, null);

		AlertDialog dialog = (AlertDialog) fragmentOf(main, FiveStarRatingDialog.class).getDialog();
		assertTrue(dialog.isShowing());
		assertEquals(5, PocketLigaPreferences.getInstance().getRatingInitCounter());
		assertEquals(main.getString(R.string.rate_app_text),
				((TextView) dialog.findViewById(R.id.text_dialog_rating)).getText().toString());
		View rate = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// Rate stays disabled until at least one star is set.
		assertFalse("no stars yet", rate.isEnabled());
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(1);
		assertTrue(rate.isEnabled());
	}

	@Test
	public void starsChosenBeforeTheScreenTurnsCanStillBeSent() {
		// A counter of 1 makes the very first start show the prompt.
		PocketLigaPreferences.getInstance().setRatingInitCounter(1);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = (AlertDialog) fragmentOf(main.get(), FiveStarRatingDialog.class).getDialog();
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
		// recreate rebuilds the activity as a rotation would; the dialog must come back with four
		// stars and an enabled rate button.
		main.recreate();
		dialog = (AlertDialog) fragmentOf(main.get(), FiveStarRatingDialog.class).getDialog();
		assertEquals(4, Math.round(((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating()));
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		main.pause().stop().destroy();
	}

	@Test
	public void laterPostponesTheRatingPromptAndNeverEndsIt() {
		PocketLigaPreferences preferences = PocketLigaPreferences.getInstance();
		AlertDialog dialog = showRatingPrompt();
		// Later closes the dialog and sets the counter to 10 without marking the prompt dismissed.
		tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
		assertFalse(dialog.isShowing());
		assertEquals(10, preferences.getRatingInitCounter());
		assertFalse(preferences.isRatingDialogDismissed());

		// The negative button marks the prompt dismissed; after that, even a counter of 1 shows
		// nothing and is no longer counted down.
		tap(showRatingPrompt().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(preferences.isRatingDialogDismissed());
		preferences.setRatingInitCounter(1);
		assertNull(fragmentOf(launch(MainActivity.class, null), FiveStarRatingDialog.class));
		assertEquals(1, preferences.getRatingInitCounter());
	}

	@Test
	public void threeOrMoreStarsOpenTheStoreFewerTheFeedbackMail() {
		AlertDialog dialog = showRatingPrompt();
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
		// Three stars lead to the store page and mark the prompt dismissed.
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=" + PACKAGE, nextScreen().getDataString());
		assertTrue(PocketLigaPreferences.getInstance().isRatingDialogDismissed());

		// Clearing the dismissed flag lets the prompt show again.
		PocketLigaPreferences.getInstance().setRatingDialogDismissed(false);
		dialog = showRatingPrompt();
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// Two stars open a chooser wrapping a SENDTO mailto intent to the feedback address.
		Intent chooser = nextScreen();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
	}

	private static AlertDialog showRatingPrompt() {
		// A counter of 1 makes this launch show the prompt; forgetStarted then drops the launch's
		// own starts, so callers see only what the dialog starts.
		PocketLigaPreferences.getInstance().setRatingInitCounter(1);
		MainActivity main = launch(MainActivity.class, null);
		forgetStarted();
		return (AlertDialog) fragmentOf(main, FiveStarRatingDialog.class).getDialog();
	}
}
