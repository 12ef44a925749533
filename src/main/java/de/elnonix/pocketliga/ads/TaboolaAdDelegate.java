/*
 * Sets up a recommendation widget for one news article and shows or hides it by ad status.
 * onCreate(View) finds the widget, configures it with fixed settings, the article URL and the
 * tracking consent flag, then subscribes to the status subject; onDestroy unsubscribes and hides
 * the widget. The other lifecycle calls do nothing here.
 */
package de.elnonix.pocketliga.ads;

import android.app.Activity;
import android.view.View;

import com.taboola.android.TaboolaWidget;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class TaboolaAdDelegate implements AdLifecycle {
    private final String TABOOLA_PROJECT = "TABOOLA_PUBLISHER_ID";
    private final String TABOOLA_MODE = "alternating-thumbnails-a";
    private final String TABOOLA_PLACMENT = "Mobile Below Article Thumbnails";
    private final String TABOOLA_PAGE_TYPE = "article";
    /**
     * Key of the tracking consent entry in the widget's extra properties.
     */
    private final String TABOOLA_EXTRAC_TRACKING_CONSENT = "cex";

    private final BehaviorSubject<AdStatus> adStatusSubject;
    /**
     * Filled into the soccer news URL string resource to form the page URL.
     */
    private final long newsObjectId;
    private TrackingSettingsProvider taboolaSettingsProvider;

    private TaboolaWidget taboolaWidget;
    private Subscription subscription;

    public TaboolaAdDelegate(BehaviorSubject<AdStatus> adStatusSubject, long newsObjectId, TrackingSettingsProvider taboolaSettingsProvider) {
        this.adStatusSubject = adStatusSubject;
        this.newsObjectId = newsObjectId;
        this.taboolaSettingsProvider = taboolaSettingsProvider;
    }

    @Override
    public void onCreate(Activity medium) {

    }

    @Override
    public void onCreate(View contentView) {
        final String taboolaPageUrl = contentView.getContext().getString(R.string.soccer_news_url, newsObjectId);
        taboolaWidget = (TaboolaWidget) contentView.findViewById(R.id.taboola_view);
        // If the layout has no widget, nothing is configured or subscribed and onDestroy finds
        // nothing to undo.
        if(taboolaWidget != null) {
            final Map<String, String> extraProperties = new HashMap<>();
            // The consent value is sent as the text true or false under the key above.
            extraProperties.put(TABOOLA_EXTRAC_TRACKING_CONSENT, Boolean.toString(taboolaSettingsProvider.isTaboolaTrackingEnabled()));
            taboolaWidget
                    .setPublisher(TABOOLA_PROJECT)
                    .setMode(TABOOLA_MODE)
                    .setPlacement(TABOOLA_PLACMENT)
                    .setPageType(TABOOLA_PAGE_TYPE)
                    .setPageUrl(taboolaPageUrl)
                    .setExtraProperties(extraProperties);
            subscribe();
        }
    }

    @Override
    public void onDestroy() {
        unsubscribeAndResetWidget();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void subscribe() {
        subscription = adStatusSubject.subscribe(new Action1<AdStatus>() {
            @Override
            public void call(AdStatus adStatus) {
                // The latest status is replayed on subscribing. Unlike the ad views in
                // AdDelegateBase, every ENABLED emission fetches content again, even when the
                // widget is already visible; INITIALIZING changes nothing.
                switch (adStatus) {
                    case ENABLED:
                        if (taboolaWidget.getVisibility() != View.VISIBLE) {
                            taboolaWidget.setVisibility(View.VISIBLE);
                        }
                        taboolaWidget.fetchContent();
                        break;
                    case DISABLED:
                        taboolaWidget.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void unsubscribeAndResetWidget() {
        // The widget reference is kept after destroy; it is only hidden.
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if(taboolaWidget != null) {
            taboolaWidget.setVisibility(View.GONE);
        }
    }
}
