/*
 * Serves one pager page per video of a section's minimal list. The constructor reads all styling
 * from the section settings once. instantiateItem first lets the pull-to base class supply its own
 * view at its positions. Next it uses a gone-fishing cell while that flag is set, and otherwise
 * builds a VideoListMinimalCell. In COLOR mode a page's colors come from the params list, cycled
 * by position; in other modes every page shares the fixed title and subtitle styles and shows
 * thumbnails. getItemPosition and destroyItem keep pages and pull-to views in step with list
 * changes.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.GoneFishingCell;
import com.obvizo.v2.views.cells.VideoListMinimalCell;

import java.util.ArrayList;

/**
 * This class is the adapter for the minimal mode of videos list.
 */
public class VideosListMinimalAdapter extends CustomPullToPagerAdapter {
    /**
     * Chooses between the COLOR and picture branches in instantiateItem, and turns thumbnails off
     * in COLOR mode.
     */
    private CommonConstants.MinimalMode mMode;

    // Global settings
    private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;

    /**
     * When true, getCount reports 2 and non-pull positions get a GoneFishingCell; it is false
     * until setGoneFishing is called.
     */
    private boolean mGoneFishing;

    /** Pager item title. */
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private float mTitleOpacity;
    /**
     * Holds the settings color with the title opacity already folded in by the constructor, and is
     * used only in picture mode.
     */
    private int mTitleBackgroundColor;

    /** Pager item subtitle. */
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    private float mSubtitleOpacity;
    /**
     * Like the title background, this is stored with its opacity applied.
     */
    private int mSubtitleBackgroundColor;

    private Bitmap mDefaultIcon;
    private SimpleNavbarListFragment mListFragment;
    private int mSectionIndex;

    private int mCesureOffset;
    private int mBorderColor; // Border color of cells.
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private boolean mShowUppercase;
    private int mCellBackgroundColor;

    // Parameters only in color mode
    private int mMinimalParamsCountInColorMode;
    /**
     * One color set per configured entry, read in order; instantiateItem picks one by page
     * position modulo its size.
     */
    public ArrayList<SettingsConstants.MinimalArticlesParams> params;


    /**
     * Constructor for the Videos List Minimal Adapter.
     */
    public VideosListMinimalAdapter(int sectionIndex, SimpleNavbarListFragment fragment, CommonConstants.MinimalMode mode) {
        super(sectionIndex, fragment);

        mMode = mode;
        mListFragment = fragment;
        mSectionIndex = sectionIndex;

        // Global settings
        mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionIndex);
        mShowSummary = false;
        // Thumbnails are hidden only in COLOR mode, where pages are plain color blocks.
        mShowThumb = mode != CommonConstants.MinimalMode.COLOR;

