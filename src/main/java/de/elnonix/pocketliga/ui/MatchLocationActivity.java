/*
 * Shows a map of a fixed set of stadium venues and can also act as a venue picker. onCreate reads
 * the boolean extra onClickEnabled and passes it, together with the activity, to a
 * GoogleMapsCallback, which adds the markers once the map is ready. When picking is enabled,
 * tapping a marker's info window looks up the venue id by the marker's snippet. It returns that id
 * and the marker title as the activity result and closes the activity; otherwise the map only
 * displays.
 */
package de.elnonix.pocketliga.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.dagger.activity.DaggerMatchLocationComponent;
import de.elnonix.pocketliga.dagger.activity.MatchLocationComponent;
import de.elnonix.pocketliga.dagger.app.ApplicationComponent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MatchLocationActivity extends TrackingActivity<MatchLocationComponent, ApplicationComponent> {

    /**
     * Holds only a weak reference to the activity, so a pending map callback does not keep a
     * finished activity alive; once that reference is cleared, info-window taps do nothing.
     */
    private static class GoogleMapsCallback implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

        private final WeakReference activityWeakReference;
        /**
         * Maps each marker's snippet text (the stadium name) to its venue id; a repeated snippet
         * would overwrite the earlier id.
         */
        private final Map<String, Integer> stadiumIds;
        private final boolean onClickEnabled;

        public GoogleMapsCallback(Activity activity, boolean onClickEnabled) {
            activityWeakReference = new WeakReference(activity);
            stadiumIds = new HashMap<>();
            this.onClickEnabled = onClickEnabled;
        }

        /**
         * Add a Marker a new place with a name and a textual location to the GoogleMap.
         *
         * @param googleMap Google map as container
         * @param id        id of the venue (in the API)
         * @param pos       LatLng (latitude and longitude) as location
         * @param name      name of the venue
         * @param location  textual location of the venue
         */
        private void addMarker(GoogleMap googleMap, int id, LatLng pos, String name, String location) {
            // The snippet is the lookup key because onInfoWindowClick only gets the Marker back.
            // For example, the Lyon marker stores its stadium name under id 7934.
            stadiumIds.put(location, id);
            googleMap.addMarker(new MarkerOptions()
                    .position(pos)
                    .title(name)
                    .snippet(location)
            );
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            Activity activity = (Activity) activityWeakReference.get();
            Integer id = stadiumIds.get(marker.getSnippet());
            // Both values must be present: a cleared activity reference, or a snippet with no
            // stored id, leaves the screen open and sets no result.
            if (activity != null && id != null) {
                Intent data = new Intent();
                // The caller reads the keys venue and venue_name. The name is the marker title,
                // which holds the city label, such as Marseille.
                data.putExtra("venue", (int) id);
                data.putExtra("venue_name", marker.getTitle());
                activity.setResult(RESULT_OK, data);
                activity.finish();
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {

            try {
                // Turns off the my-location layer; the catch keeps a missing location permission
                // from stopping the marker setup.
                googleMap.setMyLocationEnabled(false);
            } catch (SecurityException e) {
                /* permission must be granted for this */
            }

            addMarker(googleMap, 1773, new LatLng(48.9244592, 2.3601645), "Paris - St. Denis", "Stade de France");
            addMarker(googleMap, 1408, new LatLng(48.8414356, 2.2530487), "Paris", "Parc des Princes");
            addMarker(googleMap, 2118, new LatLng(43.269827, 5.3958873), "Marseille", "Vélodrome");
            addMarker(googleMap, 5566, new LatLng(43.705013, 7.1926509), "Nice", "Allianz Riviera");
            addMarker(googleMap, 7934, new LatLng(45.7652876, 4.9826324), "Lyon", "Stade des Lumières");
            addMarker(googleMap, 669, new LatLng(45.4607318, 4.3901162), "St. Etienne", "Geoffroy Guichard");
            addMarker(googleMap, 1016, new LatLng(43.5832972, 1.4340480), "Toulouse", "Stade Municipal");
            addMarker(googleMap, 7362, new LatLng(44.897381, -0.561553), "Bordeaux", "Matmut Atlantique");
            addMarker(googleMap, 586, new LatLng(50.4328302, 2.8149098), "Lens", "Félix-Bollaert");
            addMarker(googleMap, 3825, new LatLng(50.6119667, 3.1304899), "Villeneuve D\u2019Ascq", "Stade Pierre Mauroy");

            // move the camera to the area of all markers
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.080721, 2.391952), 5.5f));

            // Registered only after all markers and their ids exist, and only in picker mode, so a
            // display-only map ignores info-window taps.
            if (onClickEnabled) {
                googleMap.setOnInfoWindowClickListener(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras_matchlocation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Replaces the default up arrow with the menu icon; a press is still handled as
            // android.R.id.home in onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        // setup and load map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // get info whether location should be clickable
        boolean onClickEnabled = getIntent().getBooleanExtra("onClickEnabled", false);
        // The map loads asynchronously, so markers appear only once onMapReady runs. The click
        // flag defaults to false when the intent does not carry it.
        mapFragment.getMapAsync(new GoogleMapsCallback(this, onClickEnabled));
    }

    @Override
    protected void onInject(MatchLocationComponent component) {
        component.inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // Finishing here sets no result, so a caller waiting for a venue gets
                // RESULT_CANCELED.
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public MatchLocationComponent setupComponent(ApplicationComponent value) {
        return DaggerMatchLocationComponent.builder().applicationComponent(value).build();
    }
}
