/*
 * Supplies the rows of a list that shows one photo per row: position 0 is the first cell, position
 * 1 is the search field when search is enabled, and each later row shows one photo from the owning
 * PhotoListInstagram's item list. Styling is read from Settings once in the constructor and given
 * to each new cell; title and date fonts are kept as URLs and passed to the cell as they are.
 * Borders and content are set on every getView call, so a recycled cell matches its new row.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.photos.PhotoListInstagram;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonCell;
import com.obvizo.v2.views.cells.PhotoListInstagramCell;

public class PhotoListInstagramAdapter extends SearchListAdapter {

    private final PhotoListInstagram photoListInstagram;
    private int mSectionIndex;
    private Bitmap mDefaultIcon;
    private int mBorderColor;
    private int mDateColor;
    private String mDateFontUrl;
    private int mDateSize;
    private int mCellBackgroundColor;
    private int mTitleColor;
    private String mTitleFontUrl;
    private int mTitleSize;
    private Context context;
    private boolean mIsRtl = false;


    /**
     * Captures every style value for the section once; mSectionIndex and mIsRtl are passed to each
     * cell along with the colors, sizes and font URLs.
     */
    public PhotoListInstagramAdapter(PhotoListInstagram photoListInstagram,
			Context context, int sectionIndex) {
		super(photoListInstagram, sectionIndex);
        this.photoListInstagram = photoListInstagram;
        this.context = context;
        mCellBackgroundColor = Settings
                .getGbsettingsSectionsListbackgroundcolor(sectionIndex);
        float opacity = Settings
                .getGbsettingsSectionsListbackgroundopacity(sectionIndex);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor,
                opacity);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(
                Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);

        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
        mTitleFontUrl = Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex);

        mDateSize = Settings.getGbsettingsSectionsDatefontSize(sectionIndex);
        mDateColor = Settings.getGbsettingsSectionsDatefontColor(sectionIndex);
        mDateFontUrl = Settings.getGbsettingsSectionsDatefontUrl(sectionIndex);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
        mSectionIndex = sectionIndex;
    }

    @Override
    public int getCount() {
        int nbItems = photoListInstagram.getmListItems().size();
        // One row per photo plus the first row, and a search row when enabled; e.g. 7 photos with
        // search give 9 rows, and an empty list gives 1 or 2.
        return mSearchFragment.mSearchEnabled ? nbItems + 2 : nbItems + 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // Returns no item for any position; getView reads each row's photo straight from the
        // owner's list.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Positions serve as IDs, so a row's ID changes when rows before it are added or removed.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {

            if (convertView == null) {
                // If the cell to create is the first cell
                convertView = createAndParamFirstCell();
            }

        } else if (mSearchFragment.mSearchEnabled
                && getItemViewType(position) == 1) {

            if (convertView == null) {
                // If the cell to create is the SearchView cell
                convertView = mSearchFragment.mSearchLL;
            }
        } else {
            // A new cell gets all section styling once; the row-specific borders and photo are
            // applied below on every call because the list recycles cells.
            if (convertView == null) {
                convertView = new PhotoListInstagramCell(context);
                ((PhotoListInstagramCell) convertView).initUI(context,
						mCellBackgroundColor, mBorderColor, mTitleColor,
						mTitleSize, mTitleFontUrl, mDateColor, mDateSize,
						mDateFontUrl, mSectionIndex, mIsRtl);
            }

            // Index into the photo list after skipping the first row and, when enabled, the search
            // row; e.g. with search, position 3 is photo 1. The top border goes only on photo 0
            // and the bottom border only on the last photo, and the cast means every entry of the
            // list must be a GBPhoto.
            int cellulePosition = mSearchFragment.mSearchEnabled ? position - 2
                    : position - 1;

			((CommonCell) convertView).showBorders(
					true,
					(cellulePosition == 0),
					true,
					(cellulePosition == photoListInstagram.getmListItems().size() - 1));
            ((PhotoListInstagramCell) convertView).refresh(
                    (GBPhoto) photoListInstagram.getmListItems().get(cellulePosition),
                    mDefaultIcon, photoListInstagram.getActivity());
        }
        return convertView;
    }
}
