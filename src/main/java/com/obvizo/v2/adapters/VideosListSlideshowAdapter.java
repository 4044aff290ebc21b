/*
 * Lays out a video list as rows. Row 0 is the base class's first cell, then an optional search bar
 * row, then one slideshow row holding up to the first three videos, then one row per remaining
 * video. getCount, getItemViewType and getView all compute those rows from mSearchEnabled and must
 * agree. Styling, thumbnail and divider settings are read once from the section settings in the
 * constructor. getView builds a cell only when no recycled view is given, and refreshes slideshow
 * and video cells with their videos on every call.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.VideoListSlideshowCell1;
import com.obvizo.v2.views.cells.VideoListSlideshowCell2;

/**
 * This class is the adapter for the slideshow mode of videos list.
 * It shows the first videos in a slideshow cell,
 * and all the other videos in their own cells.
 *
 */
public class VideosListSlideshowAdapter extends SearchListAdapter {

    /**
     * Caps how many leading videos go into the slideshow row; getCount and getCountSlideShow both
     * rely on it.
     */
    private final int MAX_ARTICLES_IN_SLIDESHOW = 3;

    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;

    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;

    private int mCellBackgroundColor;

    // Global settings
    private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;

    private SettingsConstants.ThumbFormat mThumbFormat;
    private SettingsConstants.ThumbPosition mThumbPosition;
    private Bitmap mDefaultIcon;
    private FragmentManager mFragmentManager;

    private int mCesureOffset;
    private int mBorderColor; // Border color of cells.
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;

    // Cell item settings
    private SettingsConstants.VideoItem mVideoItem;
    private int mMarginLeft;
    private boolean mIsRtl = false;


