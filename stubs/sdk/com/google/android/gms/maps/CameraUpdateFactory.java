// Plain stand-in for the map renderer (Google Maps Android API v2): builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves: centre on a point at a zoom, or fit a rectangle (centre of the rectangle, with the
 * largest zoom whose 256-px world still shows the whole span).
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Padding and the view's size are ignored, unlike the real fit to the map's pixels.
        double span = Math.max(Math.abs(bounds.northeast.latitude - bounds.southwest.latitude),
                Math.abs(bounds.northeast.longitude - bounds.southwest.longitude));
        float zoom = span <= 0 ? 21f : (float) Math.max(0, Math.floor(Math.log(360.0 / span) / Math.log(2)));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom));
    }
}
