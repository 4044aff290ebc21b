/*
 * Loads the section's photos through DataManager.getItems, with this fragment as callback. It
 * keeps them in the inherited getmItemsList and shows them in a list inside a PullToRefreshLayout.
 * First load and pull-to-refresh replace the list, while load-more appends. With search enabled,
 * the search row is hidden until a full load finishes, then the list is scrolled so that row sits
 * just above the top. Header rows shift tap positions by one, or by two with search, before
 * clickPhoto gets the index.
 */
package com.obvizo.v2.fragments.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.adapters.PhotoListInstagramAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.List;

/**
 * Photo section shown one large photo per row, with pull-to-refresh, load-more and an optional
 * search bar. A tap opens the photo detail on the tapped photo.
 */
public class PhotoListInstagram extends SearchNavbarListFragment
{
	static final String TAG = PhotoListInstagram.class.getSimpleName();

	private PhotoListInstagramAdapter adapter;
	private ListView photosList;
	private PullToRefreshLayout pullLayout;

	public PhotoListInstagram(int pSectionIndex, int pSubsectionIndex)
	{
		super(pSectionIndex, pSubsectionIndex);
	}

	public PhotoListInstagram()
	{ }

	/**
	 * The photos of the list (the adapter reads them as GBPhoto).
	 */
	public List<GBItem> getmListItems()
	{
		// Returns the inherited list itself, so the adapter sees each clear and addAll done in
		// itemsRetrieved.
		return getmItemsList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		// As in PhotoListGrid: with search on, the search bar replaces the top margin.
		int mt = !mSearchEnabled ? Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true) : 0;
		int mb = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		int ml = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
		int mr = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
		// Passed to initUI as the view placed under the navbar: the search row when search is on,
		// else the first cell.
		View underNavBarRef = mSearchEnabled ? mSearchLL : mFirstCell;
		// Kept hidden while the first load runs; itemsRetrieved shows it after a full load.
		if (mSearchEnabled)
			mSearchLL.setVisibility(View.GONE);

		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		photosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, mt, mUnderNavbar, underNavBarRef, mCategoryTemplate, mSectionIndex, this);
		((RelativeLayout.LayoutParams) photosList.getLayoutParams()).setMargins(ml, 0, mr, 0);
		photosList.setPadding(0, mt, 0, mb);

		adapter = new PhotoListInstagramAdapter(this, getActivity(), mSectionIndex);
		photosList.setAdapter(adapter);
		photosList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows 0 (and 1 with search) are the header rows.
				int index = mSearchEnabled ? position - 2 : position - 1;
				// For example, with search on, row 5 opens photo 3. Taps on header rows or past
				// the loaded photos are ignored.
				if (index >= 0 && index < getmItemsList().size())
					clickPhoto(index);
			}
		});

		// The answer arrives later through itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container)
	{
		unlockFromGoneFishing(photosList, adapter);
		// Pull-to-refresh and a first load replace the list; a load-more result keeps it and
		// appends.
		if (pullLayout.isPtrRefreshed())
		{
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		}
		else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();
		else
			getmItemsList().clear();

		nextPage = container.nextPage;
		// A null nextPage marks the last page, so load-more is turned off.
		pullLayout.setNoMore(nextPage == null);
		// Load-more pages are appended in the order received, with no sorting.
		getmItemsList().addAll(container.items);
		((BaseAdapter) photosList.getAdapter()).notifyDataSetChanged();

		// After a full load, row 1 goes to the top: the search row sits just above, out of sight.
		if (!container.isRTLM && mSearchEnabled)
		{
			mSearchLL.setVisibility(View.VISIBLE);
			int y = 0;
			// With the circle band template, the band height is added so row 1 lands below the
			// band. For example, an 80 px band puts row 1 at 80 px from the top.
			if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
				y += getResources().getDimensionPixelSize(R.dimen.circleband_height);
			photosList.setSelectionFromTop(1, y);
		}
	}

	@Override
	public void itemsNotRetrieved()
	{
		if (pullLayout.isPtrRefreshed())
			pullLayout.hidePullToRefresh(false);
		else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();

		// Only a deactivated app closes load-more and hands the list to processGoneFishing; other
		// failures keep the current rows.
		if (DataManager.instance().isAppDeactivate())
		{
			pullLayout.setNoMore(true);
			processGoneFishing(photosList);
		}
	}

	/**
	 * Opens the photo detail on the whole loaded list, at the tapped photo.
	 */
	public void clickPhoto(int position)
	{
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		// The whole loaded list is passed, so the detail can page through every photo loaded so
		// far.
		intent.putParcelableArrayListExtra("items", getmItemsList());
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", mSectionIndex);
		Activity a = getActivity();
		// Started from the activity with no result expected, unlike the event list, which waits
		// for a page index.
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
}
