/*
 * Declares the Retrofit calls for news: each fills a single path segment, a coremedia id for a
 * news list or a numeric article id for one article.
 */
package de.elnonix.pocketliga.webservices;

import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.classes.NewsObjectList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FreenetPortalClient {

    @GET("/partner/https/{coremedia_id}/view_jsonM.json")
    Call<NewsObjectList> getNewsList(@Path("coremedia_id") final String coremediaId);

    @GET("/partner/https/{article_id}/view_jsonM.json")
    Call<NewsObject> getNewsArticle(@Path("article_id") final long articleId);
}
