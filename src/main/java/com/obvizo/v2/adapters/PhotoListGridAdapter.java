/*
 * Supplies the rows of a photo grid whose rows each show up to four photos from the search
 * fragment's item list, after a first row and, when search is enabled, a search-field row.
 * getCount and getView use the same grouping: a row's index among photo rows selects a slice of
 * four photos. Photo taps reported by the cells through PhotoClickListener are forwarded to the
 * owning fragment, which must be a PhotoListGrid for the cast to succeed.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.fragments.photos.PhotoListGrid;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonCell;
import com.obvizo.v2.views.cells.PhotoListClassicCell;

public class PhotoListGridAdapter extends SearchListAdapter implements
		PhotoListClassicCell.PhotoClickListener {

	private int mBorderColor;
	private int mCellBackgroundColor;
	private Bitmap mDefaultIcon;
	private int mMarginTop;

	/**
	 * Reads the section's background color with its opacity applied, the default thumbnail and the
	 * border color once; every new cell receives these same values.
	 */
	public PhotoListGridAdapter(SearchNavbarListFragment searchFrag, int sectionIndex, int marginTop) {
		super(searchFrag, sectionIndex);
		mCellBackgroundColor = Settings
				.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
		float opacity = Settings
				.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor,
				opacity);
		mDefaultIcon = DataManager.instance().getSettingsBitmap(
				Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);

		mMarginTop = marginTop;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Photos are grouped four per row, rounded up, plus the first row and the search row when
		// enabled; e.g. 10 photos with search give ceil(2.5) + 2 = 5 rows, and an empty list gives
		// 2.
		return mSearchFragment.mSearchEnabled ? (int) Math.ceil(mSearchFragment
				.getmItemsList().size() / 4f) + 2 : (int) Math
				.ceil(mSearchFragment.getmItemsList().size() / 4f) + 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// A row holds up to four photos, so no single item is returned for any position.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obvizo.v2.adapters.SearchListAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obvizo.v2.adapters.SearchListAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {

			if (convertView == null) {
				// If the cell to create is the first cell
				convertView = createAndParamFirstCell();
			}

		} else if (mSearchFragment.mSearchEnabled
				&& getItemViewType(position) == 1) {

			if (convertView == null) {
				// If the cell to create is the SearchView cell
				convertView = mSearchFragment.mSearchLL;
			}
		} else {
			if (convertView == null) {
				convertView = new PhotoListClassicCell(mContext);
				((PhotoListClassicCell) convertView).initUI(mContext, this,
						mCellBackgroundColor, mBorderColor);
			}
			// Index among photo rows after skipping the first row and, when enabled, the search
			// row; e.g. with search, position 4 is photo row 2, which shows photos 8 up to 12, or
			// up to the list size when fewer remain.
			int cellulePhotosPosition = mSearchFragment.mSearchEnabled ? position - 2
					: position - 1;

			// Padding and borders are set on every call because a recycled cell may have shown
			// another row; only the first photo row gets top padding, while every row has bottom
			// padding, so neighbouring rows are one margin apart. The top border goes only on the
			// first photo row and the bottom border only on the last adapter position.
			int commonMargin = mContext.getResources().getDimensionPixelOffset(
					R.dimen.photo_listclassic_spacing);
			((PhotoListClassicCell) convertView).setCustomPadding(
					commonMargin,
					cellulePhotosPosition == 0 ? commonMargin : 0,
					commonMargin, commonMargin);
			
			GBLog.d(null, "! POSITION = " + cellulePhotosPosition);
			((CommonCell) convertView).showBorders(
					true,
					(cellulePhotosPosition == 0),
					true,
					(position == getCount() - 1 ? true : false));

			// Each cell shows up to four photos; the last one may hold fewer
			((PhotoListClassicCell) convertView).refresh(mSearchFragment
					.getmItemsList().subList(
							cellulePhotosPosition * 4,
							mSearchFragment.getmItemsList().size() > cellulePhotosPosition * 4 + 4 ? cellulePhotosPosition * 4 + 4
									: mSearchFragment.getmItemsList().size()),
					mDefaultIcon, cellulePhotosPosition);
		}
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvizo.v2.views.cells.PhotoListClassicCell.PhotoClickListener#onClickPhoto(int)
	 */
	@Override
	public void onClickPhoto(int index) {
		((PhotoListGrid) mSearchFragment).clickPhoto(index);
	}
}
