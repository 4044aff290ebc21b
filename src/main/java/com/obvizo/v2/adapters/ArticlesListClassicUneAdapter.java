/*
 * Builds the rows of a section's article list like the classic list, but gives the first article
 * its own cell layout. The constructor caches the section's display settings, taking the title
 * font from the section's Une font settings. getItemViewType gives the first article row a view
 * type of its own, so the list recycles that cell only for that row. getView returns the
 * fragment's shared first cell or search bar for the leading rows and creates article cells
 * through initCell. Only ArticleListClassicUneCell views are then refreshed with their item and
 * given borders and a divider.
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
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListClassicUneCell;

/**
 * Adapter used to fill the ListView with data.
 */
public class ArticlesListClassicUneAdapter extends SearchListAdapter {

    private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;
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
    private boolean mIsRtl = false;
    /**
     * The Une title font, size and colour are the only title settings this adapter keeps; initCell
     * passes them to every article cell, together with a flag that marks the first article.
     */
    private Typeface mUneTitleTypeface;
    private int mUneTitleSize;
    private int mUneTitleColor;

    /**
     * Reads every display setting for the section once; cells created later take these cached
     * values, so later setting changes do not reach this adapter.
     */
    public ArticlesListClassicUneAdapter(SearchNavbarListFragment searchFragment, int sectionIndex) {
        super(searchFragment, sectionIndex);

        // Settings
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionIndex);
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionIndex);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionIndex);
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        // The background colour and its opacity setting are merged into the one colour value
        // passed to each cell.
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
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
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }


    /**
     * Gives the header, the search bar and the first article distinct types, and all other
     * articles one shared type. With search enabled, positions 0, 1 and 2 return 0, 1 and 2, and
     * position 5 returns 3. Without search, position 0 returns 0, position 1 (the first article)
     * returns 1 and position 4 returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (mSearchFragment.mSearchEnabled) {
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


    /**
     * ListView needs this count to be greater than every value getItemViewType returns, and with
     * search enabled that value goes up to 3. Adding one to the parent's count makes room for the
     * extra first-article type.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Computed before the branch, so it is negative for the leading rows: for example, -2 at
        // position 0 with search enabled and -1 at position 0 without it. The instanceof check
        // below keeps those values from reaching the items list.
        int itemPosition = ((mSearchFragment.mSearchEnabled) ? position - 2 : position - 1);

        // Switching on the cell type
        if (getItemViewType(position) == 0) {

            // First cell, used to show the category list (with some padding to place the top of the list right below the header).
            // Only need to be inflated once.
            if (convertView == null) {
                convertView = mSearchFragment.mFirstCell ;
                Resources res = mContext.getResources();
                int estimatedHeader = res.getDimensionPixelSize(R.dimen.navbar_height);

                // CIRCLEBAND category template
                SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex) ;
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex)
                        && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1
                        && template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                    int headerHeight = res.getDimensionPixelSize(R.dimen.circleband_height);
                    estimatedHeader += headerHeight;
                }

                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, estimatedHeader));
            }

        } else if (mSearchFragment.mSearchEnabled && getItemViewType(position) == 1) {

            // Second cell, used to show the search bar if it's enabled.
            // Only need to be inflated once.
            if (convertView == null) {
                // The search bar view is owned by the fragment and is returned as the row instead
                // of being built here.
                convertView = mSearchFragment.mSearchLL;
            }

        } else {

            if (convertView == null) {
                // A new cell is built with the first-article flag only when none is recycled.
                // Because the first article has its own view type, a recycled cell keeps the right
                // layout for its row.
                convertView = initCell(itemPosition);
            }
        }

        // Refreshing is limited to article cells, so the first cell and the search bar are
        // returned untouched. showBorders gets true as its second flag only for item 0 and as its
        // fourth flag only for the last position. showDivider gets false only for the last
        // position.
        if (convertView instanceof ArticleListClassicUneCell) {

            // Refreshing the cell with new data
            ((ArticleListClassicUneCell) convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon);

            // Displaying the borders of the cell
            ((ArticleListClassicUneCell) convertView).showBorders(true, itemPosition == 0, true, position == getCount() - 1);

            // Displaying the divider
            ((ArticleListClassicUneCell) convertView).showDivider(position != getCount() - 1 ? true : false);
        }

        // Depending on the branch taken, the returned view is the shared first cell, the search
        // bar or an article cell.
        return convertView;
    }


    /**
     * Creates and sets up a new article cell from the cached settings. itemPosition is used only
     * to tell the cell whether it shows the first article.
     */
    private View initCell(int itemPosition) {

        ArticleListClassicUneCell convertView = new ArticleListClassicUneCell(mContext);
        // The fourth-to-last argument is true only for item 0, which selects the first-article
        // layout inside the cell.
        convertView.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mUneTitleTypeface, mUneTitleSize, mUneTitleColor,
                mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
                mThumbFormat, mThumbPosition, mCesureOffset, mBorderColor, mDividerType, mDividerColor,
                itemPosition == 0, mSectionIndex, mIsRtl);
        return convertView;
    }
}
