/*
 * Supplies MainActivity's dependencies: an image resource finder, the league adapter and action
 * provider, the rating tool and a built ad request. The activity passed to the constructor is used
 * only by the rating tool; the other providers take their Context from the graph.
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.Module;
import dagger.Provides;

import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.tracking.Tracker;
import de.elnonix.pocketliga.utils.ImageResourceFinder;
import de.elnonix.pocketliga.utils.PocketLigaRatingTool;
import de.elnonix.pocketliga.widgets.LeagueActionProvider;

@Module
public class MainActivityModule {
    /**
     * Used only as the first argument to PocketLigaRatingTool.
     */
    private final AppCompatActivity activity;

    public MainActivityModule(AppCompatActivity activity){
        this.activity = activity;
    }

    @Provides
    public ImageResourceFinder provideImageResourceFinder(){
        return new ImageResourceFinder();
    }

    @Provides
    public LeagueAdapter provideLeagueAdapter(Context context){
        return new LeagueAdapter(context);
    }

    @Provides
    public LeagueActionProvider provideLeagueActionProvider(Context context,  LeagueAdapter leagueAdapter){
        return new LeagueActionProvider(context,leagueAdapter);
    }

    @Provides
    public PocketLigaRatingTool providePocketLigaRatingTool(Tracker tracker, PocketLigaPreferences pocketLigaPreferences){
        return new PocketLigaRatingTool(activity,tracker,pocketLigaPreferences);
    }

    @Provides
    public AdManagerAdRequest provideAdRequest(AdManagerAdRequest.Builder baseBuilder) {
        return baseBuilder.build();
    }
}