        // Title style
        mTitleTypeface  = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsMinimalTitlefontUrl(sectionIndex));
        mTitleSize      = Settings.getGbsettingsSectionsMinimalTitlefontSize(sectionIndex);
        mTitleColor     = Settings.getGbsettingsSectionsMinimalTitlefontColor(sectionIndex);
        mTitleOpacity   = Settings.getGbsettingsSectionsMinimalTitleopacity(sectionIndex);
        mTitleBackgroundColor = Settings.getGbsettingsSectionsMinimalTitlebackgroundcolor(sectionIndex);
        // Reassigned so the field keeps the opacity-combined color rather than the raw setting.
        mTitleBackgroundColor = UiUtils.addOpacity(mTitleBackgroundColor, mTitleOpacity);

        // Subtitle style
        mSubtitleTypeface   = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsMinimalSubtitlefontUrl(sectionIndex));
        mSubtitleSize       = Settings.getGbsettingsSectionsMinimalSubtitlefontSize(sectionIndex);
        mSubtitleColor      = Settings.getGbsettingsSectionsMinimalSubtitlefontColor(sectionIndex);
        mSubtitleOpacity    = Settings.getGbsettingsSectionsMinimalSubtitleopacity(sectionIndex);
        mSubtitleBackgroundColor = Settings.getGbsettingsSectionsMinimalSubtitlebackgroundcolor(sectionIndex);
        mSubtitleBackgroundColor = UiUtils.addOpacity(mSubtitleBackgroundColor, mSubtitleOpacity);

        // Default icon
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mCesureOffset   = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor    = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        // The divider is fixed to a plain, transparent style in this mode, whatever the section's
        // separator settings say.
        mDividerType    = SettingsConstants.SeparatorType.PLAIN;
        // Transparent divider color paired with the PLAIN type, so no visible separator is drawn
        // between cells.
        mDividerColor   = Color.TRANSPARENT;
        mShowUppercase  = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionIndex);

        // For color mode
        mMinimalParamsCountInColorMode = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionIndex);
        // Sized to the configured count; COLOR mode needs that count to be at least one, since
        // instantiateItem takes positions modulo it.
        params = new ArrayList<SettingsConstants.MinimalArticlesParams>(mMinimalParamsCountInColorMode);
        mCellBackgroundColor = Color.TRANSPARENT;

        for(int i = 0; i < mMinimalParamsCountInColorMode; i++)
            params.add(Settings.getGbsettingsSectionsMinimalArticleparamsClass(sectionIndex, i));

    }

    @Override
    public int getCount() {
        // Gone fishing always gives 2 pages; an empty list gives 0, even with pull-to cells;
        // otherwise it is items plus pull-to cells, e.g. 5 videos and 2 pull-to cells give 7.
        return mGoneFishing ? 2 : mListFragment.getmItemsList().isEmpty() ? 0 : mListFragment.getmItemsList().size() + getPullToNbCells();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // These are the positions the base class's pull-to cells use: the first and, while
        // hasMoreItems, the last, so their views are reset when those pages leave.
        if (position == 0 || (hasMoreItems && position == getCount() - 1)) {
            resetPullToView();
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // list or gone-fishing changes always show.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GBLog.v("ArticleListMinimalAdapter", "intantiating view");
        // Non-null only at the base class's pull-to positions, and those positions skip both
        // branches below.
        View view = getPullToViewIfRightPosition(position, container);

        if(view == null && mGoneFishing) {
            view = new GoneFishingCell(container.getContext());
            ((GoneFishingCell)view).initUI(container.getContext(), Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex), 0, mSectionIndex, container);
        }

        // Position 0 holds the pull-to cell, so video indexes are shifted down by one: page 3
        // shows video 2.
        if(view == null) {
            // Article position relative to the list
            int articlePosition = position - 1;

            // GBContent associated to this position
            GBVideo video = (GBVideo) mListFragment.getmItemsList().get(articlePosition);

            VideoListMinimalCell v = new VideoListMinimalCell(container.getContext(), mMode);

            // The color set follows the page position, not the video index: with 3 sets, page 4
            // uses set 1, so colors repeat every 3 pages.
            if(mMode == CommonConstants.MinimalMode.COLOR)
            {
                // Index of the color associated to this PagerItem
                int indexArticleIMinimalParams = position % mMinimalParamsCountInColorMode;
                // The colors parameters associated to this PagerItem
                SettingsConstants.MinimalArticlesParams articleParams = params.get(indexArticleIMinimalParams);

                v.initUI(container.getContext(), mShowInfos, mShowSummary, mShowThumb,
                        mTitleTypeface, mTitleSize, articleParams.mTitleColor, true,
                        mSubtitleTypeface, mSubtitleSize, articleParams.mSubtitleColor,
                        articleParams.mBackgroundColor, mCesureOffset,
                        mBorderColor, mDividerType, mDividerColor, mSectionIndex);

                v.instantiateColorModeCell(video, mShowUppercase, articleParams.mBackgroundColor);

            } else {
                // Picture mode keeps the cell itself transparent and draws the title and subtitle
                // backgrounds inside the cell instead.
                v.initUI(container.getContext(), mShowInfos, mShowSummary, mShowThumb,
                        mTitleTypeface, mTitleSize, mTitleColor, true,
                        mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
                        mCellBackgroundColor, mCesureOffset,
                        mBorderColor, mDividerType, mDividerColor, mSectionIndex);

                v.instantiatePictureModeCell(video, mDefaultIcon, mShowUppercase,
                        mTitleBackgroundColor, mSubtitleBackgroundColor);
            }

            view = v;
        }

        // Each branch ends here, and the same view is returned as the page key that
        // isViewFromObject compares by identity.
        container.addView(view);

        return view;
    }

    /**
     * Only stores the flag; the page count changes on the next getCount, so the caller must notify
     * the pager itself.
     */
    public void setGoneFishing(boolean gone){
        this.mGoneFishing = gone;
    }
}
