// Plain stand-in for the map renderer (Google Maps Android API v2): what a new marker shows.
package com.google.android.gms.maps.model;

/**
 * Position, title and snippet of a marker to add; the setters chain.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
