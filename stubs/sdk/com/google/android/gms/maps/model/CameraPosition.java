// Plain stand-in for the map renderer (Google Maps Android API v2): where the camera looks.
package com.google.android.gms.maps.model;

/**
 * The point the map is centred on and its zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Accepts a null target; Maps throws.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
