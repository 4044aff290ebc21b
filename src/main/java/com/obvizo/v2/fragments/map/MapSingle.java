/*
 * Shows a section's configured points on a map inside a bordered, padded container below the
 * navbar. onCreateView pads the content with the section margins plus the navbar height, colours
 * the container and its four border views, and attaches a nested MapFragment to the container
 * through the child fragment manager. On each resume, that nested fragment reads the parent's
 * section index, puts one marker per point, and fits the camera to them at the first camera
 * change. When the host is a swipe activity, the swipe and panel callbacks switch between the
 * progress bar and the map container, so the map is hidden while the menu moves or stays open.
 */
package com.obvizo.v2.fragments.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.LittleSwipeActivity;
import com.obvizo.v2.activities.SwipeActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.SwipeLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapSingle extends SimpleNavbarFragment implements SwipeLayout.SwipeAnimationListener, SlidingPaneLayout.PanelSlideListener
{
    // Class vars
    private static final String TAG = MapSingle.class.getSimpleName();
    
    // UI
    private ProgressBar mapProgress;
    /**
     * Holds the map. It is swapped with mapProgress by the swipe callbacks below.
     */
    private RelativeLayout borderContainer;

	/**
	 * The system needs a no-argument constructor to re-create the fragment.
	 */
	public MapSingle()
	{
		super();
	}

	public MapSingle(int pSectionIndex)
	{
		super(pSectionIndex, -1);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
        // Each margin comes from the section settings, and the top one also adds the navbar
        // height. For example, a top margin of 10 px with a 56 px navbar gives 66 px of top
        // padding.
        int ml = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
        int mt = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true) + getResources().getDimensionPixelOffset(R.dimen.navbar_height);
        int mr = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
        int mb = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        getContentView().setPadding(ml, mt, mr, mb);
        
        inflater.inflate(R.layout.map_fragment, getContentView());

        mapProgress = (ProgressBar) v.findViewById(R.id.map_progress);
        borderContainer = (RelativeLayout) v.findViewById(R.id.border_container);
        // The container background is the section's list colour, with the section's list opacity
        // added by UiUtils.addOpacity.
        borderContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionIndex)));
        
        // This has to run after the container is found, because addMap gives it the id that the
        // fragment transaction targets.
        addMap(borderContainer);
        
        // Borders
        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionIndex);
        v.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor); 
        v.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
        v.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
        v.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);
        
        // In either swipe activity, the progress bar shows first and the container keeps its
        // layout visibility until a swipe callback changes it. Other hosts send no swipe
        // callbacks, so the map is shown at once.
        if(getActivity() instanceof SwipeActivity)
        {
            mapProgress.setVisibility(View.VISIBLE);
            ((SwipeActivity)getActivity()).setSwipeAnimationListener(this);
        }
        else if(getActivity() instanceof LittleSwipeActivity)
        {
            mapProgress.setVisibility(View.VISIBLE);
            ((LittleSwipeActivity)getActivity()).setLittleSwipeAnimationListener(this);
        }
        else
        {
            mapProgress.setVisibility(View.INVISIBLE);
            borderContainer.setVisibility(View.VISIBLE);
        }
        
        return v;
    }

    /**
     * The container gets this fragment's hash code as its id so the transaction can add the map by
     * id. The tag uses the same number.
     */
    private void addMap(RelativeLayout mapContainer)
    {
        // Unique id
        mapContainer.setId(this.hashCode());

        SupportMapFragment mapFragment = new MapFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(mapContainer.getId(), mapFragment, "map"+this.hashCode());
        // commit is asynchronous, so the map fragment attaches after this method returns.
        ft.commit();
    }
    
    /**
     * Nested map fragment, static so that the system can re-create it. It reads the section index
     * of the MapSingle that holds it to place that section's points.
     */
    public static class MapFragment extends SupportMapFragment
    {
        /**
         * getMap can return null, for example before the map is ready; onResume then only logs a
         * warning.
         */
        private GoogleMap mMap;

        /**
         * The bounds start inverted, so the first point placed sets all four values. They are
         * fields, so they keep their values across resumes.
         */
        private  float latMin = 180;
        private  float lgMin = 180;
        private  float latMax = -180;
        private  float lgMax = -180;

        @Override
        public void onResume()
        {
            mMap = getMap();
            // The parent must be a MapSingle, or this cast throws. The section comes from the
            // parent, not from this fragment's own arguments.
            final int mSectionIndex = ((MapSingle) getParentFragment()).mSectionIndex;
            
            if(mMap != null)
            {
                // Markers of an earlier resume are removed before the points are placed again.
                mMap.clear();
                int nbPoints = Settings.getGbsettingsSectionsPointsCount(mSectionIndex);
                
                // Place markers
                for(int i = 0; i < nbPoints; i++)
                {
                    // Recover data
                    float longitude = Settings.getGbsettingsSectionsPointsLongitude(mSectionIndex, i);
                    float latitude = Settings.getGbsettingsSectionsPointsLatitude(mSectionIndex, i);
                    String location = Settings.getGbsettingsSectionsPointsLocation(mSectionIndex, i);
                    String adress = Settings.getGbsettingsSectionsPointsAddress(mSectionIndex, i);
                    // LatLng takes latitude first, while Settings returns the two values
                    // separately.
                    LatLng POI = new LatLng(latitude,longitude);

                    Marker marker = mMap.addMarker(new MarkerOptions().position(POI)
                                                                      .title(location)
                                                                      .snippet(adress));
                    
                    // The map shows one info window at a time, so after the loop only the last
                    // marker's window stays open.
                    marker.showInfoWindow();
                    
                    setMaxAndMinLatAndLg(latitude, longitude);
                }
                
                // This is the pixel margin kept between the point bounds and the map edges in
                // newLatLngBounds.
                final int padding = 70;
                
                // Tapping an info window builds a maps URL that ends with the marker's
                // "latitude,longitude" (for example "48.85,2.35"). It is sent as an ACTION_VIEW
                // intent to whatever app handles it.
                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() 
                {                
                    @Override
                    public void onInfoWindowClick(Marker marker) 
                    {
                        String uri = "http://maps.google.com/maps?saddr=" + marker.getPosition().latitude + "," + marker.getPosition().longitude;
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                   }
                });
                
                // Bounds are built only for several points; with none the start values would give
                // inverted bounds.
                final LatLngBounds latLngBounds = nbPoints > 1 ? new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax)) : null;
                
                GBLog.d(TAG, "mins: " +String.valueOf(latMin)+ " "+String.valueOf(lgMin) + " maxs: " +String.valueOf(latMax)+ " "+String.valueOf(lgMax));
                
                // newLatLngBounds needs the map to be laid out, so the move waits for the first
                // camera change. The listener then removes itself so later user pans are not
                // undone.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() 
                {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) 
                    {
                        // A single point has zero-size bounds, so it is centred at street zoom 17
                        // instead. With one point, latMax and lgMax are that point; with none the
                        // camera stays.
                        if(nbPoints > 1)
                            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
                        else if(nbPoints == 1)
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17));
                        
                        mMap.setOnCameraChangeListener(null);
                    }
                });
            }
            else
            {
                GBLog.w(TAG, "Map is null");
            }

            // The parent onResume runs only after the markers and listeners are set.
            super.onResume();
        }
        
        /**
         * Widens the tracked box to include one point. For example, points (10, 20) and then (5,
         * 30) leave latitude 5..10 and longitude 20..30.
         */
        private void setMaxAndMinLatAndLg(float lat, float lg)
        {
            latMax = Math.max(lat, latMax);
            latMin = Math.min(lat, latMin);
            lgMax = Math.max(lg, lgMax);
            lgMin = Math.min(lg, lgMin);

        }
    }

    /**
     * The argument is ignored, and any swipe start hides the map behind the progress bar.
     */
    @Override
    public void onSwipeAnimationStart(boolean isMenuCurrentlyOpen)
    {
        mapProgress.setVisibility(View.VISIBLE);
        borderContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Exactly one of the two views is visible afterwards, and the map shows only when the menu
     * ends closed.
     */
    @Override
    public void onSwipeAnimationEnd(boolean isCurrentlyOpen)
    {
        mapProgress.setVisibility(isCurrentlyOpen ? View.VISIBLE : View.INVISIBLE);
        borderContainer.setVisibility(!isCurrentlyOpen ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPanelClosed(View panel)
    {
        this.onSwipeAnimationEnd(false);
    }

    @Override
    public void onPanelOpened(View panel)
    {
        this.onSwipeAnimationEnd(true);
    }

    /**
     * Each slide step counts as a swipe start, so the map stays hidden until the panel opens or
     * closes.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        this.onSwipeAnimationStart(false);
    }
}
