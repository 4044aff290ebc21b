/*
 * Lays out an article section as a list of visual article cells that follow row 0's first cell
 * and, when search is enabled, a search row at position 1. Style settings, including right-to-left
 * layout and a pixel spacing read from resources, are loaded once in the constructor. getView
 * builds a cell only when none is recycled and refreshes its article on every call.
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
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListVisuelsCell;

public class ArticlesListVisuelsAdapter extends SearchListAdapter {

    private boolean mIsRtl = false;
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private int mCellBackgroundColor;
    private Bitmap mDefaultIcon;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private int mSpacing;

    public ArticlesListVisuelsAdapter(SearchNavbarListFragment searchFragment, int sectionIndex) {
        super(searchFragment, sectionIndex);
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mDefaultIcon =  DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
        // The spacing is resolved to whole pixels from a dimension resource and later passed to
        // every article cell's refresh.
        mSpacing = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.article_gridune_cell_spacing);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        } else {
            // With search disabled, a type-1 row falls through to the article branch below.
            if (mSearchFragment.mSearchEnabled && getItemViewType(position) == 1) {
                if (convertView == null) {
                    convertView = mSearchFragment.mSearchLL;
                }
            } else {
                if (convertView == null) {
                    ArticleListVisuelsCell alc = new ArticleListVisuelsCell(mContext);
                    alc.initUI(mContext, mTitleTypeface, mTitleSize, mTitleColor, mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mSectionIndex,mIsRtl );
                    // Every article cell is created with all four border flags on, and getView
                    // never changes them afterwards.
                    alc.showBorders(true,true,true,true);
                    convertView = alc;
                }
                // Maps the row to a list index by skipping the first cell and, with search, the
                // search row; e.g. position 3 with search gives index 1. The third refresh
                // argument is false only for the first item, at index 0.
                int itemPosition = 0;
                if( mSearchFragment.mSearchEnabled ) {
                    itemPosition = position - 1 - 1;
                } else {
                    itemPosition = position - 1;
                }
                ((ArticleListVisuelsCell) convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon, (itemPosition != 0) , mSpacing);

            }
        }
        return convertView;
    }
}
