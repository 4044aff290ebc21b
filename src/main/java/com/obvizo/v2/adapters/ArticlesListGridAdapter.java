/*
 * Builds the rows of a section's article grid, with two articles in each list row. The constructor
 * caches the section's display settings once, and each new row cell is set up from them. getCount
 * turns the article count into a row count, rounding up for an odd last article, and adds the
 * header row and, if enabled, the search row. getView returns the fragment's shared first cell or
 * search bar for those leading rows. For other rows it fills an ArticleListGridCell2 with a left
 * article and an optional right one. The fragment is cast to
 * VideosListGridUneAdapter.GridUneListener and handed to each cell, so it must implement that
 * interface.
 */
package com.obvizo.v2.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListGridCell2;

/**
 * Adapter used to fill the list with rows of two articles.
 */
public class ArticlesListGridAdapter extends SearchListAdapter {

    private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    private int mCellBackgroundColor;
    private Bitmap mDefaultIcon;
    private int mCesureOffset;
    private int mBorderColor;
    /**
     * Read with a true second argument and passed unchanged to each row cell.
     */
    private int mMarginLeft;
    private boolean mIsRtl = false;


    /**
     * Reads the section's settings once; row cells built later take these cached values, so later
     * setting changes do not reach this adapter.
     */
    public ArticlesListGridAdapter(SearchNavbarListFragment searchFragment, int sectionIndex) {
        super(searchFragment, sectionIndex);

        // Settings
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
        // The background colour and its opacity setting are merged into the one colour value each
        // row cell receives.
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }


    /**
     * Counts rows, not articles, because each row shows two. With 5 articles, Math.round(2.5f)
     * gives 3 rows, plus the header makes 4, and 5 with search enabled. With no articles, the
     * count is 1, or 2 with search.
     */
    @Override
    public int getCount() {
        int count = Math.round(mSearchFragment.getmItemsList().size() / 2f) + 1; // Number of lines + first cell ;
        if (mSearchFragment.mSearchEnabled) {
            count = count + 1; // Add the search cell
        }
        return count;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        // Switching on the cell type
        if (getItemViewType(position) == 0) {

            // First cell, used to show the category list (with some padding to place the top of the list right below the header).
            // Only need to be inflated once.
            if (convertView == null) {
                // The first row reuses a view owned by the fragment, and its height is set only
                // when the list supplies no recycled view.
                convertView = mSearchFragment.mFirstCell ;
                Resources res = mContext.getResources();
                // The height starts at the navbar height so the grid begins below the header.
                int estimatedHeader = res.getDimensionPixelSize(R.dimen.navbar_height);

                // CIRCLEBAND category template
                SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex) ;
                // The band height is added only with subsections enabled, more than one subsection
                // and the CIRCLEBAND template.
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex)
                        && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1
                        && template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                    int headerHeight = res.getDimensionPixelSize(R.dimen.circleband_height);
                    estimatedHeader += headerHeight;
                }

                // AbsListView.LayoutParams is used because the view becomes a row of the list,
                // full width and with the computed header height.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, estimatedHeader));
            }

        } else if (mSearchFragment.mSearchEnabled && getItemViewType(position) == 1) {

            // Second cell, used to show the search bar if it's enabled.
            // Only need to be inflated once.
            if (convertView == null) {
                convertView = mSearchFragment.mSearchLL;
            }

        } else {

                if (convertView == null) {
                    // Logged each time a new row cell has to be created because none is recycled.
                    GBLog.d(null, "!!! VERIF ConvertView NULL");
                    convertView = new ArticleListGridCell2(mContext);
                    ArticleListGridCell2 alc = (ArticleListGridCell2) convertView;
                    // Row cells always get the PLAIN separator type and a literal 0 for the next
                    // argument, not per-section separator settings. The fragment is cast to the
                    // grid listener interface here, which throws ClassCastException if it does not
                    // implement it.
                    alc.initUI(mContext,
                            mShowInfos,
                            mShowSummary,
                            mShowThumb,
                            mCesureOffset,
                            mTitleTypeface,
                            mTitleSize,
                            mTitleColor,
                            mSubtitleTypeface,
                            mSubtitleSize,
                            mSubtitleColor,
                            mCellBackgroundColor,
                            mBorderColor,
                            SettingsConstants.SeparatorType.PLAIN,
                            0,
                            mMarginLeft,
                            (VideosListGridUneAdapter.GridUneListener) mSearchFragment,
                            mSectionIndex,
                            mIsRtl);
                }

                // Finds the row's left article by removing the leading rows and doubling. With
                // search enabled, position 4 gives (4 - 2) * 2 = 4, so the row shows items 4 and
                // 5.
                int itemPosition = ((mSearchFragment.mSearchEnabled) ? position - 2 : position - 1) * 2; // times 2 because each row holds two items
                int leftItemPosition = itemPosition;
                int rightItemPosition = leftItemPosition + 1;
                GBArticle leftItem = (GBArticle) mSearchFragment.getmItemsList().get(leftItemPosition);
                GBArticle rightItem = null;
                // When the article count is odd, the last row has no right article, so rightItem
                // stays null. For example, with 5 articles, index 5 is not below the size of 5.
                if (mSearchFragment.getmItemsList().size() > rightItemPosition) {
                    rightItem = (GBArticle) mSearchFragment.getmItemsList().get(rightItemPosition);
                }
                ((ArticleListGridCell2) convertView).refresh(leftItem, rightItem, mDefaultIcon, leftItemPosition, rightItemPosition);

        }

        // Depending on the branch taken, the returned view is the shared first cell, the search
        // bar or a two-article row.
        return convertView;
    }

}
