// Plain stand-in for the map renderer (Google Maps Android API v2): keeps the markers and the camera
// it is given and shows them as text in the map fragment's view; no tiles are drawn.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link SupportMapFragment}: its markers, its camera and its listeners. Every change
 * rewrites the fragment's text view: one line per marker title, then the camera centre.
 */
public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final TextView mView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private Marker mInfoWindowMarker;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnCameraChangeListener mCameraChangeListener;

    GoogleMap(TextView view) {
        mView = view;
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Marker.Listener() {
            @Override
            public void onInfoWindowShown(Marker m) {
                mInfoWindowMarker = m;
                render();
            }
        });
        mMarkers.add(marker);
        render();
        return marker;
    }

    /** Removes every marker, and with them the open info window. */
    public void clear() {
        mMarkers.clear();
        mInfoWindowMarker = null;
        render();
    }

    public void moveCamera(CameraUpdate update) {
        // The camera listener is not told here, unlike the real map. Only cameraSettled tells it.
        mCamera = update.mPosition;
        render();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    /** A tap on the open info window. */
    void clickInfoWindow() {
        if (mInfoWindowMarker != null && mInfoWindowClickListener != null) {
            mInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
        }
    }

    /** The map got its size: the camera listener hears of the current camera. */
    void cameraSettled() {
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    private void render() {
        StringBuilder sb = new StringBuilder();
        for (Marker m : mMarkers) {
            sb.append(m == mInfoWindowMarker ? "* " : "- ").append(m.getTitle()).append('\n');
        }
        sb.append("@ ").append(mCamera.target).append(" z").append(mCamera.zoom);
        mView.setText(sb.toString());
    }
}
