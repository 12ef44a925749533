/*
 * Shows the buy-ad-free layout, whose button starts the billing purchase flow from the hosting
 * activity. Dependencies come from a child component built from the activity component in
 * setupComponent and injected in onInject. The view binding wires the button click to
 * startAdFreePurchase and is released in onDestroyView.
 */
package de.elnonix.pocketliga.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.elnonix.dagger2.app.DaggerFragment;
import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.billing.BillingManager;
import de.elnonix.pocketliga.dagger.activity.BuyAdFreeComponent;
import de.elnonix.pocketliga.dagger.fragment.BuyAdFreeFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.BuyAdFreeFragmentModule;

import javax.inject.Inject;

public class BuyAdFreeFragment extends DaggerFragment<BuyAdFreeFragmentComponent, BuyAdFreeComponent> {

    @Inject
    BillingManager billingManager;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_buy_ad_free, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the button's click listener before the base class tears the view down; this may
        // run only once per bind.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onInject(BuyAdFreeFragmentComponent component) {
        component.inject(this);
    }

    @OnClick(R.id.buy_ad_free_now_btn)
    public void startAdFreePurchase() {
        // The hosting activity is the one the purchase flow is launched from.
        billingManager.initiatePurchaseFlow(getActivity());
    }

    @Override
    public BuyAdFreeFragmentComponent setupComponent(BuyAdFreeComponent component) {
        return component.plus(new BuyAdFreeFragmentModule());
    }
}
