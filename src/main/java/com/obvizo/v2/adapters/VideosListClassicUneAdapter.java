/*
 * Builds a section's video list: a header row at position 0, an optional search bar, then one
 * full-width cell per video. The first video gets a cell created with its own flag. The
 * constructor reads the section's style settings once, so getView only passes cached fields to new
 * cells. getItemViewType, getView and initCell share one position scheme. A list position minus
 * the header row, and minus the search row while mSearchEnabled is on, gives the index into the
 * fragment's item list.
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
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.VideoListClassicUneCell;

public class VideosListClassicUneAdapter extends SearchListAdapter {

    /**
     * Fields
     */
    private boolean mIsRtl = false;
    private SettingsConstants.VideoItem mVideoItem;
    private boolean mShowInfos, mShowSummary, mShowThumb;
    private Typeface mUneTitleTypeface;
    private int mUneTitleSize, mUneTitleColor;
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize, mSubtitleColor, mCellBackgroundColor;
    private SettingsConstants.ThumbFormat mThumbFormat;
    private SettingsConstants.ThumbPosition mThumbPosition;
    private Bitmap mDefaultIcon;
    private int mCesureOffset, mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;

    public VideosListClassicUneAdapter(SearchNavbarListFragment fragment, int sectionIndex) {
        super(fragment, sectionIndex);

        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionIndex);
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionIndex);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionIndex);
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float opac = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        // The opacity setting is folded into the background color here, so cells receive one
        // combined color value.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opac);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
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
    public int getViewTypeCount() {
        // Adds one type to the parent's count; by Android's Adapter contract the count must exceed
        // every value getItemViewType returns, which reaches 3 when search is enabled.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The first video row gets its own type (1 without search, 2 with it), so the list only
        // recycles the cell built with the first-item flag into that slot; every later video row
        // shares the last type.
        if (position == 0)
            return 0;
        else if (mSearchFragment.mSearchEnabled) {
            switch (position) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                default:
                    return 3;
            }
        } else {
            switch (position) {
                case 1:
                    return 1;
                default:
                    return 2;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // realPos maps a list row to an item index by skipping the header and, when present, the
        // search row: with search on, position 2 is item 0 and position 5 is item 3.
        int realPos;
        if (mSearchFragment.mSearchEnabled) {
            realPos = position - 2;
        } else {
            realPos = position - 1;
        }

        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        } else if (mSearchFragment.mSearchEnabled && getItemViewType(position) == 1) {
            if (convertView == null) {
                // The search row returns the fragment's own mSearchLL view instead of building a
                // new one.
                convertView = mSearchFragment.mSearchLL;
            }
        } else if (convertView == null) {
            convertView = initCell(realPos);
        }

        // Only video cells are rebound, so a recycled cell always shows the item at realPos. The
        // top border is drawn only for item 0, and the bottom border and hidden divider only for
        // the last list row.
        if (convertView instanceof VideoListClassicUneCell) {
            ((VideoListClassicUneCell) convertView).refresh(mSearchFragment.getmItemsList().get(realPos), mDefaultIcon);
            ((VideoListClassicUneCell) convertView).showBorders(true, realPos == 0, true, position == getCount()-1);
            ((VideoListClassicUneCell) convertView).showDivider(position == getCount() - 1 ? false : true);
        }

        return convertView;
    }

    private View initCell(int realPos) {
        VideoListClassicUneCell cell = new VideoListClassicUneCell(mContext);

        // realPos == 0 tells the cell it is the first video; the flag is fixed at creation, which
        // is why getItemViewType keeps that row in a type of its own.
        cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mUneTitleTypeface, mUneTitleSize, mUneTitleColor,
                mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mThumbFormat,
                mThumbPosition, mCesureOffset, mBorderColor, mDividerType, mDividerColor, realPos == 0, mVideoItem, mSectionIndex, mIsRtl);

        return cell;
    }
}
