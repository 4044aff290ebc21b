/*
 * Shows a section's videos as a horizontal pager. Page 0 is a pull-to-refresh slot, the last page
 * is a release-to-load-more slot, and real items sit on pages 1 to n, so item index = page − 1
 * throughout. onCreateView builds the pager, adapter and listeners, then asks DataManager for
 * items; DataManager answers through itemsRetrieved or itemsNotRetrieved, which update the shared
 * item list, the adapter and the optional page indicator. Tapping a page opens a detail activity
 * for a result, and onActivityResult moves the pager to the page that result names. Flings slide
 * an optional search bar in or out.
 */
package com.obvizo.v2.fragments.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.VideosListMinimalAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.CustomGBPullToViewPager;
import com.obvizo.v2.views.GBPullToViewPager;
import com.obvizo.v2.views.MinimalListPagerIndicator;

public class VideosListMinimal extends SearchNavbarListFragment{

	private static final String TAG = VideosListMinimal.class.getSimpleName();

	private CustomGBPullToViewPager videosList;
	/**
	 * Only the section constructor reads this from settings; a fragment built with the no-arg
	 * constructor keeps it false, so its indicator stays invisible.
	 */
	private boolean mShowPager = false;
	private MinimalListPagerIndicator mPagerIndicator;
	private VideosListMinimalAdapter pagerAdapter;
	private int screenWidth;
	private int navBarHeight;
	private int circleBandHeight;

	private CommonConstants.MinimalMode mMode = CommonConstants.MinimalMode.PICTURE;
	
	/**
	 * Tracks whether the search bar is on screen, so repeated flings or page changes don't replay
	 * its in or out animation.
	 */
	private boolean mSearchBarIsShown = false;
	
	public VideosListMinimal() {}
	
	public VideosListMinimal(int pSectionIndex, int pSubsectionindex, CommonConstants.MinimalMode pMinimalMode ) {
		super(pSectionIndex, pSubsectionindex);
		mMode = pMinimalMode;
		mShowPager = Settings.getGbsettingsSectionsMinimalShowpager(pSectionIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// The pager layout is attached to the content view that super.onCreateView provides, so
		// that call must come first.
		inflater.inflate(R.layout.pager_list_fragment, getContentView(), true);
		
		Resources r = getResources();
		// Screen width and bar heights are measured only when search is enabled, because only the
		// search bar code in onFling uses them.
		if (mSearchEnabled) {
			screenWidth = r.getDisplayMetrics().widthPixels;
			navBarHeight = r.getDimensionPixelSize(R.dimen.navbar_height);
			circleBandHeight = r.getDimensionPixelSize(R.dimen.circleband_height);
			final RelativeLayout mainContent = (RelativeLayout) v.findViewById(R.id.main_content);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,navBarHeight);
			// The search bar sits under the navbar, plus under the circle band when one is shown
			// for more than one subsection; with a 56 px navbar and a 40 px band that gives a 96
			// px top margin.
			int topMargin = navBarHeight;
			if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND 
					&& Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex) 
					&& Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1) {
				topMargin += circleBandHeight;
			}
			
			GBLog.d(TAG, "search margin top = "+topMargin);
			
