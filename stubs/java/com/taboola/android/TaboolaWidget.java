// Stand-in for Taboola's com.taboola.android.TaboolaWidget (Taboola Android SDK). A plain, empty FrameLayout that
// keeps the settings it is given and counts fetch requests; it fetches nothing and does no network or service work.
package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends FrameLayout {
    private String publisher;
    private String mode;
    private String placement;
    private String pageType;
    private String pageUrl;
    private Map<String, String> extraProperties = Collections.emptyMap();
    private int fetchCount;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public TaboolaWidget setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties = extraProperties == null
                ? Collections.<String, String>emptyMap() : new HashMap<>(extraProperties);
        return this;
    }

    /** Counts the request only; no content is fetched or shown. */
    public void fetchContent() {
        fetchCount++;
    }

    // Observation hooks of this stand-in.
    public String getPublisher() { return publisher; }
    public String getMode() { return mode; }
    public String getPlacement() { return placement; }
    public String getPageType() { return pageType; }
    public String getPageUrl() { return pageUrl; }
    public Map<String, String> getExtraProperties() { return Collections.unmodifiableMap(extraProperties); }
    public int getFetchCount() { return fetchCount; }
}
