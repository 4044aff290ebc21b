// Plain stand-in for the map renderer (Google Maps Android API v2): a support Fragment whose view is
// a TextView listing the markers' titles and the camera centre.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Map fragment: {@link #getMap()} returns the map once the view exists (null before). When the
 * fragment resumes, the laid-out map reports its camera to the camera listener; a tap on the view
 * is a tap on the open info window.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    public SupportMapFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        mMap = new GoogleMap(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the map counts as a tap on the open info window.
                mMap.clickInfoWindow();
            }
        });
        return view;
    }

    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        final GoogleMap map = mMap;
        if (map != null && getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    map.cameraSettled();
                }
            });
        }
    }
}
