/*
 * Shows a section's articles one per page in a swiped pager. A page before the first article
 * drives pull-to-refresh, and while more pages exist, a page after the last drives load-more.
 * onCreateView builds the pager, the optional page indicator and the optional search bar, wires
 * the listeners and requests the first page from DataManager. itemsRetrieved and itemsNotRetrieved
 * then update the shared item list and the adapter. Article i sits at pager page i + 1, so every
 * conversion between pages and item indexes adds or subtracts one, including the index sent to and
 * returned from the detail activity.
 */
package com.obvizo.v2.fragments.articles;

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
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListMinimalAdapter;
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

import java.util.ArrayList;

public class ArticleListMinimal extends SearchNavbarListFragment {
	private static final String TAG = ArticleListMinimal.class.getSimpleName();

	private ArticlesListMinimalAdapter pagerAdapter;
	/**
	 * screenWidth, navBarHeight and circleBandHeight are set only when search is enabled, and only
	 * the search bar code reads them.
	 */
	private int screenWidth;
	private int navBarHeight;
	private int circleBandHeight;
	private CustomGBPullToViewPager articlesList;
    /**
     * Read from section settings only in the three-argument constructor; the no-argument
     * constructor leaves this false and mMode at PICTURE.
     */
    private boolean mShowPager = false;
    private MinimalListPagerIndicator mPagerIndicator;
    private CommonConstants.MinimalMode mMode = CommonConstants.MinimalMode.PICTURE;
    /**
     * Tracks whether the search bar is slid in. onFling and onPageSelected both check and flip it,
     * so a show or hide animation runs only on an actual change.
     */
    private boolean mSearchBarIsShown = false;

    public ArticleListMinimal(){}

