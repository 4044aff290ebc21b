/*
 * Lays out a video list as rows. Row 0 is the base class's first cell, then the search bar row
 * when search is enabled, then one VideoListVisuelsCell per video. Title style, cell background
 * with opacity, borders, divider and item layout come from the section settings once, in the
 * constructor. View types come from the base class. getView creates a cell only when no recycled
 * view is given, and refreshes every video cell on each call with its video and the spacing read
 * from resources.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.VideoListVisuelsCell;

/**
 * Set up the adapter for the visuels videos list.
 *
 */
public class VideosListVisuelsAdapter extends SearchListAdapter{

    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private int mCellBackgroundColor;
    private int mBorderColor; // Border color of cells.

    // Global settings
    private Bitmap mDefaultIcon;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;

    // Cell item settings
    private SettingsConstants.VideoItem mVideoItem;
    private int mMarginLeft;
    private boolean mIsRtl = false;

    /**
     * Pixel size of the grid spacing dimension resource, passed to each video cell on refresh.
     */
    private int mSpacing;

    public VideosListVisuelsAdapter(SearchNavbarListFragment fragment, int sectionIndex) {
        super(fragment, sectionIndex);

        // Title style
        mTitleTypeface  = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
        mTitleSize      = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
        mTitleColor     = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);

        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float lCellOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        // Reassigned so the field holds the list background color with the list opacity folded in.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, lCellOpacity);

        // Default icon
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mBorderColor    = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mDividerType    = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor   = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);

        // Cell item settings
        mVideoItem  = Settings.getGbsettingsSectionsVideoitem(sectionIndex);
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);

        mSpacing = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.article_gridune_cell_spacing);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0){
            if (convertView == null) convertView = createAndParamFirstCell();
        } else if (mSearchFragment.mSearchEnabled && getItemViewType(position) == 1){
            // Only used when search is enabled and the row has type 1; the fragment's own search
            // layout is returned without a refresh.
            if (convertView == null) convertView = mSearchFragment.mSearchLL;

        } else {
            if (convertView == null) {
                VideoListVisuelsCell cell = new VideoListVisuelsCell(mContext);
                cell.initUI(mContext, mTitleTypeface, mTitleSize, mTitleColor, mCellBackgroundColor,
                        mBorderColor, mDividerType, mDividerColor, mVideoItem, mMarginLeft,
                        mSectionIndex, mIsRtl);
                // New video cells have all four border flags on.
                cell.showBorders(true, true, true, true);
                convertView = cell;
            }

            // Two rows precede the videos with search on and one with it off: with search on,
            // position 2 shows video 0. The next call's flag is false only for video 0.
            int itemPosition = mSearchFragment.mSearchEnabled ? position - 2 : position - 1;
            ((VideoListVisuelsCell)convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon, itemPosition != 0, mSpacing);
        }

        return convertView;
    }

}
