// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps): a camera target and
// zoom. No network or service work.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    // Observation hooks of this stand-in.
    public LatLng getTarget() { return target; }
    public float getZoom() { return zoom; }
}
