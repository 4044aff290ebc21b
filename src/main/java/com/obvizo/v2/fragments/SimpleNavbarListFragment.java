/*
 * Base fragment for list sections that adds category (subsection) navigation, pull-to-refresh,
 * load-more and a banner ad slot on top of SimpleNavbarFragment. onCreateView reads the section's
 * Settings to pick a navbar "categories" button, a circle band or no category UI. onViewCreated
 * then wires the category popup list. Picking a category, pulling to refresh or reaching the list
 * end all request items from DataManager with this fragment as the listener. Popup visibility is
 * kept in the fragment bundle so it can be restored when the view is recreated.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.adapters.CategoryPopupAdapter;
import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.CommonNavbarButton;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener, RootActivity.SubsectionChangeListener, PullToRefreshLayout.RefreshListener, AdsManagerListener {

    private static final String TAG = SimpleNavbarListFragment.class.getSimpleName();

    protected GoneFishingAdapter mGoneFishingAdapter;
    public SettingsConstants.CategoryTemplate mCategoryTemplate;
    public SettingsConstants.NavbarEffect mNavBarEffect;
    private RelativeLayout categoryPopupLayout;
    /**
     * Never assigned in this class; whatever a subclass stores here is passed to DataManager
     * unchanged when the next page is requested in onRefreshRTLM.
     */
    protected String nextPage;
    /**
     * Created on the first onResume and reused afterwards, so each fragment instance has at most
     * one banner manager.
     */
    private AdsBannerManager bannerManager;

    public SimpleNavbarListFragment() {
    	super();
    }
    
    public SimpleNavbarListFragment(int sectionIndex, int pSubsectionIndex) {
    	super(sectionIndex, pSubsectionIndex);
	}
    
    /**
     * getmItemsList returns this same instance, so callers that modify it change this fragment's
     * list.
     */
    private ArrayList<GBItem> mItemsList = new ArrayList<GBItem>();

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
        mGoneFishingAdapter = new GoneFishingAdapter(this, getActivity(), mSectionIndex);
        
        // Category UI appears only when subsections are enabled and there are at least two; with a
        // count of 1 the template is forced to NONE.
        if(Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1){
        	mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex);
            //If necessary, we create the "categories" button
        	if(mCategoryTemplate == SettingsConstants.CategoryTemplate.POPUP){
        		addSubsectionsButtonToNavbar();
        	}
        	else if(mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND){
        		mCircleBand.setVisibility(View.VISIBLE);
        		mCircleBand.initUI(getActivity(), mSectionIndex, this);
        		// The circle band always starts on the first subsection, whatever index the
        		// constructor was given.
        		mSubsectionIndex = 0;
        		mCircleBand.selectSubsection(mSubsectionIndex);
        	}
        } else { 
            mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE; 
        }
        
        // The navbar effect is applied for every template, including NONE.
        mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex);
        mNavbar.setNavbarEffect(mNavBarEffect, mSectionIndex);

        return v;
    }
    
    
    @Override
    public void onResume(){
    	super.onResume();    
    	// The first resume builds the manager; later resumes only ask it to refresh the banner.
    	if(bannerManager == null){
			bannerManager = new AdsBannerManager(getActivity(), this, false);
		} else {
			bannerManager.refreshBanner(getActivity());
		}
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// This must run before showCategoryPopup because it assigns categoryPopupLayout, which
    	// showCategoryPopup dereferences.
    	initCategoryPopup();
    	// Reopens the popup if showCategoryPopup(true) was the last call recorded in the bundle
    	// before the view was recreated.
    	if(createOrGetBundle().getBoolean("show_category_popup", false)){
    		showCategoryPopup(true);
        }
    	
    	super.onViewCreated(view, savedInstanceState);
    }

    private void addSubsectionsButtonToNavbar() {
        CommonNavbarButton b = CommonNavbarButton.createSubsectionsButton(getActivity(), mSectionIndex);
        mNavbar.addRightButton(b, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPopup(true);
            }
        });
    }

    private void initCategoryPopup() {
    	
        categoryPopupLayout = (RelativeLayout)getView().findViewById(R.id.category_popup_rl);
        // Tapping the popup's background layout closes the popup.
        categoryPopupLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showCategoryPopup(false);
            }
        });
        
        ListView categoryPopupList = (ListView)getView().findViewById(R.id.list_categories);
        categoryPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View cell, int position, long id) {
            	// The row position is used directly as the subsection index, so
            	// CategoryPopupAdapter rows must be in subsection order.
            	notifyChangeSubsection(position);
                showCategoryPopup(false);
            }
        });
        
        // FILTER
        SettingsConstants.CategoryFilterType typeFilter = Settings.getGbsettingsSectionsCategoriesFilter(mSectionIndex); 
        // Only LIGHT selects the light background; every other filter type falls back to the dark
        // one, and the divider follows the same rule.
        switch (typeFilter) {
        case LIGHT: categoryPopupList.setBackgroundResource(R.drawable.filtersbackground_light); break;
        default: categoryPopupList.setBackgroundResource(R.drawable.filtersbackground_dark); break;
        }
        
        categoryPopupList.setDivider(typeFilter == SettingsConstants.CategoryFilterType.LIGHT ?
                getResources().getDrawable(R.drawable.filtersseparator_light) :
                    getResources().getDrawable(R.drawable.filtersseparator_dark));
       
        categoryPopupList.setAdapter(new CategoryPopupAdapter(getActivity(), mSectionIndex, typeFilter));
    }
    
    @Override
    public void notifyChangeSubsection(int pSubsectionIndex) {
    	// The index is stored before loading, so later pull-to-refresh and load-more requests
    	// target the newly chosen subsection.
    	mSubsectionIndex = pSubsectionIndex; 
    	DataManager.instance().getItems(this, mSectionIndex, pSubsectionIndex, true);
    	GBApplication.mStatsManager.trackEvent("Category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionIndex, pSubsectionIndex));
    }

    @Override
    public void onRefreshPTR() {
    	GBApplication.mStatsManager.trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionIndex));
    	// Reloads the current subsection rather than the whole section.
    	DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, false); 
    }

    @Override
    public void onRefreshRTLM() {
        // Load-more request that passes the nextPage cursor along with the current section and
        // subsection.
        DataManager.instance().getItems(this, nextPage, mSectionIndex, mSubsectionIndex, false, true, true);
    }

    /**
     * Show or hide the category popup
     */
    public void showCategoryPopup(boolean show) {
        categoryPopupLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Saving the flag lets onViewCreated restore the popup state.
        createOrGetBundle().putBoolean("show_category_popup", show);
    }
    
    @Override
    public void onAdExists(View v) {
    	// Clearing first means a repeated callback replaces the ad instead of stacking a second
    	// view.
    	mAdView.removeAllViews();
    	mAdView.addView(v);
		GBLog.w(TAG, "ad height = " + String.valueOf(mAdView.getHeight()));
		mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
    	// Hides the whole ad slot so no empty space stays reserved.
    	mAdView.setVisibility(View.GONE);
    }

	public ArrayList<GBItem> getmItemsList() {
		return mItemsList;
	}

    // GoneFishing
    protected void processGoneFishing(ListView list) {
        // An ExpandableListView takes only an ExpandableListAdapter.
        if (list instanceof ExpandableListView)
            ((ExpandableListView) list).setAdapter(mGoneFishingAdapter.asGroups());
        else
            list.setAdapter(mGoneFishingAdapter);
        // The cached items are cleared right after the list is switched to the placeholder
        // adapter.
        DataManager.instance().clearItemsCache();
    }
    
    /**
     * setAdapter resets scrolling, so the first visible row and its pixel offset are captured
     * beforehand. For example, index 5 with top -40 restores row 5 scrolled 40 pixels above the
     * list top.
     */
    protected void unlockFromGoneFishing(ListView list, BaseAdapter adapter) {
    	// Save list current position
    	int index = list.getFirstVisiblePosition();
    	View v = list.getChildAt(0);
    	// A list with no child views has no offset to keep, so 0 is used.
    	int top = (v == null) ? 0 : v.getTop();

    	list.setAdapter(adapter);

    	// Restore list position
    	if(index != 0)
    		list.setSelectionFromTop(index, top);
    }
}