    public VideosListSlideshowAdapter(SearchNavbarListFragment fragment, int sectionIndex, FragmentManager pFragmentManager) {
        super(fragment, sectionIndex);

        mFragmentManager = pFragmentManager;

        mSectionIndex = sectionIndex;

        // Global settings
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionIndex);
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionIndex);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionIndex);

        // Title style
        mTitleTypeface  = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
        mTitleSize      = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
        mTitleColor     = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);

        // Subtitle style
        mSubtitleTypeface   = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
        mSubtitleSize       = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
        mSubtitleColor      = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);

        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float lCellOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, lCellOpacity);

        mThumbFormat    = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition  = Settings.getGbsettingsSectionsThumbposition(sectionIndex);

        // Default icon
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mCesureOffset   = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor    = Settings.getGbsettingsSectionsBordercolor(mSectionIndex);
        mDividerType    = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor   = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);

        // Cell item settings
        mVideoItem  = Settings.getGbsettingsSectionsVideoitem(sectionIndex);
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }

    @Override
    public int getCount() {
        // Rows with search off: an empty list gives 1; 2 videos give 2; 5 videos give 1 + (5 - 3 +
        // 1) = 4, namely the first cell, the slideshow and two video rows. Search adds one more.
        int listSize = mSearchFragment.getmItemsList().size();

        // One cell for the first cell
        int resultSize = 1;

        // Adds one for the slideshow View, plus the videos that are not in it
        // (none for an empty list)
        if (listSize != 0 && listSize < MAX_ARTICLES_IN_SLIDESHOW) ++resultSize;
        else if (listSize != 0) resultSize += listSize - MAX_ARTICLES_IN_SLIDESHOW + 1;

        // Adds 1 for the searchbar.
        if (mSearchFragment.mSearchEnabled) ++resultSize;

        return Math.max(resultSize, 0);
    }

    /**
     * Videos shown in the slideshow: 2 for a 2-video list, 3 for 7 videos.
     */
    public int getCountSlideShow() {
        return Math.min(mSearchFragment.getmItemsList().size(), MAX_ARTICLES_IN_SLIDESHOW);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Type numbers depend on search: with it on, 1 is the search bar, 2 the slideshow and 3
        // video rows; with it off, 1 is the slideshow and 2 video rows.
        if (position == 0) viewType = 0;
        else {
            if (mSearchFragment.mSearchEnabled){
                switch (position) {
                    case 1:
                        viewType = 1;
                        break;
                    case 2:
                        viewType = 2;
                        break;
                    default:
                        viewType = 3;
                        break;
                }
            } else {
                viewType = position == 1 ? 1 : 2;
            }
        }

        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // One more than the base class's count, to leave room for the extra slideshow row type.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The slideshow row gets 0 and video rows start at 1; a video row reads list index
        // getCountSlideShow() + itemPosition - 1. With search off and 5 videos, row 2 reads index
        // 3, right after the three slideshow videos, and row 3 reads the last one.
        int itemPosition = mSearchFragment.mSearchEnabled ? position - 2 : position - 1;

        if (getItemViewType(position) == 0){
            if (convertView == null) convertView = createAndParamFirstCell();

        } else if (mSearchFragment.mSearchEnabled) {
            if (convertView == null) {
                // The search bar row returns the fragment's own layout, which the refresh below
                // leaves untouched.
                if (position == 1) convertView = mSearchFragment.mSearchLL;
                else if (position == 2) convertView = initCellSlideshow(itemPosition);
                else convertView = initOtherCells();
            }

        } else {
            if (convertView == null){
                if (position == 1) convertView = initCellSlideshow(itemPosition);
                else convertView = initOtherCells();
            }
        }

        // Refresh view
        if (convertView instanceof VideoListSlideshowCell1){
            ((VideoListSlideshowCell1)convertView).refresh(mSearchFragment.getmItemsList().subList(0, getCountSlideShow()), mDefaultIcon, mSearchFragment.getActivity());
            ((VideoListSlideshowCell1)convertView).showDivider(getCountSlideShow() != mSearchFragment.getmItemsList().size());

        } else if (convertView instanceof VideoListSlideshowCell2){
            ((VideoListSlideshowCell2)convertView).refresh(mSearchFragment.getmItemsList().get(getCountSlideShow() + itemPosition - 1), mDefaultIcon);
            ((VideoListSlideshowCell2)convertView).showDivider(getCountSlideShow() + itemPosition - 1 != mSearchFragment.getmItemsList().size() - 1);
            ((VideoListSlideshowCell2)convertView).showBorders(true, false, true, getCountSlideShow() + itemPosition - 1 == mSearchFragment.getmItemsList().size() - 1);
        }

        // Whether new or recycled, the slideshow cell shows its divider only when videos follow
        // it; each video cell hides its divider and turns its last border flag on only for the
        // final video.
        return convertView;
    }

    /**
     * Initializes a cell for a video that is not in the slideshow.
     */
    private View initOtherCells() {
        // Built only with section styling; the video itself is set by refresh in getView.
        VideoListSlideshowCell2 cell = new VideoListSlideshowCell2(mContext);
        cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor,
                mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
                mThumbFormat, mThumbPosition, mCesureOffset, mBorderColor, mDividerType, mDividerColor,
                mVideoItem, mSectionIndex, mIsRtl);

        return cell;
    }

    /**
     * Initializes the cell where the slideshow is.
     */
    private View initCellSlideshow(int itemPosition) {
        // The search fragment is cast to the slideshow listener, so it must implement
        // VideoListSlideshowCell1.SlideshowListener.
        VideoListSlideshowCell1 cell = new VideoListSlideshowCell1(mContext);
        cell.initUI(mContext, mSectionIndex, mSearchFragment.getActivity(),
                mBorderColor, mDividerType, mDividerColor,
                true,
                (VideoListSlideshowCell1.SlideshowListener)mSearchFragment,
                mFragmentManager,
                mVideoItem, mMarginLeft, mSectionIndex,
                mCellBackgroundColor);

        // A border color of 0 turns all four border flags off; any other color turns on every flag
        // but the last.
        if(mBorderColor == 0)
            cell.showBorders(false, false, false, false);
        else
            cell.showBorders(true, true, true, false);

        return cell;
    }
}