    public ArticleListMinimal(int pSectionIndex, int pSubsectionIndex, CommonConstants.MinimalMode mode) {
        super(pSectionIndex, pSubsectionIndex);
        mMode = mode;
        mShowPager = Settings.getGbsettingsSectionsMinimalShowpager(pSectionIndex);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
        ViewGroup vg = getContentView();

        inflater.inflate(R.layout.pager_list_fragment, vg, true);

        Resources res = getResources();
        
        if (mSearchEnabled) {
        	screenWidth = res.getDisplayMetrics().widthPixels;
            navBarHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
            circleBandHeight = res.getDimensionPixelSize(R.dimen.circleband_height);

            RelativeLayout mainContent = (RelativeLayout) v.findViewById(R.id.main_content);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, navBarHeight);
            // The bar is one nav bar high and starts one nav bar height from the top. When the
            // CIRCLEBAND template has more than one subsection, the band height is added. Example:
            // a 48 px nav bar and a 40 px band give a top margin of 88 px.
            int searchMarginTop = navBarHeight; 
            if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
            	if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1) {
            		searchMarginTop += circleBandHeight;
            	}
            }
            GBLog.d(TAG, "search margin top = " + searchMarginTop);
            params.setMargins(0, searchMarginTop, 0, 0);
            mainContent.addView(mSearchLL, params);
            // INVISIBLE keeps the bar's layout space until a fling slides it in.
            mSearchLL.setVisibility(View.INVISIBLE);
        }

        mUnderNavbar.setVisibility(View.GONE);

        articlesList = (CustomGBPullToViewPager) v.findViewById(R.id.minimal_pager);
        // The same threshold dimension is passed for all three drag thresholds.
        articlesList.initUI(this, 
                res.getDimensionPixelOffset(R.dimen.minimal_ptr_threshold), 
                res.getDimensionPixelOffset(R.dimen.minimal_ptr_threshold), 
                res.getDimensionPixelOffset(R.dimen.minimal_ptr_threshold));
        
        mPagerIndicator = (MinimalListPagerIndicator) v.findViewById(R.id.custom_view_pager_indicator);
        
        // INVISIBLE rather than GONE keeps the indicator's space in the layout when the indicator
        // is turned off.
        if (mShowPager)
            mPagerIndicator.setVisibility(View.VISIBLE);
        else
            mPagerIndicator.setVisibility(View.INVISIBLE);
        
        pagerAdapter = new ArticlesListMinimalAdapter(mSectionIndex, this, mMode);
        articlesList.setAdapter(pagerAdapter);

        articlesList.setOnPagerListener(new CustomGBPullToViewPager.OnPagerListener() {
            // Bottom edge used to place the search bar. It starts at 0 and only an upward fling
            // changes it, so later flings reuse the last value.
            private float searchBottom = 0;

            public void onPagerClick() {
                Intent i;

                SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
                
                if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
                    i = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
                }
                else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
                    i = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
                }
                else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
                    i = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
                }
                else {
                    i = new Intent(getActivity(), ArticleDetailClassicActivity.class);
                }
                
                int nbItems = getmItemsList().size();
                ArrayList<String> ids = new ArrayList<String>(nbItems);
                for (int j = 0; j < nbItems; j++) {
                    ids.add(getmItemsList().get(j).getId());
                }

                i.putStringArrayListExtra("items", ids);
                i.putExtra("subsectionIndex", mSubsectionIndex);
                // The current page minus one gives the article index, since article pages start at
                // page 1.
                i.putExtra("selectedItem", articlesList.getCurrentItem() - 1);
                i.putExtra("sectionIndex", mSectionIndex);
                // Paired with startActivityForResult on the fragment itself, so the reply reaches
                // onActivityResult, which reads the result code as an article index.
                i.putExtra("pageNumberReturn", true);

                Activity a = getActivity();
                GBLog.w(TAG, a.getClass().getName());
                startActivityForResult(i, CommonConstants.PAGE_INDEX_REQUEST);
                a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
            }

			@Override
			public void onScroll(float dY) {
			}

            @Override
            public void onFling(float dY) {
            	
            	GBLog.i(TAG, "OnFlingViewPager");
            	
            	//On s'occupe de la barre de recherche si besoin
                if (mSearchEnabled) {
	                // Negative dY slides the search bar in and anchors its bottom at twice the nav
	                // bar height, plus the band height when the circle band is visible; other
	                // flings slide it out. Example: a 48 px nav bar with a visible 40 px band
	                // gives bottom 136 and top 88.
	                int maxBottom = navBarHeight * 2;
	                if (mCircleBand.isShown()) {
	                    maxBottom += circleBandHeight;
	                }
	
	                if (dY < 0) {
	                    searchBottom = maxBottom;
	                    if (!mSearchBarIsShown) {
	                        mSearchLL.setVisibility(View.VISIBLE);
	                        mSearchLL.startAnimation(
	                                AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_in_top_to_bottom_minimal_searchbar));
	                        mSearchBarIsShown = true;
	                    }
	                }
	                else {
	                    if (mSearchBarIsShown) {
	                    	mSearchLL.startAnimation(
	                                AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_out_bottom_to_top_minimal_searchbar));
	                        mSearchBarIsShown = false;
	                        mSearchLL.setVisibility(View.INVISIBLE);
	                    }
	                }
	
	                // The bar is positioned by calling layout directly on both branches; after a
	                // hide, searchBottom keeps its last value.
	                mSearchLL.layout(0, (int) searchBottom - navBarHeight, screenWidth, (int) searchBottom);
                }
            }
        });

        articlesList.setOnPageChangeListener(new GBPullToViewPager.OnPageChangeListener() {

            int positionOffsetPixels;

            public void onPageSelected(int position) {
                GBLog.d(TAG, "---------------------------onPageSelected------------------------------ position ===" + position);
                // Page 0, and while more items exist the last page, are not article pages. The
                // pager is therefore sent back to page 1 or to the page before the last, and only
                // a real article page updates the indicator.
                if (position == 0)
                    articlesList.setCurrentItem(1, true);
                else if (position == articlesList.getAdapter().getCount() - 1 && pagerAdapter.getHasMore()) {
                    articlesList.setCurrentItem(articlesList.getAdapter().getCount() - 2, true);
                }
                else {
                    // The indicator is rebuilt here only while the pager reports its first layout;
                    // otherwise itemsRetrieved and itemsNotRetrieved refresh it.
                    if (articlesList.getIsFirstLayout() && mShowPager)
                        mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
                    setCurrentSelection();
                }
            	
                // Any page selection hides a search bar that is showing.
                if (mSearchEnabled && mSearchBarIsShown) {
                	mSearchLL.startAnimation(
                			AnimationUtils.loadAnimation(getActivity(), R.anim.swipe_out_bottom_to_top_minimal_searchbar));
                	mSearchBarIsShown = false;
                    mSearchLL.setVisibility(View.INVISIBLE);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Between page 0 and page 1, screen width minus the offset is how much of page 0
                // is showing, and at or past the drag threshold pull-to-refresh is armed. Example:
                // a width of 1080 and an offset of 900 leave 180 px showing, which arms it with a
                // 150 px threshold.
                if (position == 0 && positionOffset != 0) {
                    // going back to PTR
                    if (UiUtils.getScreenDimensions(getActivity()).x - positionOffsetPixels >= articlesList.getDragThresHold()) {
                        articlesList.setIsPtr(true);
                        pagerAdapter.doPTRAnimation(true);
                    }
                    else {
                        articlesList.setIsPtr(false);
                        pagerAdapter.doPTRAnimation(false);
                    }
                }
                else if (position == getmItemsList().size() && pagerAdapter.getHasMore() && positionOffsetPixels > 0) {
                    // release to load more
                    if (positionOffsetPixels >= articlesList.getDragThresHold()) {
						// position equals the item count only on the last article page, so any
						// offset there drags toward the load-more page. Reaching the threshold
						// arms load-more, and dropping back below it disarms it.
						articlesList.setIsRtlm(true);
						pagerAdapter.doRTLMAnimation(true);
					}
					else {
						articlesList.setIsRtlm(false);
						pagerAdapter.doRTLMAnimation(false);
					}
				}
                else {
                    // Every other scroll position clears both armed flags.
                    articlesList.setIsPtr(false);
                    articlesList.setIsRtlm(false);
                }
	                
            }

            public void onPageScrollStateChanged(int state) {
                GBLog.d(TAG, "onPageScrollStateChanged with state == " + state);
            }
        });

        DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

        return v;
    }

    private void setCurrentSelection() {
        if (mShowPager) {
            // The indicator is zero-based, so the pager page is shifted down by one.
            mPagerIndicator.setSelection(articlesList.getCurrentItem() - 1);
        }
    }

    @Override
    public void itemsNotRetrieved() {
        // A failure ends paging and sets the gone-fishing state only when the app is deactivated.
        // It closes both the load-more and pull-to-refresh indicators, whichever one was active.
        pagerAdapter.setGoneFishing(DataManager.instance().isAppDeactivate());
		pagerAdapter.setHasMore(false);
        pagerAdapter.notifyDataSetChanged();
        if (mShowPager) {
            mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
            setCurrentSelection();
        }
		articlesList.hideRtlm();
		articlesList.hidePtr();
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        pagerAdapter.setGoneFishing(false);
        // Saved before the list changes so a load-more result can return the pager to the page
        // that was showing.
        int currentItemShown = articlesList.getCurrentItem();

		articlesList.hideRtlm();
		articlesList.hidePtr();

        if (!container.isRTLM) {
			getmItemsList().clear();
        }

		nextPage = container.nextPage;
		// With a null nextPage, hasMore is false, so onPageSelected and onPageScrolled stop
		// treating the last page as load-more.
		pagerAdapter.setHasMore(nextPage != null ? true : false);
        getmItemsList().addAll(container.items);
        pagerAdapter.notifyDataSetChanged();

        if (mShowPager) {
            mPagerIndicator.refreshUI(getActivity(), mSectionIndex, getmItemsList().size());
            setCurrentSelection();
        }

        // When items are present, a fresh list opens at page 1, the first article, while load-more
        // restores the saved page. An empty list leaves the pager where it is.
        if (!getmItemsList().isEmpty()) {
			if (!container.isRTLM) {
				articlesList.setCurrentItem(1);
			}
			else {
				articlesList.setCurrentItem(currentItemShown);
			}
		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	GBLog.d(TAG, "request == " + requestCode + " result == " + resultCode);
    	// Only result codes other than OK and CANCELED carry a page. -555 goes to page 1, and any
    	// other value is an article index that becomes a page by adding one. Example: result 4
    	// shows page 5.
    	if (requestCode == CommonConstants.PAGE_INDEX_REQUEST && (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED)) {
    		articlesList.setCurrentItem(resultCode == -555 ? 1 : (resultCode + 1));
    	}
    }
}
