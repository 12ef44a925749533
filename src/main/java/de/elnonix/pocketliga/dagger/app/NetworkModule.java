/*
 * Declares how the networking objects are built. An on-disk HTTP cache feeds the OkHttpClient, and
 * a Gson with custom deserializers feeds the Retrofit converter factory. The client and converter
 * then feed two Retrofit instances, whose create calls yield the SportServiceClient and
 * FreenetPortalClient interfaces. Every method is marked singleton, and the component wraps each
 * one in DoubleCheck, so each object is built at most once per component.
 */
package de.elnonix.pocketliga.dagger.app;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import de.elnonix.pocketliga.classes.EternalChartObject;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.classes.NewsObjectList;
import de.elnonix.pocketliga.classes.SquadObjectList;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.gson.ChartObjectArrayDeserializer;
import de.elnonix.pocketliga.gson.EternalChartObjectArrayDeserializer;
import de.elnonix.pocketliga.gson.MatchDayObjectArrayDeserializer;
import de.elnonix.pocketliga.gson.MatchDayObjectDeserializer;
import de.elnonix.pocketliga.gson.NewsObjectDeserializer;
import de.elnonix.pocketliga.gson.NewsObjectListDeserializer;
import de.elnonix.pocketliga.gson.SquadObjectListDeserializer;
import de.elnonix.pocketliga.gson.TeamObjectArrayDeserializer;
import de.elnonix.pocketliga.gson.TeamObjectDeserializer;
import de.elnonix.pocketliga.utils.debug.DebugTool;
import de.elnonix.pocketliga.webservices.FreenetPortalClient;
import de.elnonix.pocketliga.webservices.SportServiceClient;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetworkModule {
    @Provides
    @Singleton
    public okhttp3.Cache provideOkCache(Context paramContext) {
        // Stores responses in a responses subdirectory of the app's cache directory.
        File httpCacheDirectory = new File(paramContext.getCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the size limit OkHttp keeps the cache under by
        // evicting older entries.
        int cacheSize = 10 * 1024 * 1024;
        return new okhttp3.Cache(httpCacheDirectory, cacheSize);
    }

    @Provides
    @Singleton
    public Gson provideGson() {

        final GsonBuilder builder = new GsonBuilder();
        // registerTypeAdapter binds an adapter to the exact type, so array types such as
        // ChartObject[] and TeamObject[] get their own deserializers, which handle whole JSON
        // arrays.
        builder.registerTypeAdapter(NewsObject.class, new NewsObjectDeserializer());
        builder.registerTypeAdapter(NewsObjectList.class, new NewsObjectListDeserializer());
        builder.registerTypeAdapter(ChartObject[].class, new ChartObjectArrayDeserializer());
        builder.registerTypeAdapter(EternalChartObject[].class, new EternalChartObjectArrayDeserializer());
        builder.registerTypeAdapter(TeamObject.class, new TeamObjectDeserializer());
        builder.registerTypeAdapter(TeamObject[].class, new TeamObjectArrayDeserializer());
        builder.registerTypeAdapter(SquadObjectList.class, new SquadObjectListDeserializer());
        builder.registerTypeAdapter(MatchDayObject.class, new MatchDayObjectDeserializer());
        builder.registerTypeAdapter(MatchDayObject[].class, new MatchDayObjectArrayDeserializer());

        return builder.create();
    }

    @Provides
    @Singleton
    public Converter.Factory provideConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(Cache paramCache, DebugTool debugTool) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(paramCache);
        // Connect and read waits are each capped at one minute; a slower response fails with a
        // timeout.
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        // This must run before build, because the interceptor is added to this builder and the
        // built client does not change afterwards.
        debugTool.registerDebugNetworkInterceptor(builder);
        // Redirects are followed automatically, including ones that switch between HTTP and HTTPS.
        builder.followSslRedirects(true).followRedirects(true);

        return builder.build();
    }

    @Provides
    @Singleton
    public Retrofit provideSportServiceRetrofit(OkHttpClient client, Converter.Factory factory){
        // The base URL is read from the static preferences instance when this method runs. The
        // result is cached, so a later change to sportBase does not reach this Retrofit. A
        // sportBase of X gives X/sportMobile/view/; the trailing slash is required, because
        // Retrofit rejects a base URL that does not end in one.
        return new retrofit2.Retrofit.Builder()
                .baseUrl(String.format(Locale.US, "%s/sportMobile/view/", PocketLigaPreferences.getInstance().prefs.sportBase))
                .addConverterFactory(factory)
                .client(client)
                .build();
    }

    @Provides
    @Singleton
    public SportServiceClient provideSportServiceClient(Retrofit retrofit){
        // Retrofit generates an implementation of the interface, and its calls go through this
        // instance's client and converter.
        return retrofit.create(SportServiceClient.class);
    }

    @Provides
    @Singleton
    public Retrofit provideFreenetPortalRetrofit(OkHttpClient client, Converter.Factory factory){
        // Uses a fixed base URL instead of a preferences value, unlike the sport service Retrofit.
        return new retrofit2.Retrofit.Builder()
                .baseUrl("http://portal.example")
                .addConverterFactory(factory)
                .client(client)
                .build();
    }

    @Provides
    @Singleton
    public FreenetPortalClient provideFreenetClient(Retrofit retrofit){
        return retrofit.create(FreenetPortalClient.class);
    }
}
