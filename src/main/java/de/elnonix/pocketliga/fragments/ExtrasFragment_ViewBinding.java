/*
 * Connects ExtrasFragment to its layout. The buy-ad-free view is both stored in purchaseLayout and
 * given a click handler, and six more buttons each get a handler that calls the matching fragment
 * method. Every view is kept in a field so that unbind can detach its listener, which drops the
 * references from the views back to the fragment.
 */
package de.elnonix.pocketliga.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class ExtrasFragment_ViewBinding implements Unbinder
{
    private ExtrasFragment target;
    private View buyAdFreeView;
    private View teamListView;
    private View eternalChartView;
    private View rateAppView;
    private View notificationSoundView;
    private View consentView;
    private View infoView;

    @UiThread
    public ExtrasFragment_ViewBinding(final ExtrasFragment target, View source)
    {
        this.target = target;
        // findRequiredView throws if the layout lacks the id; the description string names the
        // field and method that need the view, for the error message.
        View view = Utils.findRequiredView(source, R.id.btn_buy_ad_free, "field 'purchaseLayout' and method 'buyAdFreeVersion'");
        target.purchaseLayout = view;
        buyAdFreeView = view;
        // DebouncingOnClickListener ignores further taps that arrive right after one is handled,
        // so a quick double tap starts the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.buyAdFreeVersion();
            }
        });
		// The local view variable is reused for each button; only the per-button field keeps the
		// reference needed by unbind.
		view = Utils.findRequiredView(source, R.id.btn_team_list, "method 'startTeamListActivity'");
		teamListView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.startTeamListActivity();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_eternal_chart, "method 'startEternalChart'");
		eternalChartView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.startEternalChart();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_rate_app, "method 'rateTheApp'");
		rateAppView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.rateTheApp();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_notification_sound, "method 'startSoundPicker'");
		notificationSoundView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.startSoundPicker();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_consent, "method 'openConsentActivity'");
		consentView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.openConsentActivity();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_info, "method 'startInfoActivity'");
		infoView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.startInfoActivity();
			}
		});
    }

    @Override
    public void unbind()
    {
        ExtrasFragment target = this.target;
        // Unbinding twice throws IllegalStateException instead of failing later on null views.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            // target is cleared first so that a repeated call fails the check above; after that,
            // each listener is removed before its view reference is dropped.
            this.target = null;
            target.purchaseLayout = null;
            buyAdFreeView.setOnClickListener(null);
            buyAdFreeView = null;
            teamListView.setOnClickListener(null);
			teamListView = null;
			eternalChartView.setOnClickListener(null);
			eternalChartView = null;
			rateAppView.setOnClickListener(null);
			rateAppView = null;
			notificationSoundView.setOnClickListener(null);
			notificationSoundView = null;
			consentView.setOnClickListener(null);
			consentView = null;
			infoView.setOnClickListener(null);
			infoView = null;
        }
    }
}
