/*
 * Shows a section's videos after a header row and optional search bar: one wide cell for item 0,
 * one cell with items 1 and 2 side by side, then one single-item cell per remaining video.
 * getCount, getItemViewType and getView must agree on this shape. getCount sizes the list from it,
 * getItemViewType picks the cell class for each row, and getView maps each row back to item
 * indexes. Style settings are read once in the constructor.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonSpacedCell;
import com.obvizo.v2.views.cells.VideoListGridUneCell1;
import com.obvizo.v2.views.cells.VideoListGridUneCell2;
import com.obvizo.v2.views.cells.VideoListGridUneCell3;

public class VideosListGridUneAdapter extends SearchListAdapter {

	
	/**
	 * Fields
	 */
	private boolean mIsRtl = false;
	private boolean mShowInfos, mShowSummary, mShowThumb;
	private Typeface mTitleTypeface;
	private int mTitleSize, mTitleColor;
	private Typeface mSubtitleTypeface;
	private int mSubtitleSize, mSubtitleColor, mCellBackgroundColor;
	private Bitmap mDefaultIcon;
	private int mMarginLeft, mCesureOffset, mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;

	private SettingsConstants.VideoItem mVideoItem;
	protected int realPosition;
	private int margin;

	private Typeface mUneTitleTypeface;
	private int mUneTitleSize, mUneTitleColor;

	public VideosListGridUneAdapter(SearchNavbarListFragment fragment, int sectionIndex) {
		super(fragment, sectionIndex);

		mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionIndex);
		mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionIndex);
		mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionIndex);
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);
		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
		float opac = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opac);
		mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
		mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);
		mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);

		mUneTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsUnefontUrl(sectionIndex));
		mUneTitleSize = Settings.getGbsettingsSectionsUnefontSize(sectionIndex);
		mUneTitleColor = Settings.getGbsettingsSectionsUnefontColor(sectionIndex);
		mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionIndex);

		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
	}

	@Override
	public int getCount() {
		// One video needs only the wide cell; two or three fit the wide cell plus the pair cell.
		// Larger lists need size - 1 rows because the pair cell takes two items: 5 videos give 4
		// rows (0, 1+2, 3, 4). An empty list adds none.
		int size = mSearchFragment.getmItemsList().size();
		int count = 1;

		if(size == 1){
			count++;
		} else if(size == 2 || size == 3) {
			count += 2;
		} else {
			count += Math.max(size - 1, 0);
		}

		if (mSearchFragment.mSearchEnabled)
			count++;
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Types follow the fixed order of wide cell, pair cell, then single cells for every later
		// row, shifted by one when the search bar takes position 1.
		if (position == 0)
			return 0;
		else if (mSearchFragment.mSearchEnabled)
			switch (position) {
				case 1:
					return 1;
				case 2:
					return 2;
				case 3:
					return 3;
				default:
					return 4;
			}
		else
			return position == 1 ? 1 : (position == 2 ? 2 : 3);

	}

	@Override
	public int getViewTypeCount() {
		// Adds two types to the parent's count; the count must exceed every value getItemViewType
		// returns, which reaches 4 with search enabled.
		return super.getViewTypeCount() + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = createAndParamFirstCell();
			}
		} else if (mSearchFragment.mSearchEnabled) {
			// With search on, type 1 is the fragment's mSearchLL and types 2, 3 and 4 are the
			// wide, pair and single cells. Each new cell gets borders on all four sides, which
			// requires every cell class to be a CommonSpacedCell.
			if (convertView == null) {
				if (getItemViewType(position) == 1)
					convertView = mSearchFragment.mSearchLL;
				else {
					if (getItemViewType(position) == 2)
						convertView = initCell1();
					else if (getItemViewType(position) == 3)
						convertView = initCell2();
					else
						convertView = initCell3();

					((CommonSpacedCell) convertView).showBorders(true, true, true, true);
				}
			}
		} else {
			if (convertView == null) {
				if (getItemViewType(position) == 1)
					convertView = initCell1();
				else if (getItemViewType(position) == 2)
					convertView = initCell2();
				else
					convertView = initCell3();

				((CommonSpacedCell) convertView).showBorders(true, true, true, true);
			}
		}

		// realPos counts video rows after the header and search rows, so the wide cell sits at 0
		// and the pair cell at 1.
		int realPos;
		if (mSearchFragment.mSearchEnabled)
			realPos = position - 2;
		else
			realPos = position - 1;
		// A recycled view keeps its class, so data is chosen by class. The wide cell shows item
		// realPos, the pair cell realPos and realPos + 1, and a single cell realPos + 1, since the
		// pair row used two items. Without search, position 3 has realPos 2 and shows item 3.
		if (convertView instanceof VideoListGridUneCell1) {
			((VideoListGridUneCell1) convertView).refresh(mSearchFragment.getmItemsList().get(realPos), mDefaultIcon);
		} else if(convertView instanceof VideoListGridUneCell2){
			int leftPos = realPos;
			int rightPos = realPos + 1;
			GBVideo leftVideo = (GBVideo) mSearchFragment.getmItemsList().get(leftPos);
			GBVideo rightVideo = null;

			// With exactly two videos the pair cell has no right item, so rightVideo stays null.
			if (mSearchFragment.getmItemsList().size() > rightPos)
				rightVideo = (GBVideo) mSearchFragment.getmItemsList().get(rightPos);

			((VideoListGridUneCell2) convertView).refresh(leftVideo, rightVideo, mDefaultIcon);
		} else if(convertView instanceof VideoListGridUneCell3){
			((VideoListGridUneCell3) convertView).refresh(mSearchFragment.getmItemsList().get(realPos +1), mDefaultIcon);
		}

		return convertView;

	}

	private View initCell3() {
		VideoListGridUneCell3 cell = new VideoListGridUneCell3(mContext);
		cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface,
				mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mCesureOffset, mBorderColor, mDividerType,
				mDividerColor, mVideoItem, mSectionIndex, mMarginLeft, mIsRtl);
		// Only the single cells get the common padding after initialization.
		cell.addCommonPadding();
		return cell;
	}

	private View initCell2() {
		VideoListGridUneCell2 cell = new VideoListGridUneCell2(mContext);

		// Wide and pair cells use the section's Une title font, size and color, while single cells
		// use the regular title style.
		cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mCesureOffset, mUneTitleTypeface, mUneTitleSize, mUneTitleColor,
				mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor, mDividerType,  mDividerColor,
                mMarginLeft, mVideoItem, margin, (GridUneListener) mSearchFragment, mSectionIndex, mIsRtl);

		return cell;

	}

	private View initCell1() {

		VideoListGridUneCell1 cell = new VideoListGridUneCell1(mContext);
		cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mCesureOffset, mUneTitleTypeface, mUneTitleSize, mUneTitleColor,
				mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor,
				mVideoItem, margin, mSectionIndex, mIsRtl);

		return cell;
	}

	/**
	 * Click callback that the section's fragment implements; both grid adapters cast
	 * mSearchFragment to it and pass it to their pair cells.
	 */
	public interface GridUneListener{
		public void onClickItem (int pos);
	}
}
