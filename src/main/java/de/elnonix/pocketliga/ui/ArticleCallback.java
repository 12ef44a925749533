/*
 * Fills an article view from a Retrofit response that carries a NewsObject: image, date, title,
 * teaser and body text. It then hands the article's content URL to an ArticleContentUrlCallback.
 * Each target is held through WeakReference, so every target still present is updated and
 * collected ones are skipped one by one. Failures are only logged, and the views stay as they
 * were.
 */
package de.elnonix.pocketliga.ui;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.utils.ImageLoader;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for article requests.
 * 
 */
public class ArticleCallback implements Callback {

	private final static Logger LOG = LoggerFactory.getLogger(ArticleCallback.class.getSimpleName());

	/**
	 * Weak, so a pending request does not keep the views or the loader reachable after their
	 * screen is gone.
	 */
	private final WeakReference imageLoaderRef;
	private final WeakReference ivRef;
	private final WeakReference dateTVRef;
	private final WeakReference titleTVRef;
	private final WeakReference teaserTVRef;
	private final WeakReference tvRef;
	private final WeakReference contentUrlCallback;

	public ArticleCallback(final ImageLoader imageLoader, final AppCompatImageView iv, final AppCompatTextView dateTV, final AppCompatTextView titleTV,
			final AppCompatTextView teaserTV, final AppCompatTextView tv, final ArticleContentUrlCallback contentUrlCallback) {
		super();
		this.imageLoaderRef = new WeakReference(imageLoader);
		this.ivRef = new WeakReference(iv);
		this.dateTVRef = new WeakReference(dateTV);
		this.titleTVRef = new WeakReference(titleTV);
		this.teaserTVRef = new WeakReference(teaserTV);
		this.tvRef = new WeakReference(tv);
		this.contentUrlCallback = new WeakReference(contentUrlCallback);
	}

	@Override
	public void onFailure(final Call call, final Throwable t) {
		// A cancelled call logs a short notice; any other failure logs the request.
		if (call.isCanceled()) {
            LOG.info("Call in "+ArticleActivity.class.getSimpleName()+" canceled.");
		} else {
			LOG.info("article request not working, call: {}", call.request().toString());
		}
	}

	@Override
	public void onResponse(final Call call, final Response response) {
		if (!response.isSuccessful() || response.body() == null) {
			// An unsuccessful or empty response leaves all views and the URL callback untouched.
			return;
		}
		final NewsObject newsObject = (NewsObject) response.body();
		// The image is only loaded while its view and the loader still exist and the URL is valid.
		ImageLoader imageLoader = (ImageLoader) imageLoaderRef.get();
		AppCompatImageView iv = (AppCompatImageView) ivRef.get();
		// URLUtil.isValidUrl rejects null or malformed image URLs, so Uri.parse only gets usable
		// strings.
		if (imageLoader != null && iv != null && URLUtil.isValidUrl(newsObject.imageUrlNewsCell)) {
			imageLoader.load(Uri.parse(newsObject.imageUrlNewsCell), iv);
		}
		AppCompatTextView dateTV = (AppCompatTextView) dateTVRef.get();
		if (dateTV != null) {
			dateTV.setText(newsObject.dateString);
		}
		AppCompatTextView titleTV = (AppCompatTextView) titleTVRef.get();
		if (titleTV != null) {
			titleTV.setText(newsObject.title);
		}
		AppCompatTextView teaserTV = (AppCompatTextView) teaserTVRef.get();
		if (teaserTV != null) {
			teaserTV.setText(newsObject.teaser);
		}
		AppCompatTextView tv = (AppCompatTextView) tvRef.get();
		if (tv != null) {
			tv.setText(newsObject.text);
		}

		ArticleContentUrlCallback urlCallback = (ArticleContentUrlCallback) contentUrlCallback.get();
		if (urlCallback != null) {
			// Called last, after the text views are filled, and only while the receiver still
			// exists.
			urlCallback.onContentUrlReady(newsObject.urlString);
		}
	}

}
