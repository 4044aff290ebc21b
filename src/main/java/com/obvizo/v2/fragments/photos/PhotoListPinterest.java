/*
 * Shows a section's photos spread over the columns that PullToRefreshLayout.initUIPinterest
 * builds, with one ColumnAdapter per column and every adapter reading the fragment's single item
 * list. onCreateView sizes the columns, gives each one its adapter and click listener, and asks
 * DataManager for the first page. DataManager answers through itemsRetrieved or itemsNotRetrieved,
 * which update the shared list and notify every adapter, because adding one photo can change the
 * row count of any column. A row in a column maps back to a list index through
 * ColumnAdapter.itemIndex, and both display and taps use that mapping.
 */
package com.obvizo.v2.fragments.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.PhotoListInstagramCell;

import java.util.ArrayList;

/**
 * Photo section shown in two columns (PullToRefreshLayout.initUIPinterest): photo i goes to column
 * i % 2. The first column drives pull-to-refresh and load-more. A tap opens the photo detail on
 * the tapped photo.
 */
public class PhotoListPinterest extends SimpleNavbarListFragment
{
	static final String TAG = PhotoListPinterest.class.getSimpleName();

	/**
	 * Set in onCreateView. Its refresh and load-more state decides in itemsRetrieved whether the
	 * list is replaced or appended.
	 */
	private PullToRefreshLayout pullLayout;
	/**
	 * Read from the tag that initUIPinterest puts on the view it returns. Index c here matches
	 * index c in mAdapters.
	 */
	private ArrayList<ListView> mColumns;
	/**
	 * Filled in onCreateView in column order, so mAdapters.get(c) serves mColumns.get(c).
	 */
	private ArrayList<ColumnAdapter> mAdapters = new ArrayList<ColumnAdapter>();

	public PhotoListPinterest(int pSectionIndex, int pSubsectionIndex)
	{
		super(pSectionIndex, pSubsectionIndex);
	}

	public PhotoListPinterest()
	{ }

	/**
	 * The suppression covers the cast of the view tag to the column list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		// The columns have no spacer row: the navbar (and circle band) height goes in their padding.
		int top = getResources().getDimensionPixelSize(R.dimen.navbar_height) + Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		// In the circle band template, the band's height is added to the top padding as well.
		if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
			top += getResources().getDimensionPixelSize(R.dimen.circleband_height);
		int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		// The vertical margins go to initUIPinterest. The horizontal ones become padding on the
		// returned column container, whose vertical padding is left at zero.
		View columns = pullLayout.initUIPinterest(getActivity(), this, top, bottom);
		columns.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true), 0,
				Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true), 0);
		mColumns = (ArrayList<ListView>) columns.getTag();

		for (int c = 0; c < mColumns.size(); c++)
		{
			// Each adapter knows its column and the column count. For example, column 1 of 2 shows
			// photos 1, 3, 5 and so on.
			final ColumnAdapter adapter = new ColumnAdapter(c, mColumns.size());
			mAdapters.add(adapter);
			ListView list = mColumns.get(c);
			list.setAdapter(adapter);
			// Rows are drawn into the padding, so they scroll under the area that the top padding
			// keeps free.
			list.setClipToPadding(false);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The listener captures this column's adapter to turn the tapped row into an
					// index in the full list. For example, row 2 of column 1 with two columns
					// gives 2 * 2 + 1 = photo 5.
					clickPhoto(adapter.itemIndex(position));
				}
			});
		}

		// The answer arrives in itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container)
	{
		// Each column gets its own adapter back, undoing a gone-fishing view shown earlier.
		for (int c = 0; c < mColumns.size(); c++)
			unlockFromGoneFishing(mColumns.get(c), mAdapters.get(c));

		// After pull to refresh the list is replaced, after release to load more the new page is
		// appended, and in any other case the list is replaced.
		if (pullLayout.isPtrRefreshed())
		{
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		}
		else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();
		else
			getmItemsList().clear();

		// A null next page turns load-more off.
		nextPage = container.nextPage;
		pullLayout.setNoMore(nextPage == null);
		getmItemsList().addAll(container.items);
		// Every adapter is notified, because the new photos change the row counts of all columns.
		for (ColumnAdapter a : mAdapters)
			a.notifyDataSetChanged();
	}

	@Override
	public void itemsNotRetrieved()
	{
		if (pullLayout.isPtrRefreshed())
			pullLayout.hidePullToRefresh(false);
		else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();

		// The gone-fishing view shows in the first column; the second one is emptied.
		if (DataManager.instance().isAppDeactivate())
		{
			// When the app is deactivated, load-more is turned off and the list is emptied. Only
			// the adapter at index 1 is notified, because the first column gets the gone-fishing
			// view; this needs at least two columns.
			pullLayout.setNoMore(true);
			getmItemsList().clear();
			mAdapters.get(1).notifyDataSetChanged();
			processGoneFishing(mColumns.get(0));
		}
	}

	/**
	 * Opens the photo detail on the whole loaded list, at the tapped photo.
	 */
	public void clickPhoto(int position)
	{
		// The whole list is passed so the detail screen can page through every loaded photo. The
		// position is an index in that list, not a row in a column.
		Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
		intent.putParcelableArrayListExtra("items", getmItemsList());
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", mSectionIndex);
		Activity a = getActivity();
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}

