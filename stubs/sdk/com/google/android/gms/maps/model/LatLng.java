// Plain stand-in for the map renderer (Google Maps Android API v2): a point in degrees.
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude pair in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Not clamped or wrapped, unlike Maps.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
