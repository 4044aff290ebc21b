/*
 * Shows a section's videos in a vertical ListView wrapped in a pull-to-refresh layout.
 * Pull-to-refresh and load-more come from the layout. onCreateView sets up the list, adapter and
 * click mapping, then requests items from DataManager. The itemsRetrieved and itemsNotRetrieved
 * callbacks update the shared item list, the layout's indicators and the search bar. onClickItem
 * opens the detail activity chosen by the section's settings.
 */
package com.obvizo.v2.fragments.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.VideosListSlideshowAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;

public class VideosListSlideshow extends SearchNavbarListFragment implements VideoListSlideshowCell1.SlideshowListener {

	private VideosListSlideshowAdapter adapter;
	int nbTimes = 0;

	private ListView videosList;
	private PullToRefreshLayout pullLayout;
	
	public VideosListSlideshow(int pSectionIndex, int pSubsectionindex) {
        super(pSectionIndex, pSubsectionindex);
    }
	
	public VideosListSlideshow() {
		super();
	}	
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

        // With search enabled, the search bar is handed to initUI as the first cell and the top
        // margin is 0; otherwise the margin comes from the section settings.
        int topMargin, bottomMargin;
        if(mSearchEnabled){
	        topMargin = 0;
        }
        else{
	        topMargin = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        }
        bottomMargin = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

		View firstCell = mSearchEnabled ? mSearchLL : mFirstCell;

        pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
        videosList = (ListView) pullLayout.initUI(getActivity(),this, PullToRefreshLayout.AbsListViewType.LISTVIEW, topMargin, mUnderNavbar, firstCell, mCategoryTemplate, mSectionIndex, this);

        // Override the default padding
        videosList.setPadding(0, topMargin, 0, bottomMargin);
        adapter = new VideosListSlideshowAdapter(this, mSectionIndex,getChildFragmentManager());
        videosList.setAdapter(adapter);
        if(mSearchEnabled){
        	// The search bar stays hidden until the first non-load-more response shows it.
        	mSearchLL.setVisibility(View.GONE);
        }
        
        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {                
			    // The header rows are removed from the click position: two with search enabled,
			    // one without. The slideshow count is then added to get the item index. With
			    // search on, position 5 and a slideshow count of 3, pos is 3 and item 5 is opened.
			    int pos = (VideosListSlideshow.this.mSearchEnabled) ? position - 2 : position - 1;                  

			    onClickItem(adapter.getCountSlideShow() + pos - 1);
			}
		});

		// The response comes back through itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
        
		return v;
    }
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(videosList, adapter);
		// First stop any PTR or RTLM
		if(pullLayout.isPtrRefreshed()){
            pullLayout.hidePullToRefresh(true);
	        // Reset the list
	        getmItemsList().clear();
		}
		else if(pullLayout.isRtlmRefreshed()){
            pullLayout.hideReleaseToLoadMore();
		}
		else if(!container.isRTLM){
	        // Reset the list
	        getmItemsList().clear();
		}

    	nextPage = container.nextPage;
		// A null nextPage tells the layout there is nothing more to load.
		pullLayout.setNoMore(nextPage == null);
        getmItemsList().addAll(container.items);

        ((BaseAdapter) videosList.getAdapter()).notifyDataSetChanged();
		
        // After a fresh load, row 1 is scrolled to just below the circle band when that template
        // is used, and to the top otherwise.
        if(!container.isRTLM && mSearchEnabled){
        	mSearchLL.setVisibility(View.VISIBLE);
        	int searchMarginY = 0;
        	if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
    			searchMarginY += getResources().getDimensionPixelSize(R.dimen.circleband_height);
        	}
        	videosList.setSelectionFromTop(1, searchMarginY);
        }
		
	}

	@Override
	public void itemsNotRetrieved() {
		// On failure the list is kept; only the active indicator is closed. If the app is
		// deactivated, loading more is also disabled.
		if(pullLayout.isPtrRefreshed()){
			pullLayout.hidePullToRefresh(false);
		}
		else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}
		if(DataManager.instance().isAppDeactivate()){
			pullLayout.setNoMore(true);
			processGoneFishing(videosList);
		}
	}

	@Override
	public void onClickItem(int position) {
        Intent intent;
        SettingsConstants.TemplateType detailType = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
        if (detailType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
            intent = new Intent(this.getActivity(), VideoDetailToolbarUpActivity.class);
        } else if (detailType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
            intent = new Intent(this.getActivity(), VideoDetailToolbarSwipeActivity.class);
        } else if (detailType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
            intent = new Intent(this.getActivity(), VideoDetailToolbarAndroidActivity.class);
        } else {
            intent = new Intent(this.getActivity(), VideoDetailClassicActivity.class);
        }
		// Pass the items to the detail activity
		intent.putParcelableArrayListExtra("items", getmItemsList());
    	intent.putExtra("selectedItem", position);
        intent.putExtra("sectionIndex", mSectionIndex);
        Activity activity = getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
}
