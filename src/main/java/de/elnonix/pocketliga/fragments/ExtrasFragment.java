/*
 * A screen of extra actions in which each button opens another screen, the consent screen, the
 * store page or the notification-sound choice, with a top ad above them. While the view exists, it
 * follows the billing status to enable or grey out the ad-free purchase button, and it listens for
 * preference changes to track league switches. Both are started as the view is created and stopped
 * in onDestroyView. A picked ringtone comes back through onActivityResult under request code 12,
 * and handleRingtonePicked stores it.
 */
package de.elnonix.pocketliga.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import de.elnonix.consent.ConsentTracker;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdDelegate;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.app.PocketLigaApplication;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.billing.BillingManagerStatus;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.dagger.activity.MainActivityComponent;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ExtrasFragmentModule;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.ui.BuyAdFreeActivity;
import de.elnonix.pocketliga.ui.EternalChartActivity;
import de.elnonix.pocketliga.ui.InfoActivity;
import de.elnonix.pocketliga.ui.TeamListActivity;
import de.elnonix.pocketliga.utils.IntentUtils;
import de.elnonix.pocketliga.utils.Utils;

import java.util.Collections;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class ExtrasFragment extends AdsFragment<ExtrasFragmentComponent, MainActivityComponent>
		implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private static final Logger LOG = LoggerFactory.getLogger(ExtrasFragment.class.getSimpleName());

	@Inject
	Tracker tracker;
	/**
	 * This field is bound rather than injected, so it is only set between binding in onCreateView
	 * and unbind in onDestroyView.
	 */
	@BindView(R.id.btn_buy_ad_free)
	View purchaseLayout;
	@Inject
	BillingManager billingManager;
	@Inject
	ConsentTracker consentTracker;
	@Inject
	String adUnitId;
	@Inject
	AdManagerAdRequest adRequest;
	@Inject
	AdSize[] adDimensions;
	/**
	 * Held so that onDestroyView can end the billing subscription before the views it writes to
	 * are unbound.
	 */
	private Subscription subscription;
	private Unbinder unbinder;

	public ExtrasFragment()
	{

	}

	/**
	 * Greys the button out and stops it reacting to taps; enablePurchaseButton below reverses
	 * both.
	 */
	private void disablePurchaseButton()
	{
		purchaseLayout.setClickable(false);
		purchaseLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorFiveOpacity));
	}

	private void enablePurchaseButton()
	{
		purchaseLayout.setClickable(true);
		purchaseLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorOne));
	}

	private void subscribeToBillingManagerStatus()
	{
		 subscription = billingManager.getBillingManagerStatusSubject().subscribe(
		 		new Action1<BillingManagerStatus>()
				{
					@Override
					public void call(BillingManagerStatus status)
					{
						// Only PURCHASE_ALLOWED enables the button, and every other status
						// disables it.
						switch(status)
						{
							case PURCHASE_ALLOWED:
								enablePurchaseButton();
								break;
							default:
								disablePurchaseButton();
								break;
						}
					}
				});
	}

	@OnClick(R.id.btn_buy_ad_free)
	public void buyAdFreeVersion()
	{
		startActivity(new Intent(getActivity(), BuyAdFreeActivity.class));
	}

	@Override
	public Iterable createAdDelegates(BehaviorSubject waitForResume)
	{
		// One ad delegate for the top_ad slot, built from the injected unit id, request and sizes.
		ImmutableList<AdSpecification> immutableList = ImmutableList.of(
				new AdSpecification(R.id.top_ad, adUnitId, adDimensions));
		return Collections.singleton(new AdDelegate(adRequest, immutableList, waitForResume));
	}

	public boolean handleRingtonePicked(int requestCode, int resultCode, Intent data)
	{
		// The request counts as handled even when the picker was cancelled
		boolean ringtoneRequest = requestCode == 12;
		// Only an accepted result under request code 12 changes the stored sound; any other result
		// leaves it unchanged.
		if(resultCode == Activity.RESULT_OK && ringtoneRequest)
		{
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			PocketLigaPreferences.getInstance().setNotificationSound(uri);

			Utils.showNotificationForGameAlertUpdated(uri, getView());
		}
		return ringtoneRequest;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Ringtone results stop here, and any other request code goes on to the superclass.
		if(handleRingtonePicked(requestCode, resultCode, data))
		{
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.extras, container, false);

		unbinder = ButterKnife.bind(this, root);

		// The subscription starts only after binding, because status updates write to
		// purchaseLayout.
		subscribeToBillingManagerStatus();

		return root;
	}

	@Override
	public void onDestroyView()
	{
		// Undoes the registration from onViewCreated and ends the billing subscription before
		// unbind clears purchaseLayout.
		PocketLigaPreferences.getInstance().unregisterOnSharedPreferenceChangeListener(this);

		if(subscription != null)
		{
			subscription.unsubscribe();
			subscription = null;
		}

		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	protected void onInject(ExtrasFragmentComponent component)
	{
		component.inject(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// League switches are tracked only while the fragment is visible to the user.
		// Ints.checkedCast throws IllegalArgumentException for an id outside the int range, such
		// as 3000000000.
		if(this.getUserVisibleHint() && key.equals("selectedLeagueId"))
		{
			long leagueId = PocketLigaPreferences.getInstance().getSelectedLeagueId();
			this.tracker.trackLeagueChange(Ints.checkedCast(leagueId));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		PocketLigaPreferences.getInstance().registerOnSharedPreferenceChangeListener(this);
	}

	@OnClick(R.id.btn_consent)
	public void openConsentActivity()
	{
		consentTracker.showConsentScreen(getContext());
	}

	@OnClick(R.id.btn_rate_app)
	public void rateTheApp()
	{
		// Opens the store entry for this app's own package name.
		IntentUtils.startMarketIntent(getActivity(), getContext().getPackageName());
	}

	@Override
	public ExtrasFragmentComponent setupComponent(MainActivityComponent parentComponent)
	{
		return parentComponent.plus(new ExtrasFragmentModule());
	}

	@OnClick(R.id.btn_eternal_chart)
	public void startEternalChart()
	{
		startActivity(new Intent(getActivity(), EternalChartActivity.class));
	}

	@OnClick(R.id.btn_info)
	public void startInfoActivity()
	{
		// The page view is tracked before the info screen starts.
		this.tracker.trackPageView(getActivity(), R.string.track_page_imprint);

		startActivity(new Intent(getActivity(), InfoActivity.class));
	}

	@OnClick(R.id.btn_notification_sound)
	public void startSoundPicker()
	{
		this.tracker.trackEvent(R.array.track_action_change_ringtone, -1);

		// On Android 8.0 (O) and later, the app's system notification settings open instead of the
		// picker, and no result comes back. Earlier versions use the ringtone picker, whose result
		// returns through onActivityResult.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
            Intent intent = new Intent();

            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, PocketLigaApplication.getAppContext().getPackageName());

			startActivity(intent);
		}
		else
		{
		Intent pickIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

		pickIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		pickIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		pickIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.alarm_alarm_choose));
		// Pre-selects the currently stored sound in the picker.
		pickIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				PocketLigaPreferences.getInstance().getNotificationSound());

		// Request code 12 must match the check in handleRingtonePicked, or the pick is ignored.
		startActivityForResult(pickIntent, 12);
		}
	}

	@OnClick(R.id.btn_team_list)
	public void startTeamListActivity()
	{
		startActivity(new Intent(getActivity(), TeamListActivity.class));
	}
}
