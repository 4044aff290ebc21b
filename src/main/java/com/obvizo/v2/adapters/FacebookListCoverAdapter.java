/*
 * Supplies the rows of a Facebook-style feed list: a leading spacer row, a page-information row
 * when getmPageInfos() is non-null, then one row per entry of getmListItems(). getCount, getItem,
 * getItemViewType and getView all map positions the same way, subtracting one for the spacer and
 * one more for the page-info row when it exists. The item list and page information are fetched
 * from the owning FacebookListCover on every call and are not kept here. Section styling is read
 * from Settings once in the constructor and handed to each cell when it is first built, while
 * refresh fills in content on every call so recycled cells show their current row.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.facebook.FacebookListCover;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBLink;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBStatus;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonSpacedCell;
import com.obvizo.v2.views.cells.FacebookListClassicLinkCell;
import com.obvizo.v2.views.cells.FacebookListClassicPhotoCell;
import com.obvizo.v2.views.cells.FacebookListClassicStatusCell;
import com.obvizo.v2.views.cells.FacebookListClassicVideoCell;
import com.obvizo.v2.views.cells.FacebookListCoverPageInfosCell;

public class FacebookListCoverAdapter extends BaseAdapter {

    /**
     * Source of the item list, the page information, the type lookup and the spacer view; every
     * adapter call reads them through this reference.
     */
    private final FacebookListCover facebookListCover;
    private boolean mIsRtl = false;
    protected int mSectionIndex;
    private Context context;
    private int mTitleColor;
    private int mTitleSize;
    private Typeface mTitleTypeface;
    private int mSubtitleColor;
    private int mSubtitleSize;
    private Typeface mSubtitleTypeface;
    private int mTextColor;
    private int mTextSize;
    private Typeface mTextTypeface;
    private int mBorderColor;
    private int mSpacing;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private int mCellBackgroundColor;
    private Bitmap mDefaultThumb;

    /**
     * Resolves every style value for the section once, so getView only passes stored values to the
     * cells it builds.
     */
    public FacebookListCoverAdapter(FacebookListCover facebookListCover,
                                    Context context, int sectionIndex) {
        this.facebookListCover = facebookListCover;
        this.context = context;
        mSectionIndex = sectionIndex;

        // Common Settings
        mTitleTypeface = DataManager.instance().getTypeface(
                Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);

        mSubtitleTypeface = DataManager.instance().getTypeface(
                Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
        mSubtitleSize = Settings
                .getGbsettingsSectionsSubtitlefontSize(sectionIndex);
        mSubtitleColor = Settings
                .getGbsettingsSectionsSubtitlefontColor(sectionIndex);

        mTextTypeface = DataManager.instance().getTypeface(
                Settings.getGbsettingsSectionTextfontUrl(sectionIndex));
        mTextSize = Settings.getGbsettingsSectionTextfontSize(sectionIndex);
        mTextColor = Settings.getGbsettingsSectionTextfontColor(sectionIndex);

        // Common Settings
        mCellBackgroundColor = Settings
                .getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float opacity = Settings
                .getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        // Folds the configured opacity into the background color, so cells receive one color value
        // instead of a color and an opacity.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor,
                opacity);

        // Default Thumb
        mDefaultThumb = DataManager.instance().getSettingsBitmap(
                Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));


        // Borders/Divider
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
        // Spacing comes from app resources, not section settings, so it is the same for every
        // section.
        mSpacing = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.facebook_list_cell_spacing);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }

    @Override
    public int getCount() {
        // One row per list item plus the spacer row, plus the page-info row when present; e.g. 5
        // items with page information give 5 + 1 + 1 = 7 rows.
        int nbItems = facebookListCover.getmListItems().size() + 1;
        if (facebookListCover.getmPageInfos() != null) {
            nbItems += 1;
        }
        return nbItems;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // Drops the spacer, and the page-info cell when present, as getView does; neither has an
        // item.
        position -= facebookListCover.getmPageInfos() != null ? 2 : 1;
        // With page information, position 3 maps to list item 1, and positions 0 and 1 give null.
        return position < 0 ? null : facebookListCover.getmListItems().get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Positions double as IDs, so a row's ID changes when rows before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Shifting by one turns the spacer into -1, which maps to type 0; with page information,
        // shifted index 0 is the page-info row (type 1) and list items start at shifted index 1,
        // hence get(position - 1). Item rows take the owner's getItemsTypes() value for the item's
        // type plus one, so they never equal the spacer's 0; e.g. without page information,
        // position 3 becomes index 2 and reads list item 2.
        position--;
        return position == -1 ? 0 : facebookListCover.getmPageInfos() != null ? position == 0 ? 1 : facebookListCover
                .getItemsTypes().get(
                        facebookListCover.getmListItems()
                                .get(position - 1).getType()) + 1
                : facebookListCover
                .getItemsTypes()
                .get(facebookListCover.getmListItems()
                        .get(position).getType()) + 1;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to fall in 0 to 5, so the owner's type
        // lookup must yield 0 to 4 before one is added.
        return 6;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        GBItem item = null;
        String facebookThumbUrl = null;
        String facebookCoverUrl = null;
        // The spacer is only set up when no recycled view is passed; a recycled spacer comes back
        // unchanged, since ListView recycles views by view type.
        if (getItemViewType(position) == 0) {

            if (convertView == null) {
                // If the cell to create is the first cell
                convertView = facebookListCover.mFirstCell;
                Resources res = context.getResources();
                int navbarHeight = res
                        .getDimensionPixelSize(R.dimen.navbar_height);
                SettingsConstants.CategoryTemplate categoriesTemplate = Settings
                        .getGbsettingsSectionsCategoriesTemplate(mSectionIndex);
                // The spacer grows by the circle-band height only when subsections are enabled,
                // there is more than one, the template is CIRCLEBAND and the band is currently
                // shown; otherwise it is exactly the navbar height.
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(
                        mSectionIndex)
                        && Settings.getGbsettingsSectionsSubsectionsCount(
                        mSectionIndex) > 1
                        && categoriesTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND
                        && facebookListCover.mCircleBand.isShown()) {
                    navbarHeight += res
                            .getDimensionPixelSize(R.dimen.circleband_height);
                }
                // AbsListView.LayoutParams is used because the view becomes a direct child of the
                // list; the height is fixed here, so a later change in the band's visibility does
                // not resize a spacer that already exists.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
            }

        } else {
            // Drops the spacer, so position now counts from the page-info row, or from the first
            // list item when there is no page information.
            position--;
            if (facebookListCover.getmPageInfos() != null) {
                if (position == 0) {
                    // The page-info row has no list item; its content comes from getmPageInfos()
                    // in the refresh step below.
                    item = null;
                } else {
                    item = facebookListCover.getmListItems().get(
                            position - 1);
                }
            } else {
                item = facebookListCover.getmListItems().get(position);
            }

            // Cells are only built and styled when no recycled view is given; the class chosen
            // follows the row's item, and the refresh checks below still test both the cell class
            // and the item class.
            if (convertView == null) {
                if (position == 0 && facebookListCover.getmPageInfos() != null) {
                    convertView = new FacebookListCoverPageInfosCell(context);
                    ((FacebookListCoverPageInfosCell) convertView)
                            .initUI(context, mDefaultThumb, mTitleTypeface,
                                    mTitleSize, mTitleColor,
                                    mSubtitleTypeface, mSubtitleSize,
                                    mSubtitleColor, mTextTypeface, mTextSize,
                                    mTextColor, mCellBackgroundColor,
                                    mBorderColor, mDividerType, mDividerColor, mIsRtl);
                } else if (item instanceof GBPhoto) {
                    convertView = new FacebookListClassicPhotoCell(context);
                    ((FacebookListClassicPhotoCell) convertView).initUI(
                            context, mTitleTypeface, mTitleSize, mTitleColor,
                            mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
                            mTextTypeface, mTextSize, mTextColor,
                            mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mSpacing, mIsRtl);
                } else if (item instanceof GBLink) {
                    convertView = new FacebookListClassicLinkCell(context);
                    ((FacebookListClassicLinkCell) convertView).initUI(context,
                            mDefaultThumb, mTitleTypeface, mTitleSize,
                            mTitleColor, mSubtitleTypeface, mSubtitleSize,
                            mSubtitleColor, mTextTypeface, mTextSize,
                            mTextColor, mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mSpacing, mIsRtl);
                } else if (item instanceof GBVideo) {
                    convertView = new FacebookListClassicVideoCell(context);
                    ((FacebookListClassicVideoCell) convertView).initUI(
                            context, mDefaultThumb, mTitleTypeface, mTitleSize,
                            mTitleColor, mSubtitleTypeface, mSubtitleSize,
                            mSubtitleColor, mTextTypeface, mTextSize,
                            mTextColor, mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mSpacing, mIsRtl);
                } else if (item instanceof GBStatus) {
                    convertView = new FacebookListClassicStatusCell(context);
                    ((FacebookListClassicStatusCell) convertView).initUI(
                            context, mDefaultThumb, mTitleTypeface, mTitleSize,
                            mTitleColor, mSubtitleTypeface, mSubtitleSize,
                            mSubtitleColor, mTextTypeface, mTextSize,
                            mTextColor, mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mSpacing, mIsRtl);
                } else {
                    // Fallback for items of any other class: a plain spaced cell with zero color
                    // and a plain separator, which the refresh step leaves without content.
                    convertView = new CommonSpacedCell(context);
                    ((CommonSpacedCell) convertView).initUI(context, 0,
                            SettingsConstants.SeparatorType.PLAIN, 0);
                }
                // Every cell except the page-info one gets the same padding on all four sides and
                // all four borders; the cast means each of the other cell classes must be a
                // CommonSpacedCell. This runs only at creation because the values do not depend on
                // the row.
                if (!(convertView instanceof FacebookListCoverPageInfosCell)) {
                    int commonMargin = facebookListCover.getResources()
                            .getDimensionPixelOffset(
                                    R.dimen.facebook_list_cell_common_margin);
                    ((CommonSpacedCell) convertView).setCustomPadding(
                            commonMargin, commonMargin, commonMargin,
                            commonMargin);
                    ((CommonSpacedCell) convertView).showBorders(true, true,
							true, true);
                }
            }

            // Both URLs stay null when there is no page information; every item cell receives the
            // page's thumbnail URL.
            if (facebookListCover.getmPageInfos() != null) {
                facebookThumbUrl = facebookListCover.getmPageInfos()
                        .getThumbnail();
            }

            if (facebookListCover.getmPageInfos() != null) {
                facebookCoverUrl = facebookListCover.getmPageInfos().getCover();
            }

            // Each refresh runs only when the cell and the item form the matching pair, so a
            // fallback cell, or a cell whose class does not match its item, is returned without
            // new content.
            if (convertView instanceof FacebookListClassicPhotoCell
                    && item instanceof GBPhoto) {
                ((FacebookListClassicPhotoCell) convertView).refresh(
                        (GBPhoto) item, null, facebookThumbUrl);
            } else if (convertView instanceof FacebookListClassicLinkCell
                    && item instanceof GBLink) {
                ((FacebookListClassicLinkCell) convertView).refresh(
                        (GBLink) item, null, facebookThumbUrl);
            } else if (convertView instanceof FacebookListClassicVideoCell
                    && item instanceof GBVideo) {
                ((FacebookListClassicVideoCell) convertView).refresh(
                        (GBVideo) item, null, facebookThumbUrl);
            } else if (convertView instanceof FacebookListClassicStatusCell
                    && item instanceof GBStatus) {
                ((FacebookListClassicStatusCell) convertView).refresh(
                        (GBStatus) item, facebookThumbUrl);
            } else if (convertView instanceof FacebookListCoverPageInfosCell) {
                ((FacebookListCoverPageInfosCell) convertView).refresh(
                        facebookListCover.getmPageInfos(), facebookThumbUrl,
                        facebookCoverUrl);
            }
            // Logs the position after the spacer shift, so the first row after the spacer logs 0.
            GBLog.d(null, "! POSITION = " + position);
        }
        return convertView;
    }
}
