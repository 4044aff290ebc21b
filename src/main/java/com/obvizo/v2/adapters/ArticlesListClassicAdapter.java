/*
 * Builds the rows of a section's article list, one article per row. The constructor reads the
 * section's display settings once and keeps them in fields, and getView builds every article cell
 * from them. getView first asks the view type: type 0 returns the fragment's shared first cell,
 * sized to sit below the header. Type 1, when search is enabled, returns the fragment's search bar
 * view. Every other position gets an ArticleListClassicCell filled from the fragment's items list,
 * with borders and divider set by whether the row holds the first article or is the last position.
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
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListClassicCell;

/**
 * Holds no article data itself: each getView call reads the article from the fragment's items
 * list, and the settings fields are written only in the constructor.
 */
public class ArticlesListClassicAdapter extends SearchListAdapter {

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
    private SettingsConstants.ThumbFormat mThumbFormat;
    private SettingsConstants.ThumbPosition mThumbPosition;
    private Bitmap mDefaultIcon;
    private int mCesureOffset;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private boolean mIsRtl;



    /**
     * Reads every display setting for the section once; cells built later by getView use these
     * cached values, so a setting changed after this adapter exists does not reach it.
     */
    public ArticlesListClassicAdapter(SearchNavbarListFragment searchFragment, int sectionIndex) {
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
        // The list background colour and its separate opacity setting are merged by
        // UiUtils.addOpacity into the single colour value each cell receives.
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);
        // The default thumbnail bitmap is loaded once here and passed to every refresh call.
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Switching on the cell type
        if (getItemViewType(position) == 0) {

            // First cell, used to show the category list (with some padding to place the top of the list right below the header).
            // Only need to be inflated once.
            if (convertView == null) {
                // The first row reuses a view owned by the fragment instead of creating one, and
                // its height is set only when the list supplies no recycled view.
                convertView = mSearchFragment.mFirstCell ;
                Resources res = mContext.getResources();
                // The row height starts at the navbar height so the list content begins just below
                // the header.
                int estimatedHeader = res.getDimensionPixelSize(R.dimen.navbar_height);

                // CIRCLEBAND category template
                SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex) ;
                // The band height is added only when subsections are enabled, there are at least
                // two of them and the template is CIRCLEBAND; for example, a single subsection
                // leaves the row at navbar_height alone.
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
                // The search bar is also a view owned by the fragment, handed back as the row
                // rather than built here.
                convertView = mSearchFragment.mSearchLL;
            }

        } else {

            if (convertView == null) {
                // A new cell is set up with all cached settings only once; when the list recycles
                // it, only refresh and the border and divider calls below run again.
                convertView = new ArticleListClassicCell(mContext);
                ArticleListClassicCell alc = (ArticleListClassicCell) convertView;
                alc.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
                        mThumbFormat, mThumbPosition, mCesureOffset, mBorderColor, mDividerType, mDividerColor, mSectionIndex, mIsRtl);
            }

            // Turns the list position into an index in the items list by skipping the leading
            // rows: with search enabled, position 2 maps to item 0; without it, position 1 maps to
            // item 0.
            int itemPosition = ((mSearchFragment.mSearchEnabled) ? position - 2 : position - 1);
            // After the index is logged, the cell is refreshed with that item. showBorders gets
            // true as its second flag only for the first article row and as its fourth flag only
            // for the last position. showDivider gets false only for the last position, so the
            // final row has no divider.
            GBLog.d(null, "itemPosition = " + itemPosition);
            ((ArticleListClassicCell) convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon);

            // Displaying the borders of the cell
            ((ArticleListClassicCell) convertView).showBorders(true, (mSearchFragment.mSearchEnabled) ? position == 2 : position == 1, true, position == getCount() - 1);

            // Displaying the divider
            ((ArticleListClassicCell) convertView).showDivider(position != getCount() - 1 ? true : false);
        }

        // Depending on the branch taken, the returned view is the shared first cell, the search
        // bar or an article cell.
        return convertView;
    }
}
