/*
 * Wires the buy button of an inflated BuyAdFreeFragment layout to startAdFreePurchase and removes
 * that wiring on unbind.
 */
package de.elnonix.pocketliga.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class BuyAdFreeFragment_ViewBinding implements Unbinder {

    private BuyAdFreeFragment target;

    private View view7f09007d;

    @UiThread
    public BuyAdFreeFragment_ViewBinding(final BuyAdFreeFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup, so a layout without the button fails at bind time.
        view = Utils.findRequiredView(source, R.id.buy_ad_free_now_btn, "method 'startAdFreePurchase'");
        view7f09007d = view;
        // The debouncing listener drops clicks that arrive before it has re-enabled itself after a
        // handled one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startAdFreePurchase();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener means the button no longer holds a reference to the fragment.
        view7f09007d.setOnClickListener(null);
        view7f09007d = null;
    }
}
