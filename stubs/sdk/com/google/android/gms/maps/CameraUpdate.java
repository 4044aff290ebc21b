// Plain stand-in for the map renderer (Google Maps Android API v2): a camera move to apply.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move made by {@link CameraUpdateFactory}; the map applies it in moveCamera.
 */
public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
