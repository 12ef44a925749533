/*
 * Shows news items as list rows, with in-feed ad rows placed in between by the optional list
 * enricher. The first item uses its own layout with the article image, and all later items share
 * the cell layout. Ad visibility follows an AdStatus BehaviorSubject. The subscription and the
 * bound ad view are static, so they are shared by all instances, and each new adapter replaces the
 * previous subscription. unsubscribeFromAdStatus ends the subscription and drops the ad view.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.ads.enrichers.list.AdListOptionalEnricher;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class NewsArrayAdapter extends AdsEnrichedViewTypeArrayAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(NewsArrayAdapter.class.getSimpleName());

    private final ImageLoader imageLoader;
    private final AdManagerAdRequest adRequest;

    private final BehaviorSubject<AdStatus> adStatusSubject;
    private AdSize[] inFeedAdDimensions;
    private String inFeedAdUnitId;

    /**
     * Only the ad view bound most recently is kept, so only that one is shown or hidden when the
     * status changes.
     */
    private static AdManagerAdView adView;
    private static Subscription subscription;

    private static final int[] LAYOUT_RES_IDS = new int[]{
            R.layout.news_list_first_cell, R.layout.news_list_cell
    };

    private static final int[] AD_LAYOUT_RES_IDS = new int[]{
            R.layout.layout_ads_rectangle
    };

    public NewsArrayAdapter(Context context, AdListOptionalEnricher enricher, List<NewsObject> newsObjects, AdManagerAdRequest adRequest,
                            BehaviorSubject<AdStatus> adStatusSubject, AdSize[] inFeedAdDimensions, String inFeedAdUnitId) {

        super(context, enricher, LAYOUT_RES_IDS, AD_LAYOUT_RES_IDS, newsObjects);

        this.imageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(context)
                .placeholder(R.drawable.placeholder_news)
                .roundedCorners(true)
                .build();
        this.adRequest = adRequest;
        this.adStatusSubject = adStatusSubject;
        this.inFeedAdDimensions = inFeedAdDimensions;
        this.inFeedAdUnitId = inFeedAdUnitId;
        subscribe(adStatusSubject);
    }

    /**
     * Any earlier subscription is ended first, so only the newest adapter's subject drives the
     * shared ad view. BehaviorSubject replays its latest value on subscribe, which runs the
     * callback at once. At that point adView may still be null, and the null check skips it.
     */
    private static void subscribe(BehaviorSubject<AdStatus> adStatusSubject) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = adStatusSubject.subscribe(new Action1<AdStatus>() {
            @Override
            public void call(AdStatus adStatus) {
                if (adView != null) {
                    switch (adStatus) {
                        case ENABLED:
                            adView.setVisibility(View.VISIBLE);
                            break;

                        default:
                            adView.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void bindAdRow(int position, View view) {
        AdViewUtils.replaceWithAdView(view.findViewById(R.id.rectangle_ad), inFeedAdUnitId, inFeedAdDimensions);

        adView = (AdManagerAdView) view.findViewById(R.id.rectangle_ad);
        // The starting visibility is read from the subject's current value, because the status may
        // have arrived before this ad view existed. ENABLED shows the ad and every other status
        // hides it.
        adView.setVisibility(adStatusSubject.getValue() == AdStatus.ENABLED ? View.VISIBLE : View.GONE);
        adView.loadAd(adRequest);
    }

    public void bindViewRow(int position, View view, NewsObject news) {
        final AppCompatImageView newsImageView = (AppCompatImageView) view.findViewById(R.id.newsCellImageView);
        // Position 0 uses the larger article image, matching its first-cell layout; all other rows
        // use the cell image.
        final String imageUrl = position == 0 ? news.imageUrlArticle : news.imageUrlNewsCell;
        this.imageLoader.load(imageUrl, newsImageView);
        ((AppCompatTextView) view.findViewById(R.id.newsArticleDateTextView)).setText(news.dateString);
        ((AppCompatTextView) view.findViewById(R.id.newsArticleTitleTextView)).setText(Html.fromHtml(news.title));
    }

    @Override
    public void bindViewRow(int position, View view, Object item) {
        bindViewRow(position, view, (NewsObject) item);
    }

    @Override
    public int getAdItemViewTypeForAdRow(int firstPositionInRow) {
        return 0;
    }

    public int getItemViewTypeForViewRow(int position, NewsObject item) {
        // The first row gets type 0 and every later row gets type 1. For example, position 5 gives
        // min(5, 1) = 1. This keeps the type within LAYOUT_RES_IDS.
        return Math.min(position, NewsArrayAdapter.LAYOUT_RES_IDS.length - 1);
    }

    @Override
    public int getItemViewTypeForViewRow(int position, Object item) {
        return getItemViewTypeForViewRow(position, (NewsObject) item);
    }


    /**
     * Clears the shared static state, so a later status emission touches no old ad view.
     */
    public void unsubscribeFromAdStatus() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        adView = null;
    }

}
