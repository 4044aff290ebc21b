// Plain stand-in for the map renderer (Google Maps Android API v2): a rectangle of points.
package com.google.android.gms.maps.model;

/**
 * The rectangle from its south-west corner to its north-east corner.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Plain averages; Maps handles bounds crossing the antimeridian.
     */
    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }
}
