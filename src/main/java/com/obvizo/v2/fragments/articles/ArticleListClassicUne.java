/*
 * Same flow as the classic article list, but rows come from ArticlesListClassicUneAdapter.
 * onCreateView sets up the PullToRefreshLayout, list padding and click handler, then asks
 * DataManager for the first page. itemsRetrieved merges each page into the inherited
 * getmItemsList() and may restore the search bar. itemsNotRetrieved closes pending indicators and
 * handles the deactivated-app state. A tap turns the loaded items into an id list and launches the
 * detail activity chosen by the section's template.
 */
package com.obvizo.v2.fragments.articles;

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
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListClassicUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public class ArticleListClassicUne extends SearchNavbarListFragment {

	public ArticleListClassicUne() {
		super();
	}
	
	public ArticleListClassicUne(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}
	private ArticlesListClassicUneAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View v=super.onCreateView(inflater, container, savedInstanceState);
		// Inflates into the base content view with attach set to true, which lets v.findViewById
		// locate items_list.
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		int marginTop=0;
		// The top margin is 0 when search is enabled, else the section setting; it is used for
		// both initUI and the top padding.
		if(mSearchEnabled)
		{
			marginTop=0;
		}
		else
		{
			marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex,true);
		}		
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex,true);
		View firstView = mSearchEnabled ? mSearchLL : mFirstCell;

		// The search bar is hidden during the first load and made visible again by itemsRetrieved.
		if(mSearchEnabled)
		{
			mSearchLL.setVisibility(View.GONE);
		}		
		
		pullLayout = (PullToRefreshLayout)v.findViewById(R.id.items_list);
		articlesList=(ListView)pullLayout.initUI(getActivity(),this,PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, firstView,mCategoryTemplate,mSectionIndex,this);

		articlesList.setPadding(0, marginTop, 0, marginBottom);
		
		adapter=new ArticlesListClassicUneAdapter(this,mSectionIndex);
		articlesList.setAdapter(adapter);
		articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Skip the header rows (search bar and/or first cell)
				if(mSearchEnabled)
				{
					// For example, with search enabled list row 3 becomes selectedItem 1; without
					// search it becomes 2.
					position-=2;
				}
				else
				{
					position-=1;
				}				
				// Templates other than the three toolbar types, null included, open
				// ArticleDetailClassicActivity.
				SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
				Intent i = null;
				if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
					i = new Intent(getActivity(),ArticleDetailToolbarUpActivity.class);
				} else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
					i = new Intent(getActivity(),ArticleDetailToolbarSwipeActivity.class);
				} else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
					i = new Intent(getActivity(),ArticleDetailToolbarAndroidActivity.class);
				} else {
					i = new Intent(getActivity(),ArticleDetailClassicActivity.class);
				}

				// Every loaded item's id, in display order, so selectedItem can index it.
				ArrayList<String> ids = new ArrayList<String>(getmItemsList().size());
				for (int k = 0; k < getmItemsList().size(); k++) {
					ids.add(getmItemsList().get(k).getId());
				}	

				i.putStringArrayListExtra("items",ids);
				i.putExtra("subsectionIndex",mSubsectionIndex);
				i.putExtra("selectedItem", position);
				i.putExtra("sectionIndex", mSectionIndex);
				
				Activity parent = getActivity();
				parent.startActivity(i);
				// Must follow startActivity to take effect for that launch.
				parent.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}			
		});

		// Initial request with this fragment as receiver; its callbacks below fill or reset the
		// list.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex,true);
		return v;
	}	

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// Leaves the gone-fishing state first, so a good load after deactivation brings the list
		// back.
		unlockFromGoneFishing(articlesList, adapter);
		// A pull refresh clears before adding, so its page replaces the list. isRtlmRefreshed adds
		// to the list. Without a gesture, only a container that is not RTLM clears first.
		if(pullLayout.isPtrRefreshed()){
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		}
		else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}
		else if(!container.isRTLM)
		{
			getmItemsList().clear();
		}		
		nextPage = container.nextPage;
		// With nextPage null there is nothing more to fetch, so load-more is turned off.
		pullLayout.setNoMore(nextPage==null);

		getmItemsList().addAll(container.items);
		((BaseAdapter)articlesList.getAdapter()).notifyDataSetChanged();
		// After a load that is not RTLM with search on, row 1 is scrolled to y pixels from the
		// top. y is circleband_height for CIRCLEBAND, otherwise 0.
		if(!container.isRTLM && mSearchEnabled)
		{
			mSearchLL.setVisibility(View.VISIBLE);
			int y = 0;
			if(mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
			{
				y += getResources().getDimensionPixelSize(R.dimen.circleband_height);
			}
			articlesList.setSelectionFromTop(1, y);
		}
	}

	@Override
	public void itemsNotRetrieved() {
		// false marks the pull refresh as failed; the current items stay shown.
		if(pullLayout.isPtrRefreshed()){
			pullLayout.hidePullToRefresh(false);
		}
		else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}		
		// When the app is deactivated, load-more stops and processGoneFishing takes over the list
		// until unlockFromGoneFishing runs in itemsRetrieved.
		if(DataManager.instance().isAppDeactivate())
		{
			pullLayout.setNoMore(true);
			processGoneFishing(articlesList);
		}
	}	

}
