/*
 * Shows one news article with a top banner ad and a Taboola ad. Once the view exists, the article
 * is fetched by the ITEM_ID argument, and ArticleCallback fills the image and text views. When
 * ArticleCallback reports the article's content URL, the URL is kept in articleUrl and the banner
 * is reloaded with a request that carries it. createAdDelegates builds both delegates from the
 * injected ad settings, and createAds repeats the content-URL request whenever a URL is already
 * known. onDestroyView cancels the pending fetch and releases the views.
 */
package de.elnonix.pocketliga.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdDelegateWithContentUrl;
import de.elnonix.pocketliga.ads.AdLifecycle;
import de.elnonix.pocketliga.ads.AdSpecification;
import de.elnonix.pocketliga.ads.TaboolaAdDelegate;
import de.elnonix.pocketliga.dagger.activity.ArticleComponent;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentComponent;
import de.elnonix.pocketliga.dagger.fragment.ArticleFragmentModule;
import de.elnonix.pocketliga.tracking.TrackingSettingsProvider;
import de.elnonix.pocketliga.ui.ArticleCallback;
import de.elnonix.pocketliga.ui.ArticleContentUrlCallback;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

import rx.subjects.BehaviorSubject;

public class ArticleFragment extends AdsFragment<ArticleFragmentComponent, ArticleComponent> {

    private static final Logger LOG = LoggerFactory.getLogger(ArticleFragment.class.getSimpleName());

    /**
     * Set only by createAdDelegates and null until then, which is why createAds checks it before
     * refreshing.
     */
    private AdDelegateWithContentUrl adDelegate;

    private ImageLoader imageLoader;

    @Inject
    FreenetPortalClient freenetPortalClient;

    @Inject
    AdSize[] adDimensions;

    @Inject
    AdManagerAdRequest.Builder adRequestBuilder;

    @Inject
    String adUnitId;

    @Inject TrackingSettingsProvider taboolaSettingsProvider;

    private Unbinder unbinder;

    @BindView(R.id.newsArticleImageView)
    AppCompatImageView iv;

    @BindView(R.id.newsArticleDateTextView)
    AppCompatTextView dateTV;

    @BindView(R.id.newsArticleTitleTextView)
    AppCompatTextView titleTV;

    @BindView(R.id.newsArticleTeaserTextView)
    AppCompatTextView teaserTV;

    @BindView(R.id.newsArticleTextView)
    AppCompatTextView tv;

    private Call call;

    /**
     * Handed to ArticleCallback in onViewCreated; a reported URL is stored for later createAds
     * calls, and the banner is reloaded with it at once.
     */
    private ArticleContentUrlCallback articleContentUrlCallback = new ArticleContentUrlCallback() {
        @Override
        public void onContentUrlReady(final String contentUrl) {
            ArticleFragment.this.articleUrl = contentUrl;
            refreshAd();
        }
    };

    private String articleUrl;

    /**
     * Builds the request from the shared injected builder with the article URL set, and that
     * builder keeps the URL for any later build. With a null or empty URL nothing is sent.
     */
    private void refreshAd() {
        if (!Strings.isNullOrEmpty(articleUrl)) {
            this.adDelegate.onContentLoaded(adRequestBuilder.setContentUrl(articleUrl).build());
        }
    }

    @Override
    public Iterable<AdLifecycle> createAdDelegates(BehaviorSubject lifecycle) {
        ImmutableList<AdSpecification> adSpecifications = ImmutableList.of(
                new AdSpecification(R.id.top_ad, adUnitId, adDimensions));

        this.adDelegate = new AdDelegateWithContentUrl(adSpecifications, lifecycle);

        // A missing ITEM_ID argument gives 0, which still reaches the Taboola delegate, while
        // onViewCreated skips the article fetch for it.
        final long itemId = getArguments().getLong("ITEM_ID", 0);
        AdLifecycle taboolaAd = new TaboolaAdDelegate(lifecycle, itemId, taboolaSettingsProvider);
        // Returned as a hash set, so the order of the two delegates is not fixed.
        return Sets.newHashSet(adDelegate, taboolaAd);
    }

    @Override
    public void createAds() {
        // The base ad creation runs first, then the banner gets the content-URL request if the
        // article URL is already known.
        super.createAds();
        // Refresh the ad with the article's content url, if one is known.
        if (this.adDelegate != null) {
            refreshAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with articleUrl, adDelegate and the image loader, across
        // configuration changes; onCreate does not run again then, but the view and the article
        // fetch are recreated.
        setRetainInstance(true);

        imageLoader = ImageLoaderImpl.Builder.createUriLoaderBuilder(getContext()).
                placeholder(R.drawable.placeholder_news).
                build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_gallery_cell, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The call is cleared after cancelling, so a later onDestroyView finds nothing to cancel.
        Call call = this.call;
        if(call != null){
            call.cancel();
            this.call = null;
        }
        // Nulls the bound views; the binding throws if this runs twice for one bind.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onInject(ArticleFragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long itemId = getArguments().getLong("ITEM_ID", 0);
        // Only positive ids are fetched; 0 or a negative id leaves the layout untouched and
        // articleUrl unset.
        if( itemId > 0) {
            call = freenetPortalClient.getNewsArticle(itemId);
            call.enqueue(new ArticleCallback(imageLoader, iv, dateTV, titleTV, teaserTV, tv, articleContentUrlCallback));
        }
    }

    @Override
    public ArticleFragmentComponent setupComponent(ArticleComponent parentComponent) {
        return parentComponent.plus(new ArticleFragmentModule());
    }
}
