/*
 * Lays out a section's videos as a two-column grid behind a header row and an optional search bar.
 * getCount turns the item count into pair rows, and getView turns a row back into its left and
 * right item indexes. The constructor caches every style setting the grid cells need. The fragment
 * is also handed to each cell as its click listener, so it must implement
 * VideosListGridUneAdapter.GridUneListener or the cast in getView throws ClassCastException.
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
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.VideoListGridCell2;

public class VideosListGridAdapter extends SearchListAdapter {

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
    private int mCesureOffset, mBorderColor;
    private SettingsConstants.VideoItem mVideoItem;
    private int mMarginLeft;

    public VideosListGridAdapter(SearchNavbarListFragment fragment, int sectionIndex) {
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
        // Opacity is merged into the background color, so cells get a single color value.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opac);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        GBLog.w("DEBUG", Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionIndex);
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }

    @Override
    public int getCount() {
        // One row for the header, then one per pair of videos. Math.round of n/2 rounds halves up,
        // so 5 videos give 3 rows, 4 give 2 and an empty list gives none; the search bar adds one
        // more.
        int size = 1;
        size += Math.round((mSearchFragment.getmItemsList().size()) / (float) 2);

        if (mSearchFragment.mSearchEnabled)
            size++;
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row kinds come from the inherited getItemViewType: 0 is the header, 1 is the search bar
        // only while search is enabled, and anything else is a pair row.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        } else if (mSearchFragment.mSearchEnabled && getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = mSearchFragment.mSearchLL;
            }
        } else {
            if (convertView == null) {
                VideoListGridCell2 cell = new VideoListGridCell2(mContext);
                // New cells use a plain separator with color 0 and pass mMarginLeft in two
                // argument slots; the fragment is cast to the click listener here.
                cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mCesureOffset, mTitleTypeface, mTitleSize, mTitleColor,
                        mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor, SettingsConstants.SeparatorType.PLAIN,
                        0, mMarginLeft, mVideoItem, mMarginLeft, (VideosListGridUneAdapter.GridUneListener) mSearchFragment, mSectionIndex, mIsRtl);
                convertView = cell;
            }


            int realPos;
            // Each grid row holds two items, so the row index after the header and search rows is
            // doubled: without search, position 3 is row 2 and shows items 4 and 5.
            if (mSearchFragment.mSearchEnabled)
                realPos = (position - 2) * 2;
            else
                realPos = (position - 1) * 2;
            int leftPos = realPos;
            int rightPos = realPos + 1;
            GBVideo leftVideo = (GBVideo) mSearchFragment.getmItemsList().get(leftPos);
            GBVideo rightVideo = null;

            // With an odd count the last row has no right item: for 5 videos, rightPos 5 is not
            // below size 5, so rightVideo stays null and the cell gets null for that side.
            if (mSearchFragment.getmItemsList().size() > rightPos)
                rightVideo = (GBVideo) mSearchFragment.getmItemsList().get(rightPos);

            ((VideoListGridCell2) convertView).refresh(leftVideo, rightVideo, mDefaultIcon, leftPos, rightPos);
        }

        return convertView;
    }
}
