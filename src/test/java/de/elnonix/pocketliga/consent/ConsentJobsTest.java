/*
 * Runs the app's consent flow under Robolectric on a fresh install, where a MainActivity start is
 * expected to request ConsentActivity and openConsentScreen builds that screen from the captured
 * intent. Results are read back from two SharedPreferences stores, the library's own file and the
 * default one holding the IABTCF_* keys, and from the JSON list that the consent endpoint returns.
 * Uploads are matched to this device by the DeviceUUID the library stored. Each test records the
 * upload count before acting, so only later uploads count. While a test waits, Host.idleUntil
 * drives the main looper and queued jobs.
 */
package de.elnonix.pocketliga.consent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.elnonix.consent.ConsentActivity;
import de.elnonix.consent.ConsentDataPolicyActivity;
import de.elnonix.consent.ui.PartnerListFragment;
import de.elnonix.pocketliga.Host;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.content.PocketLigaPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.Scanner;

import static de.elnonix.pocketliga.extras.UserSteps.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent check at start, the consent screen, partner list, data policy, Extras → consent. */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobsTest {

	/**
	 * The consent library's own preferences file: DeviceUUID, CurrentVendorList and the stored
	 * ConsentTracker choices are read from it.
	 */
	private SharedPreferences lib;
	/**
	 * Default preferences, where the TC string and the IABTCF_* keys are written.
	 */
	private SharedPreferences iab;

	@Before
	public void freshInstall() {
		lib = RuntimeEnvironment.getApplication().getSharedPreferences("FreenetConsentTracker", 0);
		iab = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Both opt-outs start true, so a save that turns one off shows up as false in the
		// assertions.
		PocketLigaPreferences.getInstance().setIvwOptOutState(true);
		PocketLigaPreferences.getInstance().setFirebaseAnalyticsOptOutState(true);
	}

	/** A first start refreshes the vendor list from the server and starts the consent screen. */
	@Test
	public void firstStartRefreshesVendorListAndShowsConsentScreen() {
		// Robolectric only records the consent screen as started; consentIntent waits until that
		// record appears.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(consentIntent());
		assertNotNull(lib.getString("CurrentVendorList", null));
	}

	/** Toggles, info dialog, save: choices, TC string, IABTCF_* and callbacks stored, consent sent. */
	@Test
	public void consentScreenSavesChoicesTcfAndSendsBody() throws Exception {
		ConsentActivity screen = openConsentScreen();
		RecyclerView items = screen.findViewById(R.id.items_rv);
		assertEquals(5, items.getAdapter().getItemCount());
		// Row 0 is the header; its info box opens a dialog, which is checked through
		// ShadowDialog's latest dialog.
		items.getChildAt(0).findViewById(R.id.header_info_box).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((SwitchCompat) items.getChildAt(1).findViewById(R.id.consent_switch)).setChecked(true);
		// Number of uploads already on the server before saving; ourUploads only looks past this
		// index.
		int before = uploads().length();
		screen.findViewById(R.id.toolbar_save_btn).performClick();
		assertTrue(screen.isFinishing());
		assertNotNull(iab.getString("IABTCF_TCString", null));
		assertEquals(1, iab.getInt("IABTCF_gdprApplies", 0));
		assertEquals(0, iab.getInt("IABTCF_PurposeOneTreatment", -1));
		assertEquals(0, iab.getInt("IABTCF_UseNonStandardStacks", -1));
		assertFalse(PocketLigaPreferences.getInstance().getIvwOptOutState());
		assertTrue(PocketLigaPreferences.getInstance().getFirebaseAnalyticsOptOutState());
		assertFalse(PocketLigaPreferences.getInstance().isGoogleAdTrackingEnabled());
		// The consent is sent after the save returns, so wait up to 10 s while Host idles the
		// looper and runs queued jobs.
		assertTrue(Host.idleUntil(() -> ourUploads(before) != null, 10000));
		JSONObject consent = ourUploads(before).getJSONObject("consent");
		assertTrue(consent.getBoolean("szm"));
		assertFalse(consent.getBoolean("firebase"));
	}

	/** An item's partner link shows PartnerListFragment with the vendors counted on the row. */
	@Test
	public void partnerLinkOpensPartnerList() {
		ConsentActivity screen = openConsentScreen();
		RecyclerView items = screen.findViewById(R.id.items_rv);
		// The row's count text is read before the tap, so it can be compared with the partner
		// list's adapter size once the fragment has replaced the content.
		String amount = ((TextView) items.getChildAt(1).findViewById(R.id.partner_overview_amount)).getText().toString();
		items.getChildAt(1).findViewById(R.id.patner_overview_container).performClick();
		// The fragment transaction runs through the main looper; idling commits it before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(shown instanceof PartnerListFragment);
		RecyclerView partners = shown.requireView().findViewById(R.id.partner_list);
		assertEquals(amount, String.valueOf(partners.getAdapter().getItemCount()));
		assertTrue(Integer.parseInt(amount) > 0);
	}

	/** The policy link opens ConsentDataPolicyActivity, which loads the privacy URL. */
	@Test
	public void policyLinkOpensDataPolicyPage() {
		ConsentActivity screen = openConsentScreen();
		RecyclerView items = screen.findViewById(R.id.items_rv);
		items.getChildAt(0).findViewById(R.id.footer).performClick();
		// The start is only recorded, so the intent is taken from the application's started queue
		// and built into an activity by hand.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConsentDataPolicyActivity.class.getName(), next.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(ConsentDataPolicyActivity.class, next).setup().get();
		assertEquals(page.getString(R.string.privacy_url),
				shadowOf((android.webkit.WebView) page.findViewById(R.id.policy_web_view)).getLastLoadedUrl());
	}

	/** Extras → consent starts the consent screen again. */
	@Test
	public void extrasConsentButtonOpensConsentScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		consentIntent();
		showTab(main, 4);
		main.findViewById(R.id.btn_consent).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Decision: after accept all a start sends the stored consent instead; corrupt stored consent shows the screen. */
	@Test
	public void storedConsentIsSentUnlessUnreadable() throws Exception {
		ConsentActivity screen = openConsentScreen();
		// Accept all stores the consent and uploads it; the wait below keeps that upload out of
		// the count taken before the next start.
		int saved = uploads().length();
		screen.findViewById(R.id.toolbar_accept_all).performClick();
		assertTrue(PocketLigaPreferences.getInstance().isTaboolaTrackingEnabled());
		assertTrue(Host.idleUntil(() -> ourUploads(saved) != null, 10000));
		int before = uploads().length();
		// A second start with stored consent is expected to upload it again rather than show the
		// screen.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Host.idleUntil(() -> ourUploads(before) != null, 10000));
		assertTrue(ourUploads(before).getJSONObject("consent").getBoolean("firebase"));
		// startedConsent drains the started queue, so null means this start requested no
		// ConsentActivity.
		assertNull(startedConsent());
		// Stored choices that are not JSON make the next start show the consent screen again.
		lib.edit().putString("ConsentTracker", "not json").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(consentIntent());
	}

	/** TC string: version 2 and the CMP and policy fields match the IABTCF_* preferences. */
	@Test
	public void tcStringHeaderMatchesPreferences() {
		openConsentScreen().findViewById(R.id.toolbar_accept_all).performClick();
		// Only the core segment, the part before the first dot, is decoded, as URL-safe Base64
		// without padding.
		String core = iab.getString("IABTCF_TCString", "").split("\\.")[0];
		byte[] bytes = Base64.decode(core, Base64.URL_SAFE | Base64.NO_PADDING);
		// BigInteger drops leading zero bits, so the string is left-padded to bytes.length * 8; a
		// first byte of 0x08 gives "1000", padded to "00001000".
		String bits = new BigInteger(1, bytes).toString(2);
		bits = "0".repeat(bytes.length * 8 - bits.length()) + bits;
		// Each field is read as unsigned binary at a fixed bit range: a 6-bit version first, then
		// two 12-bit fields and a 6-bit field further on.
		assertEquals(2, Integer.parseInt(bits.substring(0, 6), 2));
		assertEquals(iab.getInt("IABTCF_CmpSdkID", -1), Integer.parseInt(bits.substring(78, 90), 2));
		assertEquals(iab.getInt("IABTCF_CmpSdkVersion", -1), Integer.parseInt(bits.substring(90, 102), 2));
		assertEquals(iab.getInt("IABTCF_PolicyVersion", -1), Integer.parseInt(bits.substring(132, 138), 2));
	}

	private ConsentActivity openConsentScreen() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// A null intent here means the MainActivity start never requested the consent screen.
		ConsentActivity screen = Robolectric.buildActivity(ConsentActivity.class, consentIntent()).setup().get();
		// Idling lets the RecyclerView lay out its rows, so getChildAt returns them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private Intent consentIntent() {
		// A one-element array lets the lambda hand the found intent out.
		Intent[] found = new Intent[1];
		// Polls for up to 15 s and returns null if no ConsentActivity start was recorded in that
		// time.
		Host.idleUntil(() -> (found[0] = startedConsent()) != null, 15000);
		return found[0];
	}

	private static Intent startedConsent() {
		Intent next;
		// Each call removes the intent it returns, so any other started intents met on the way are
		// dropped.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(ConsentActivity.class.getName())) {
				return next;
			}
		}
		return null;
	}

	/** This device's upload among those the server got after the first `before`, or null. */
	private JSONObject ourUploads(int before) {
		try {
			JSONArray all = uploads();
			// Walks from the newest entry back to index before, so the latest match wins; with
			// before equal to the length, nothing is scanned.
			for (int i = all.length() - 1; i >= before; i--) {
				if (all.getJSONObject(i).optString("path").endsWith(lib.getString("DeviceUUID", "?"))) {
					return all.getJSONObject(i);
				}
			}
			return null;
		} catch (Exception e) {
			// JSON and network failures are turned unchecked, so the method can be called inside
			// idleUntil's lambda.
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray uploads() throws Exception {
		try (InputStream in = new URL("https://consent.example/consent").openStream()) {
			// The \A delimiter makes the Scanner return the whole stream as one token; the uploads
			// are the body's data array.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
		}
	}
}
