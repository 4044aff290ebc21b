/*
 * Supplies the rows of a searchable list section whose items are drawn as VideoListClassicCell
 * views. The constructor reads the section's style values, including the summary flag and the
 * video item setting, once from Settings and DataManager. getView gives row 0 to the inherited
 * first-cell builder. While search is enabled, the search row gets the fragment's search layout.
 * All remaining rows get a cell styled once on creation and then refreshed with the matching entry
 * of the fragment's item list.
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
import com.obvizo.v2.views.cells.VideoListClassicCell;

public class VideosListClassicAdapter extends SearchListAdapter {


    /**
     * These three flags are passed unchanged to every new cell's initUI.
     */
    private boolean mShowInfos, mShowSummary, mShowThumb;

    //Title
    private Typeface mTitleTypeface;
    private int mTitleSize, mTitleColor;
    //Subtitle
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize, mSubtitleColor;

    private int mCellBackgroundColor;

    private SettingsConstants.ThumbFormat mThumbFormat;
    private SettingsConstants.ThumbPosition mThumbPosition;

    private Bitmap mDefaultIcon;
    private int mCesureOffset;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;

    private SettingsConstants.VideoItem mVideoItem;
    private boolean mIsRtl;

    public VideosListClassicAdapter(SearchNavbarListFragment searchFl, int sectionIndex) {
        super(searchFl, sectionIndex);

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
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        // The stored colour is replaced by the colour combined with the section's list background
        // opacity, so cells receive the final value.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);

        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);

        // Fallback bitmap passed to refresh on every bind alongside the item.
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);

        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);

        // attributs spécifiques à VideoListAdapter
        mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionIndex);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 0 is the header row; a recycled view is returned without rebuilding it.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        } else if (mSearchFragment.mSearchEnabled && (getItemViewType(position) == 1)) {
            if (convertView == null) {
                convertView = mSearchFragment.mSearchLL;
            }
        } else {

            // Styling, including the video item setting, is applied only to new cells; recycled
            // cells keep it and just receive new data below.
            if (convertView == null) {

                VideoListClassicCell alc = new VideoListClassicCell(mContext);
                alc.initUI(mContext, mShowInfos, mShowSummary, mShowThumb,
                        mTitleTypeface, mTitleSize,
                        mTitleColor, mSubtitleTypeface,
                        mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
                        mThumbFormat, mThumbPosition, mCesureOffset,
                        mBorderColor, mDividerType, mDividerColor, mVideoItem, mSectionIndex, mIsRtl);

                convertView = alc;
            }

            // Maps the list row to an item index by skipping the header and, with search enabled,
            // the search row: row 2 is item 0 with search, row 1 without.
            int itemPosition;
            if (mSearchFragment.mSearchEnabled) {
                itemPosition = position - 2;
            } else {
                itemPosition = position - 1;
            }

            ((VideoListClassicCell) convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon);
            ((VideoListClassicCell) convertView).showBorders(true, (itemPosition == 0), true, (itemPosition == mSearchFragment.getmItemsList().size() - 1));
            ((VideoListClassicCell) convertView).showDivider(itemPosition != mSearchFragment.getmItemsList().size() - 1);
        }

        // For item rows the cell was refreshed with its item. The second border flag is true only
        // for the first item and the fourth only for the last. The divider is hidden on the last
        // item, so with 4 items only item 3 has none.
        return convertView;
    }

}
