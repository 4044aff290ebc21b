/*
 * Photo section screen that shows the section's items in a pull-to-refresh list filled by
 * PhotoListGridAdapter. onCreateView sets the margins, builds the list through
 * PullToRefreshLayout.initUI and asks DataManager for the items. DataManager answers through
 * itemsRetrieved or itemsNotRetrieved. Those callbacks update the shared item list: it is cleared
 * on a pull refresh or a first load and appended on load-more. The callbacks also store the next
 * page and manage the search bar. clickPhoto passes the whole list and the tapped position to
 * PhotoDetailActivity.
 */
package com.obvizo.v2.fragments.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.adapters.PhotoListGridAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class PhotoListGrid extends SearchNavbarListFragment 
{
	// Class vars
	static final String TAG = PhotoListGrid.class.getSimpleName();

    // UI
    private PhotoListGridAdapter adapter;
    private ListView photosList;
    private PullToRefreshLayout pullLayout;
	
	public PhotoListGrid(int pSectionIndex, int pSubsectionIndex)
	{
		super(pSectionIndex, pSubsectionIndex);
	}

	public PhotoListGrid()
	{ }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// Content
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);
		
		// With search enabled, no section top margin is used, and the search bar becomes the view
		// anchored under the navbar instead of the first cell.
		int mt = !mSearchEnabled ? Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true) : 0;
		int mb = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		View underNavBarRef = mSearchEnabled ? mSearchLL : mFirstCell;
		
		// The search bar stays hidden until the first non-load-more result arrives.
		if(mSearchEnabled)
			mSearchLL.setVisibility(View.GONE);

		int ml = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
		int mr = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
		
		// List initialisation
        pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
        photosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, mt, mUnderNavbar, underNavBarRef, mCategoryTemplate, mSectionIndex, this);
        ((RelativeLayout.LayoutParams)photosList.getLayoutParams()).setMargins( ml, 0, mr, 0);
        photosList.setPadding(0, mt, 0, mb);
		
		// List adapter creation :
		adapter = new PhotoListGridAdapter(this, mSectionIndex, mt);
		photosList.setAdapter(adapter);
		
		// Retrieve items
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

		return v;
	}

	// Callbacks
	@Override
	public void itemsRetrieved(final IDataManager.ItemsContainer container)
	{
	    // Any earlier deactivated state is undone before new items are shown.
	    unlockFromGoneFishing(photosList, adapter);
	    
		// Dismiss progress wheel and reset the list if needed
	    if(pullLayout.isPtrRefreshed())
	    {
	        pullLayout.hidePullToRefresh(true);
	        getmItemsList().clear();
	    }
	    else if(pullLayout.isRtlmRefreshed())
	    {
	        pullLayout.hideReleaseToLoadMore();
	    }
	    else
	        getmItemsList().clear();

	    // A null next page tells the pull layout there is nothing more to load.
	    nextPage = container.nextPage;
	    pullLayout.setNoMore(nextPage == null);
	        
		getmItemsList().addAll(container.items);
		((BaseAdapter) photosList.getAdapter()).notifyDataSetChanged();
		
        // After a result that is not load-more, the search bar is shown and row 1 is placed at
        // offset y. For example, the circle band template sets y to its band height.
        if(!container.isRTLM && mSearchEnabled)
        {
            mSearchLL.setVisibility(View.VISIBLE);

            int y = 0;

            if(mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
                y += getResources().getDimensionPixelSize(R.dimen.circleband_height);

            photosList.setSelectionFromTop(1, y);
        }
	}

	@Override
	public void itemsNotRetrieved()
	{
        if(pullLayout.isPtrRefreshed())
            pullLayout.hidePullToRefresh(false);
        else if(pullLayout.isRtlmRefreshed())
            pullLayout.hideReleaseToLoadMore();
        
        // When the app is deactivated, loading stops for good and the list switches to its
        // deactivated display.
        if(DataManager.instance().isAppDeactivate())
        {
            pullLayout.setNoMore(true);
            processGoneFishing(photosList);
        }
	}
	
	/**
	 * The detail screen receives the full item list, the selected position and the section index,
	 * and it opens with a right-to-left swipe animation.
	 */
	public void clickPhoto(final int position)
	{
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		intent.putParcelableArrayListExtra("items", getmItemsList());
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", mSectionIndex);
		Activity a = getActivity();
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
}