			params.setMargins(0, topMargin, 0, 0);
			mainContent.addView(mSearchLL, params);
			// The bar is added but kept invisible until an upward fling reveals it.
			mSearchLL.setVisibility(View.INVISIBLE);
			
		}
        mUnderNavbar.setVisibility(View.GONE);

		videosList = (CustomGBPullToViewPager) v.findViewById(R.id.minimal_pager);

		// These pixel distances are passed to initUI as the pull-to-refresh, load-more and fling
		// thresholds.
		int ptrThreshold = r.getDimensionPixelOffset(R.dimen.minimal_ptr_threshold);
		int rtlmThreshold = r.getDimensionPixelOffset(R.dimen.minimal_ptr_threshold);
		int flingThreshold = r.getDimensionPixelOffset(R.dimen.minimal_ptr_threshold);

		videosList.initUI(this,ptrThreshold,rtlmThreshold,flingThreshold);
		mPagerIndicator = (MinimalListPagerIndicator) v.findViewById(R.id.custom_view_pager_indicator);
		
		if(mShowPager){
			mPagerIndicator.setVisibility(View.VISIBLE);
		}
		else{
			mPagerIndicator.setVisibility(View.INVISIBLE);
		}
		
		pagerAdapter = new VideosListMinimalAdapter(mSectionIndex,  this, mMode);
		videosList.setAdapter(pagerAdapter);

		videosList.setOnPagerListener(new CustomGBPullToViewPager.OnPagerListener(){

			// Keeps the bottom edge of the search bar between flings; it stays 0 until the first
			// fling with negative velocity sets it.
			private float searchBottom = 0 ;
			
			@Override
			public void onPagerClick() {

				Intent intent;
                SettingsConstants.TemplateType detailType = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
		        if (detailType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
		            intent = new Intent(VideosListMinimal.this.getActivity(), VideoDetailToolbarUpActivity.class);
		        } else if (detailType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
		            intent = new Intent(VideosListMinimal.this.getActivity(), VideoDetailToolbarSwipeActivity.class);
		        } else if (detailType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
		            intent = new Intent(VideosListMinimal.this.getActivity(), VideoDetailToolbarAndroidActivity.class);
		        } else {
		            intent = new Intent(VideosListMinimal.this.getActivity(), VideoDetailClassicActivity.class);
		        }
				intent.putParcelableArrayListExtra("items", getmItemsList());
		    	intent.putExtra("subsectionIndex", mSubsectionIndex);
                // Minus 1 converts the pager page to an item index, since page 0 is the refresh
                // slot; page 3 opens item 2.
                intent.putExtra("selectedItem", videosList.getCurrentItem() - 1);
                intent.putExtra("sectionIndex", mSectionIndex);
                intent.putExtra("pageNumberReturn",  true);
			    Activity activity = getActivity();
			    GBLog.w(TAG, activity.getClass().getName());
                // Started from the fragment so that this fragment's onActivityResult receives the
                // result code.
                startActivityForResult(intent, CommonConstants.PAGE_INDEX_REQUEST);
                activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}

			@Override
			public void onScroll(float scroll) {
			}

			@Override
			public void onFling(float velocity) {
				
				GBLog.i(TAG, "OnFlingViewPager");
				if (mSearchEnabled) {
					int searchTop;
					
					// With a 56 px navbar and no circle band shown, searchTop is 112. When
					// velocity is negative, the bar is then laid out between y = 56 and y = 112.
					searchTop = navBarHeight*2;
					if (mCircleBand.isShown()) {
						searchTop += circleBandHeight;
					}
					// Negative velocity shows the bar; any other velocity hides it if it is shown.
					if (velocity < 0) {
						searchBottom = searchTop;
						if (!mSearchBarIsShown) {
	                        mSearchLL.setVisibility(View.VISIBLE);
							mSearchLL.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_in_top_to_bottom_minimal_searchbar));
	                        mSearchBarIsShown = true;
						}
					} else {
						if (mSearchBarIsShown) {
			    			mSearchLL.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_out_bottom_to_top_minimal_searchbar));
	                        mSearchBarIsShown = false;
	                        mSearchLL.setVisibility(View.INVISIBLE);
						}
					}
					// The bar is re-laid out on every fling, whether it is being shown or hidden,
					// using the last stored searchBottom.
					mSearchLL.layout(0,(int)searchBottom - navBarHeight, screenWidth, (int)searchBottom);
				}

				
			}
		});
		videosList.setOnPageChangeListener(new GBPullToViewPager.OnPageChangeListener() {

		    private int positionOffsetPixels;

			@Override
			public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
				// position 0 with a non-zero offset means the drag is between the refresh slot and
				// the first item. deltaXmax is how far the first item has moved in. On a 1080 px
				// screen with offsetPixels 780, deltaXmax is 300; with a 200 px threshold that
				// counts as a pull-to-refresh.
				if(position==0 && positionOffset!=0){
					// We are half way between the first element and the last one
					// let's see at which range the finger is
					int deltaXmax = UiUtils.getScreenDimensions(getActivity()).x - offsetPixels;
					
					if(deltaXmax >= videosList.getDragThresHold()){
						// The finger is at the dragThresHold, it's a pull to refresh
						videosList.setIsPtr(true);
						pagerAdapter.doPTRAnimation(true);
					}
					else{
						// The element is turning
						videosList.setIsPtr(false);
						pagerAdapter.doPTRAnimation(false);
					}
				}
				else if (position == getmItemsList().size() && pagerAdapter.getHasMore() && offsetPixels > 0){
					// We are turning to the last one
					// let's see at which range the finger is

					if(offsetPixels >= videosList.getDragThresHold()){
						// The finger is at the dragThresHold, it's a release to load more
						videosList.setIsRtlm(true);
						pagerAdapter.doRTLMAnimation(true);
					}
					else{
						// The element is turning
						videosList.setIsRtlm(false);
						pagerAdapter.doRTLMAnimation(false);
					}
				}
				else{
					// Any other drag position clears both flags so a later release triggers
					// neither action.
					videosList.setIsPtr(false);
					videosList.setIsRtlm(false);
				}
		    }

			@Override
			public void onPageScrollStateChanged(final int state) {
		    	GBLog.d(TAG,"onPageScrollStateChanged with state == "+state);

			}

			@Override public void onPageSelected(int position) {

		    	// Landing on either slot page snaps back to the nearest real item: page 1, or page
		    	// count − 2 for the last item.
		    	if(position == 0){
		    		// We moved to the first element - PTR
		    		// let's reset the current one
		    		videosList.setCurrentItem(1, true);
		    	}
		    	else if(position == videosList.getAdapter().getCount() - 1){
		    		// We moved to the last element - RTLM
		    		// let's reset the current one
		    		videosList.setCurrentItem(videosList.getAdapter().getCount()-2, true);
		    	}
		    	else if(videosList.getIsFirstLayout() && mShowPager){
		    		mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
		    		setCurrentSelection();
		    	}
		    	else{
		    		setCurrentSelection();
		    	}
		    	
		    	// Any page change hides the search bar if it is showing.
		    	if (mSearchEnabled) {
		    		if (mSearchBarIsShown) {
						mSearchLL.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_out_bottom_to_top_minimal_searchbar));
                        mSearchBarIsShown = false;
                        mSearchLL.setVisibility(View.INVISIBLE);
					}
		    	}
			}
		});		
		
		// Results arrive later through itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		
        return v;
    }
	
	private void setCurrentSelection()
	{
		// The indicator is zero-based while real items start at page 1, hence the − 1.
		if(mShowPager)	mPagerIndicator.setSelection(videosList.getCurrentItem()-1);
	}

	@Override
	public void itemsNotRetrieved() {
		// On failure, load-more is turned off and the adapter is told whether the app is
		// deactivated; the list itself is left unchanged.
		pagerAdapter.setGoneFishing(DataManager.instance().isAppDeactivate());
		pagerAdapter.setHasMore(false);
		pagerAdapter.notifyDataSetChanged();
		if(mShowPager){
			mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
			setCurrentSelection();
		}
		
        videosList.hideRtlm();
        videosList.hidePtr();
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		
    	pagerAdapter.setGoneFishing(false);
		
    	// save the current page
    	int currentItemShown = videosList.getCurrentItem();
    	
		// Anyway, the PTR of RTLM are done
        videosList.hideRtlm();
        videosList.hidePtr();
        
        
        // A load-more response appends to the list; any other response replaces it.
        if(!container.isRTLM){
        	// Clean the list
        	getmItemsList().clear();
        }
        
        // Update the infos on next page
        nextPage = container.nextPage;
        
        // Update the has more variable
        pagerAdapter.setHasMore(nextPage != null);

        // Add the items to the adapter
        getmItemsList().addAll(container.items);

        // Reset the adapter
        pagerAdapter.notifyDataSetChanged();
		if(mShowPager) {
			mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
			setCurrentSelection();
		}
        
        // With no items there is no real page to move to, so the pager is left where it is.
        if(!getmItemsList().isEmpty()){
        	if(!container.isRTLM){
        		// we come from a PTR, we go to the first element
        		videosList.setCurrentItem(1);
        	}
        	else{
        		// we come from a RTLM, we stay on the same page
        		videosList.setCurrentItem(currentItemShown);
        	}
        }
			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		GBLog.d(TAG, "request == "+requestCode+" result == "+resultCode);

		// Result codes other than OK and CANCELED are read as an item index and moved by one page
		// to skip the refresh slot: code 4 goes to page 5, and −555 goes to page 1.
		if (CommonConstants.PAGE_INDEX_REQUEST == requestCode && resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
			videosList.setCurrentItem(resultCode == -555 ? 1 : resultCode + 1);
		}
	}	
}
