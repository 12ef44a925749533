/*
 * Shows one player's large photo, with an ad banner above it. Callers build the intent with
 * getLaunchIntent, which stores the PlayerObject that onCreate reads back. If the player or its
 * large image URL is missing or invalid, the activity finishes. Ad visibility follows an injected
 * status stream: subscribe shows and loads the banner on ENABLED and hides it on DISABLED, and
 * onDestroy ends that subscription.
 */
package de.elnonix.pocketliga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.ads.AdStatus;
import de.elnonix.pocketliga.ads.AdViewUtils;
import de.elnonix.pocketliga.dagger.activity.DaggerPhotoComponent;
import de.elnonix.pocketliga.dagger.activity.PhotoComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.entities.PlayerObject;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class PhotoActivity extends PocketLigaActivity<PhotoComponent, ApplicationComponent> {

    @BindView(R.id.imageView1)
    AppCompatImageView playerPhoto;
    @Inject
    AdSize[] adDimensions;
    @Inject
    String adUnitId;
    @Inject
    AdManagerAdRequest adRequest;
    @Inject
    BehaviorSubject adStatusSubject;
    private Subscription subscription;
    private AdManagerAdView adView;

    public static Intent getLaunchIntent(Context context, PlayerObject value) {
        Intent intent = new Intent(context, PhotoActivity.class);
        Bundle extras = new Bundle(1);
        // The canonical class name is the extras key; unwrapData reads the same key, so the two
        // must change together.
        extras.putSerializable(PlayerObject.class.getCanonicalName(), value);
        intent.putExtras(extras);
        return intent;
    }

    private void subscribe() {
        // Being a BehaviorSubject, it delivers the latest ad status right away on subscribe, then
        // each later change.
        subscription = adStatusSubject
                .subscribe(new Action1<AdStatus>() {
                    @Override
                    public void call(AdStatus adStatus) {
                        switch (adStatus) {
                            case ENABLED:
                                // Loads an ad only on the change from hidden to visible, so
                                // repeated ENABLED values do not request a new ad each time.
                                if (adView.getVisibility() != View.VISIBLE) {
                                    adView.setVisibility(View.VISIBLE);
                                    adView.loadAd(adRequest);
                                }
                                break;
                            case DISABLED:
                                adView.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
    }

    private PlayerObject unwrapData(Bundle extras) {
        return (PlayerObject)extras.getSerializable(PlayerObject.class.getCanonicalName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        // Setup adview
        AdViewUtils.replaceWithAdView(findViewById(R.id.top_ad), adUnitId, adDimensions);
        // Looked up after replaceWithAdView, so the field holds whatever view now carries that id;
        // the cast expects it to be an AdManagerAdView.
        adView = (AdManagerAdView) findViewById(R.id.top_ad);

        // unwrap intent data
        Bundle extras = getIntent().getExtras();
        PlayerObject fotoobj = unwrapData(extras);
        // Requires a non-empty, well-formed large image URL; for example, a player with an empty
        // imageUrlLarge closes the screen rather than showing a blank image.
        if (fotoobj != null && StringUtils.isNotEmpty(fotoobj.imageUrlLarge)
                && URLUtil.isValidUrl(fotoobj.imageUrlLarge)) {
            setTitle(fotoobj.getFullName());
            // Makes the image view's background transparent before the image is loaded into it.
            playerPhoto.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ImageLoaderImpl.Builder
                    .createStringLoaderBuilder(this)
                    .build()
                    .load(fotoobj.imageUrlLarge, playerPhoto);
        } else {
            finish();
        }

        subscribe();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super stops status updates from reaching adView while the activity
        // is being destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onInject(PhotoComponent component) {
        component.inject(this);
    }

    @Override
    public PhotoComponent setupComponent(ApplicationComponent value) {
        return DaggerPhotoComponent.builder().applicationComponent(value).build();
    }
}
