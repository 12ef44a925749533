// Stand-in for Google Ad Manager's banner view com.google.android.gms.ads.admanager.AdManagerAdView
// (play-services-ads). A plain, empty ViewGroup: it keeps its unit id, sizes, last request and lifecycle state,
// and shows no ad. No network or service work.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends ViewGroup {
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private AdManagerAdRequest lastRequest;
    private boolean paused;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... sizes) {
        this.adSizes = sizes == null ? new AdSize[0] : sizes.clone();
    }

    public AdSize[] getAdSizes() {
        return adSizes.clone();
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Keeps the request; no ad is fetched or shown. */
    public void loadAd(AdManagerAdRequest request) {
        this.lastRequest = request;
    }

    /** The request last given to {@link #loadAd}, or null; an observation hook of this stand-in. */
    public AdManagerAdRequest getLastRequest() {
        return lastRequest;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Observation hooks of this stand-in: the lifecycle state the app forwarded. */
    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad content: wrap_content takes no room, exact sizes are kept.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No children to place.
    }
}
