/*
 * Supplies the rows of a searchable list section whose items are drawn as
 * SoundPodcastListClassicCell views. The constructor reads every style value for the section once
 * from Settings and DataManager, so a settings change only shows in a newly built adapter. getView
 * gives row 0 to the inherited first-cell builder. While the fragment has search enabled, the
 * search row gets the fragment's own search layout. Every other row gets a cell that is styled
 * once when created and then refreshed with the matching entry of the fragment's item list.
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
import com.obvizo.v2.views.cells.SoundPodcastListClassicCell;

public class SoundPodcastListClassicAdapter extends SearchListAdapter {


    /**
     * Both flags are passed unchanged to every new cell's initUI, which decides what they hide or
     * show.
     */
    private boolean mShowInfos, mShowThumb;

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

    private boolean mIsRtl = false;

    public SoundPodcastListClassicAdapter(SearchNavbarListFragment searchFl, int sectionIndex) {
        super(searchFl, sectionIndex);

        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionIndex);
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
        // opacity, so cells only ever receive the final value.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);

        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);

        // Fallback bitmap passed to refresh on every bind, next to the item itself.
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);

        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 0 is the header row; a recycled view is returned as it is, without being rebuilt.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = createAndParamFirstCell();
            }
        } else if (mSearchFragment.mSearchEnabled && (getItemViewType(position) == 1)) {
            if (convertView == null) {
                convertView = mSearchFragment.mSearchLL;
            }
        } else {

            // All styling is applied here, once per new cell; a recycled cell keeps its styling
            // and only receives fresh data below.
            if (convertView == null) {

                SoundPodcastListClassicCell alc = new SoundPodcastListClassicCell(mContext);
                alc.initUI(mContext, mShowInfos, mShowThumb,
                        mTitleTypeface, mTitleSize,
                        mTitleColor, mSubtitleTypeface,
                        mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
                        mThumbFormat, mThumbPosition, mCesureOffset,
                        mBorderColor, mDividerType, mDividerColor, mSectionIndex, mIsRtl);

                convertView = alc;
            }

            // Maps the list row to an item index by skipping the header row and, when search is
            // on, the search row: with search enabled row 2 is item 0, without it row 1 is item 0.
            int itemPosition;
            if (mSearchFragment.mSearchEnabled) {
                itemPosition = position - 2;
            } else {
                itemPosition = position - 1;
            }

            ((SoundPodcastListClassicCell) convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon);
            ((SoundPodcastListClassicCell) convertView).showBorders(true, (itemPosition == 0), true, (itemPosition == mSearchFragment.getmItemsList().size() - 1));
            ((SoundPodcastListClassicCell) convertView).showDivider(itemPosition != mSearchFragment.getmItemsList().size() - 1);
        }

        // For item rows the cell has just been refreshed. The second border flag is true only for
        // the first item and the fourth only for the last. The divider is hidden on the last item,
        // so with 3 items only item 2 has none.
        return convertView;
    }

}
