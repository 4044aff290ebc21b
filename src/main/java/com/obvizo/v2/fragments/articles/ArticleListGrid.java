/*
 * Shows a section's articles through ArticlesListGridAdapter in a ListView inside a
 * PullToRefreshLayout. Taps arrive through onClickItem from the GridUneListener interface rather
 * than a list click listener. onCreateView prepares the list and requests the first page.
 * itemsRetrieved and itemsNotRetrieved keep the inherited getmItemsList() and the refresh
 * indicators in step. onClickItem sends every loaded id, plus the chosen index, to the detail
 * activity selected by the section's template.
 */
package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListGridAdapter;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public class ArticleListGrid extends SearchNavbarListFragment implements VideosListGridUneAdapter.GridUneListener {

	public ArticleListGrid(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}
	
	public ArticleListGrid() {
		super();
	}

	private ArticlesListGridAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View v=super.onCreateView(inflater, container, savedInstanceState);
		// Attaches the layout at once so the items_list lookup on v succeeds.
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		Settings.getGbsettingsSectionsMarginLeft(mSectionIndex,true);	
		int marginTop=0;
		// With search enabled the top margin and top padding are 0; otherwise both use the
		// section's configured top margin.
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


		pullLayout = (PullToRefreshLayout)v.findViewById(R.id.items_list);
		articlesList=(ListView)pullLayout.initUI(getActivity(),this,PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, firstView,mCategoryTemplate,mSectionIndex,this);

		articlesList.setPadding(0, marginTop, 0, marginBottom);

		// No item click listener is set here; onClickItem below handles taps.
		adapter=new ArticlesListGridAdapter(this,mSectionIndex);
		articlesList.setAdapter(adapter);
		
		// The search bar is hidden during the initial load; itemsRetrieved shows it again.
		if(mSearchEnabled)
		{
			mSearchLL.setVisibility(View.GONE);
		}
		
		// Starts the first load with this fragment as receiver of the result callbacks.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex,true);
		return v;
	}	

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(articlesList, adapter);
		// A pull refresh replaces the list and isRtlmRefreshed extends it. With no gesture
		// pending, a container that is not RTLM replaces the list and an RTLM one extends it.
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
		// A null nextPage means no further page, so load-more is disabled.
		pullLayout.setNoMore(nextPage==null);

		getmItemsList().addAll(container.items);
		((BaseAdapter)articlesList.getAdapter()).notifyDataSetChanged();
		// A replacing load with search enabled scrolls row 1 to y pixels from the top; y is
		// circleband_height for CIRCLEBAND, else 0.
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
		if(pullLayout.isPtrRefreshed()){
			// The refresh is reported as failed and the loaded items are kept.
			pullLayout.hidePullToRefresh(false);
		}
		else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}		
		// A deactivated app stops load-more and routes the list to processGoneFishing;
		// unlockFromGoneFishing in itemsRetrieved undoes this.
		if(DataManager.instance().isAppDeactivate())
		{
			pullLayout.setNoMore(true);
			processGoneFishing(articlesList);
		}
	}

	@Override
	public void onClickItem(int position) {
		
		// Unlike the list variants, position is passed on unchanged, with no header rows
		// subtracted. Templates other than the three toolbar ones open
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

		// Ids of all loaded items in order; selectedItem indexes into this list.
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
		// Placed after startActivity so the slide animation applies to this launch.
		parent.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}

}
