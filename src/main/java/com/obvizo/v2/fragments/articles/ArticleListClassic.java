/*
 * Shows a section's articles in a single-column ListView hosted by a PullToRefreshLayout, and
 * opens the tapped article in a detail activity. onCreateView builds the list, attaches the
 * adapter and the click handler, then requests the first page from DataManager. itemsRetrieved
 * either replaces or extends the inherited getmItemsList() collection, depending on which gesture
 * is pending, while itemsNotRetrieved only dismisses indicators. The click handler reads that same
 * collection to pass every loaded id to the detail screen. onResume schedules a delayed onMove(0)
 * on the pull layout.
 */
package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obvizo.v2.adapters.ArticlesListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public class ArticleListClassic extends SearchNavbarListFragment {

	public ArticleListClassic() {
		super();
	}
	
	public ArticleListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	/**
	 * Used only by the log call in the click handler.
	 */
	private static final String TAG = ArticleListClassic.class.getSimpleName();
	private ArticlesListClassicAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View v=super.onCreateView(inflater, container, savedInstanceState);
		// Attaches the list layout to the base fragment's content view right away, so the
		// items_list lookup on v below can find it.
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		// The search bar case keeps a zero top margin; otherwise the section's configured top
		// margin is used. The same value feeds both initUI and the list's top padding.
		int marginTop=0;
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


		// The search bar stays hidden until itemsRetrieved shows it again after a load that is not
		// RTLM.
		if(mSearchEnabled)
		{
			mSearchLL.setVisibility(View.GONE);
		}		


		pullLayout = (PullToRefreshLayout)v.findViewById(R.id.items_list);
		// initUI hands back the inner list view, which is cast to ListView because the LISTVIEW
		// type is requested.
		articlesList=(ListView)pullLayout.initUI(getActivity(),this,PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, firstView,mCategoryTemplate,mSectionIndex,this);

		articlesList.setPadding(0, marginTop, 0, marginBottom);

		adapter=new ArticlesListClassicAdapter(this,mSectionIndex);
		articlesList.setAdapter(adapter);
		articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Skip the header rows (search bar and/or first cell)
				if(mSearchEnabled)
				{
					// With the search bar, tapping list row 2 gives selectedItem 0; without it,
					// row 1 gives 0.
					position-=2;
				}
				else
				{
					position-=1;
				}
				// Any template other than the three toolbar variants falls back to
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

				// Collects the ids of all loaded items in list order; selectedItem is an index
				// into this list.
				ArrayList<String> ids = new ArrayList<String>(getmItemsList().size());
				for (int k = 0; k < getmItemsList().size(); k++) {
					ids.add(getmItemsList().get(k).getId());
				}					

				i.putStringArrayListExtra("items",ids);
				i.putExtra("subsectionIndex",mSubsectionIndex);
				i.putExtra("selectedItem", position);
				i.putExtra("sectionIndex", mSectionIndex);

				Activity parent = getActivity();
				GBLog.w(TAG, parent.getClass().getName());
				parent.startActivity(i);
				// Called after startActivity so the slide animation applies to this launch.
				parent.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}			
		});		

		// The fragment passes itself, so the outcome comes back through itemsRetrieved or
		// itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex,true);
		return v;
	}	

	@Override
	public void itemsNotRetrieved() {
		// Hides whichever gesture indicator is pending, passing false for the failed refresh; the
		// loaded items are left as they were.
		if(pullLayout.isPtrRefreshed()){
			pullLayout.hidePullToRefresh(false);
		}
		else if(pullLayout.isRtlmRefreshed()){
			pullLayout.hideReleaseToLoadMore();
		}		
		// While DataManager reports the app as deactivated, further loading is switched off and
		// the list goes through processGoneFishing; itemsRetrieved reverses this with
		// unlockFromGoneFishing.
		if(DataManager.instance().isAppDeactivate())
		{
			pullLayout.setNoMore(true);
			processGoneFishing(articlesList);
		}
	}	

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(articlesList, adapter);
		// Pull-to-refresh replaces the list and the isRtlmRefreshed gesture appends to it. With no
		// gesture pending, a container that is not RTLM replaces the list, while an RTLM container
		// appends.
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
		// A null nextPage marks the last page, so load-more is disabled.
		pullLayout.setNoMore(nextPage==null);

		getmItemsList().addAll(container.items);
		((BaseAdapter)articlesList.getAdapter()).notifyDataSetChanged();
		// Only after a replacing load with search enabled: row 1 is placed y pixels from the top.
		// y is circleband_height for CIRCLEBAND and 0 otherwise.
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
	public void onResume(){
		// Runs on the thread that calls onResume. 300 ms later it calls onMove(0) on the pull
		// layout, well after super.onResume has returned.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pullLayout.onMove(0);
			}
		}, 300);
		super.onResume();
	}

}