	/**
	 * One column: its row r shows photo r * columnCount + column.
	 */
	private class ColumnAdapter extends BaseAdapter
	{
		/**
		 * The column index and count are fixed for the adapter's life. itemIndex and getCount
		 * depend only on them and the list size.
		 */
		private final int mColumn;
		private final int mColumnCount;
		/**
		 * The colours and the default thumbnail are read from the settings once per adapter and
		 * shared by all of its cells.
		 */
		private final int mBackgroundColor;
		private final int mBorderColor;
		private final Bitmap mDefaultIcon;

		ColumnAdapter(int column, int columnCount)
		{
			mColumn = column;
			mColumnCount = columnCount;
			mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex),
					Settings.getGbsettingsSectionsListbackgroundopacity(mSectionIndex));
			mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionIndex);
			mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionIndex));
		}

		int itemIndex(int position)
		{
			// For example, row 1 of column 0 with 2 columns gives 1 * 2 + 0 = photo 2.
			return position * mColumnCount + mColumn;
		}

		@Override
		public int getCount()
		{
			// For 5 photos and 2 columns: 3 rows in column 0, 2 in column 1.
			int n = getmItemsList().size();
			// When the list has no photo for this column, the count is 0: for 1 photo and column
			// 1, the test 1 > 1 fails and the result is 0. Otherwise the result is the ceiling of
			// (n - column) / count.
			return n > mColumn ? (n - mColumn + mColumnCount - 1) / mColumnCount : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return getmItemsList().get(itemIndex(position));
		}

		@Override
		public long getItemId(int position)
		{
			// This is the row position within the column, not the index in the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Cells are built and styled from the section settings only when no view is recycled;
			// a recycled cell keeps that styling.
			if (convertView == null)
			{
				PhotoListInstagramCell cell = new PhotoListInstagramCell(getActivity());
				cell.initUI(getActivity(), mBackgroundColor, mBorderColor,
						Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex), Settings.getGbsettingsSectionsTitlefontSize(mSectionIndex),
						Settings.getGbsettingsSectionsTitlefontUrl(mSectionIndex), Settings.getGbsettingsSectionsDatefontColor(mSectionIndex),
						Settings.getGbsettingsSectionsDatefontSize(mSectionIndex), Settings.getGbsettingsSectionsDatefontUrl(mSectionIndex),
						mSectionIndex, Settings.getGbsettingsSectionsIsrtl(mSectionIndex));
				convertView = cell;
			}
			PhotoListInstagramCell cell = (PhotoListInstagramCell) convertView;
			// The second and fourth flags are true only for the first and last rows of this
			// column.
			cell.showBorders(true, position == 0, true, position == getCount() - 1);
			// No activity: the photo keeps the cell's own height instead of the screen width.
			cell.refresh((GBPhoto) getmItemsList().get(itemIndex(position)), mDefaultIcon, null);
			return convertView;
		}
	}
}
