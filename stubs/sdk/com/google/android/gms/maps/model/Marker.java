// Plain stand-in for the map renderer (Google Maps Android API v2): a marker placed on the map.
package com.google.android.gms.maps.model;

/**
 * A marker of a map; at most one marker of a map has its info window shown.
 */
public final class Marker {

    private final MarkerOptions mOptions;
    private final Listener mListener;

    /** Told when the info window of this marker opens (the map keeps only one open). */
    public interface Listener {
        void onInfoWindowShown(Marker marker);
    }

    public Marker(MarkerOptions options, Listener listener) {
        mOptions = options;
        mListener = listener;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    /**
     * Only notifies the listener; Maps draws the window.
     */
    public void showInfoWindow() {
        mListener.onInfoWindowShown(this);
    }
}
