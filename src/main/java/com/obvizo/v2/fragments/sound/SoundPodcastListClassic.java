/*
 * Shows a section's sound items in a ListView inside a pull-to-refresh layout, using fields shared
 * from SearchNavbarListFragment. onCreateView sets up the list, margins, adapter and tap handler,
 * then asks DataManager for items with this fragment as listener. DataManager answers through
 * itemsRetrieved or itemsNotRetrieved, which end the active pull or load-more gesture and update
 * the shared items list. A tap opens SoundPodcastDetailActivity on that list at the tapped item.
 */
package com.obvizo.v2.fragments.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.adapters.SoundPodcastListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class SoundPodcastListClassic extends SearchNavbarListFragment {
	private ListView soundsList;
	private PullToRefreshLayout pullLayout;
	private SoundPodcastListClassicAdapter adapter;

	public SoundPodcastListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	public SoundPodcastListClassic() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		// With search enabled the search bar is the top view, so no top margin is used.
		int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

		View topView =  mSearchEnabled ? mSearchLL : mFirstCell;
		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		soundsList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, topView, mCategoryTemplate, mSectionIndex, this);
		soundsList.setPadding(0, marginTop, 0, marginBottom);

		adapter = new SoundPodcastListClassicAdapter(this, mSectionIndex);
		soundsList.setAdapter(adapter);
		
		// The search bar stays hidden until itemsRetrieved gets a result that is not a load-more.
		if (mSearchEnabled)
			mSearchLL.setVisibility(View.GONE);

		soundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows come first: one, or two with search. For example, with search on,
				// position 3 opens item 1.
				int i = mSearchEnabled ? position - 2 : position - 1;
				SoundPodcastDetailActivity.startActivity(getActivity(), getmItemsList(), i, mSectionIndex);
			}
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	@Override
	public void itemsNotRetrieved() {
		// Ends whichever gesture started the request.
		if (pullLayout.isPtrRefreshed())
			pullLayout.hidePullToRefresh(false);
		else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();
		// When the app is deactivated, loading more is turned off and the list is switched to its
		// gone-fishing state.
		if (DataManager.instance().isAppDeactivate()){
			pullLayout.setNoMore(true);
			processGoneFishing(soundsList);
		}
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(soundsList, adapter);
		// A pull refresh or a plain load replaces the list; a load-more appends to it.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		} else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();
		else if (!container.isRTLM)
			getmItemsList().clear();

		nextPage = container.nextPage;
		// A null next page means there is nothing more to load.
		pullLayout.setNoMore(nextPage == null);
		getmItemsList().addAll(container.items);
		((BaseAdapter) soundsList.getAdapter()).notifyDataSetChanged();
		
		// After a non-load-more result with search on, the bar is shown and row 1 is placed y
		// pixels from the top: the circle band height for that template, else 0.
		if(!container.isRTLM && mSearchEnabled){
			mSearchLL.setVisibility(View.VISIBLE);
			int y = 0;
			if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
				y += getResources().getDimensionPixelSize(R.dimen.circleband_height);
			}
			soundsList.setSelectionFromTop(1, y);
		}
	}
}
