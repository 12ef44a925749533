package de.elnonix.pocketliga.ui;

/**
 * ArticleCallback holds the implementer only weakly, so it must be referenced elsewhere to receive
 * the URL.
 */
public interface ArticleContentUrlCallback {

	/**
	 * Receive the content url of the news item once it was loaded.
	 *
	 * @param contentUrl the url to the website that contains the fully rendered news content
	 */
	void onContentUrlReady(String contentUrl);

}
