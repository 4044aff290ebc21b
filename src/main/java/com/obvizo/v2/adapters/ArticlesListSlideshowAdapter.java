/*
 * Lays out one article section as a list. Row 0 is the parent's first cell, then an optional
 * search row, then one slideshow row holding up to the first three articles, then one plain row
 * for each remaining article. Row counts, view types and the mapping from row to article all come
 * from the fragment's item list, its search flag and MAX_ARTICLES_IN_SLIDESHOW, so getCount,
 * getItemViewType and getView must agree; each of them shifts positions by one when search is
 * enabled. The section's style settings are read once in the constructor and handed to each new
 * cell, while cell contents are refreshed on every getView call.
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
import com.obvizo.v2.views.cells.ArticleListSlideshowCell1;
import com.obvizo.v2.views.cells.ArticleListSlideshowCell2;

public class ArticlesListSlideshowAdapter extends SearchListAdapter {

    /**
     * Number of leading items folded into the single slideshow row; getCount, getCountSlideShow
     * and the item index used in getView all depend on it.
     */
    private final int MAX_ARTICLES_IN_SLIDESHOW = 3;

    private FragmentManager mFragmentManager;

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

    /**
     * The style fields are set only here, so a settings change reaches this adapter only when a
     * new instance is built.
     */
    public ArticlesListSlideshowAdapter(SearchNavbarListFragment searchFragment, int sectionIndex, FragmentManager pFragmentManager) {
        super(searchFragment, sectionIndex);

        mFragmentManager = pFragmentManager;

        mSectionIndex = sectionIndex;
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
        // The section's list background opacity is merged into the background color, and that
        // merged value is what both the slideshow cell and the plain cells receive.
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);
        mDefaultIcon =  DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionIndex);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
    }

    @Override
    public int getCount() {

        int listSize = mSearchFragment.getmItemsList().size();
        // Starts at 1 for the first cell at position 0, which is counted even when the item list
        // is empty.
        int nbCells = 1;

        // With three or more items, the slideshow absorbs three and each later item gets its own
        // row, e.g. 5 items give 1 + (5 - 3 + 1) = 4 rows before search. An empty list has no
        // slideshow row.
        if (listSize >= MAX_ARTICLES_IN_SLIDESHOW) {
            nbCells += listSize - MAX_ARTICLES_IN_SLIDESHOW + 1;
        } else if (listSize != 0) {
            nbCells += 1;
        }

        // The search row adds one more row, so 5 items with search enabled give 5 rows.
        if (mSearchFragment.mSearchEnabled) {
            nbCells += 1;
        }

        return Math.max(nbCells,0);
    }

    /**
     * Number of items the slideshow row shows: the list size capped at 3, so 0 for an empty list
     * and 2 for a two-item list.
     */
    public int getCountSlideShow() {
        return Math.min(mSearchFragment.getmItemsList().size(), MAX_ARTICLES_IN_SLIDESHOW);
    }

    /**
     * Type numbers depend on the search flag. With search, 1 is the search row, 2 the slideshow
     * and 3 every plain article row; without search, 1 is the slideshow and 2 every plain article
     * row. Position 0 is always type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;

        if ( position == 0 ) {
            result = 0;
        } else {
            if( mSearchFragment.mSearchEnabled ) {
                switch (position) {
                    case 1: {
                        result = 1;
                        break;
                    }
                    case 2: {
                        result = 2;
                        break;
                    }
                    default: {
                        result = 3;
                        break;
                    }
                }
            } else {
                if (position == 1) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
        }

        return result;
    }

    /**
     * getItemViewType returns up to 3 when search is enabled, and Android needs every returned
     * type to be below this count, so one type is added to the parent's count.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1 ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Index relative to the slideshow row: 0 is the slideshow row itself and k ≥ 1 is the k-th
        // plain row after it. The first cell and, with search, the search row are skipped.
        int itemPosition;

        if( mSearchFragment.mSearchEnabled ) {
            itemPosition = position - 1 - 1;
        } else {
            itemPosition = position - 1;
        }

        // A view is built only when none is recycled; the list recycles by view type, so a
        // recycled view already has the right kind and only its contents are refreshed below.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        } else {
            if( mSearchFragment.mSearchEnabled ) {
                if (convertView == null) {
                    if (getItemViewType(position) == 1) {
                        // The fragment's own search view is returned as the row instead of a newly
                        // built one.
                        convertView = mSearchFragment.mSearchLL;
                    } else if (getItemViewType(position) == 2) {
                        convertView = initCellSlideshow( itemPosition );
                    } else {
                        convertView = initOtherCells();
                    }
                }
            } else {
                if (convertView == null) {
                    if (getItemViewType(position) == 1) {
                        convertView = initCellSlideshow( itemPosition );
                    } else {
                        convertView = initOtherCells();
                    }
                }
            }
        }

        // Contents are filled by the cell's class rather than by view type, so the first cell and
        // the search row pass through unchanged. The slideshow gets the first getCountSlideShow()
        // items and shows its divider only when more items follow. A plain row maps itemPosition k
        // to list index getCountSlideShow() + k - 1; e.g. search on, 5 items, position 3 gives
        // itemPosition 1 and index 3. Its divider is hidden, and its fourth border flag set, only
        // for the last item.
        if ( convertView instanceof ArticleListSlideshowCell1) {

            ((ArticleListSlideshowCell1)convertView).refresh(mSearchFragment.getmItemsList().subList( 0,getCountSlideShow()), mDefaultIcon, mSearchFragment.getActivity());
            ((ArticleListSlideshowCell1) convertView).showDivider(getCountSlideShow() != mSearchFragment.getmItemsList().size());

        } else if (convertView instanceof ArticleListSlideshowCell2) {

            ((ArticleListSlideshowCell2) convertView).refresh(mSearchFragment.getmItemsList().get(getCountSlideShow() + itemPosition - 1), mDefaultIcon);
            ((ArticleListSlideshowCell2) convertView).showDivider(getCountSlideShow() + itemPosition - 1 != (mSearchFragment.getmItemsList().size() - 1));
            ((ArticleListSlideshowCell2) convertView).showBorders(true,false,true,getCountSlideShow() + itemPosition - 1 == (mSearchFragment.getmItemsList().size() - 1));
        }

        return convertView;
    }

    /**
     * Builds a plain article row styled with every section setting; its article is set later by
     * refresh in getView.
     */
    private View initOtherCells() {
        ArticleListSlideshowCell2 cell = new ArticleListSlideshowCell2(mContext);
        cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mThumbFormat, mThumbPosition, mCesureOffset ,  mBorderColor ,  mDividerType, mDividerColor, mSectionIndex);
        return cell;
    }

    /**
     * Builds the slideshow row. The fragment must implement
     * ArticleListSlideshowCell1.SlideshowListener, or the cast throws ClassCastException. A border
     * color of 0 turns all four border flags off; any other value sets the first three and leaves
     * the fourth off.
     */
    private View initCellSlideshow( int itemPosition ) {
        ArticleListSlideshowCell1 cell = new ArticleListSlideshowCell1(mContext);
        cell.initUI(mContext, mSectionIndex, mSearchFragment.getActivity(), mBorderColor, mDividerType, mDividerColor,  true, (ArticleListSlideshowCell1.SlideshowListener)mSearchFragment, mFragmentManager, mSectionIndex, mCellBackgroundColor );
        if ( mBorderColor == 0 ) {
            cell.showBorders(false,false,false,false);
        } else {
            cell.showBorders(true,true,true,false);
        }
        return cell;
    }
}
