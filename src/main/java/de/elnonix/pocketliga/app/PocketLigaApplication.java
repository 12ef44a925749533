/*
 * Application class that builds the Dagger ApplicationComponent, receives its DebugTool through
 * onInject, and in onCreate sets up process-wide state. That state is the application context, an
 * OpenUDID sync, a Volley request queue with a cleared cache, the debug tool and App Center crash
 * reporting. The context and the request queue live in static fields, so other code reaches them
 * through the static getters once onCreate has run.
 */
package de.elnonix.pocketliga.app;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import de.elnonix.dagger2.app.DaggerMultiDexApplication;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationModule;
import de.elnonix.pocketliga.dagger.app.DaggerApplicationComponent;
import de.elnonix.pocketliga.utils.debug.DebugTool;

import javax.inject.Inject;

import org.OpenUDID.OpenUDID_manager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PocketLigaApplication extends DaggerMultiDexApplication<ApplicationComponent> {

    private static final Logger LOG = LoggerFactory.getLogger(PocketLigaApplication.class.getSimpleName());

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * These stay null until onCreate runs; the static getters return null before then.
     */
    private static Context           sContext     = null;
    private static PocketLigaApplication mInstance    = null;
    private static RequestQueue      requestQueue = null;

    public static Context getAppContext() {
        return sContext;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Inject DebugTool debugTool;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        // synchronizing OpenUDID
        LOG.debug("org.OpenUDID synchronized");
        OpenUDID_manager.sync(sContext);

        // initializing Volley with an empty cache
        requestQueue = Volley.newRequestQueue(sContext);
        // Clears the queue's cache right after it is created, so responses cached in an earlier
        // run are not reused.
        requestQueue.getCache().clear();
        mInstance = this;
        // Relies on debugTool having already been set through onInject.
        debugTool.initialize(this);

        // MSAppCenter
        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", Crashes.class);
    }

    @Override
    protected void onInject(ApplicationComponent component) {
        component.inject(this);
    }

    @Override
    public void onTerminate() {
        // Releases the ORMLite helper before the framework's own termination.
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }

    @Override
    public ApplicationComponent setupComponent(Context application) {
        return DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }
}
