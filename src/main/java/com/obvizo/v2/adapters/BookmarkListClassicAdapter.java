/*
 * Adapts the favorites list held by a BookmarkListClassic to a list view, one cell per favorite.
 * The section's style settings are read once in the constructor. getView creates a styled cell
 * only when no recycled view is given, then on every call fills it with the favorite at that
 * position and sets its borders and divider by whether the row is first or last. Every method
 * fetches getFavoritesList() again, so the rows follow that list's current contents whenever the
 * list view redraws.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.bookmark.BookmarkListClassic;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.BookmarkListClassicCell;

public class BookmarkListClassicAdapter extends BaseAdapter {

    private boolean mIsRtl = false;

    private final BookmarkListClassic bookmarkListClassic;
    private Context c;

    private boolean mShowInfos;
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

    public BookmarkListClassicAdapter(BookmarkListClassic bookmarkListClassic, Context c, int sectionIndex) {
        this.bookmarkListClassic = bookmarkListClassic;
        this.c = c;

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
        // List background opacity is merged into the cell background color before any cell is
        // built.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }

    @Override
    public int getCount() {
        // Returns 0 when there are no favorites, giving an empty list with no header row.
        return bookmarkListClassic.getFavoritesList().size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarkListClassic.getFavoritesList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot and not a particular favorite.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is styled once, when created; recycled cells keep that styling and only have
        // their content, borders and divider reset below. The second border flag is set only on
        // the first row and the fourth only on the last, and the divider is hidden on the last
        // row. With a single favorite both flags are set and no divider shows.
        if (convertView == null) {
            BookmarkListClassicCell alc = new BookmarkListClassicCell(c);
            alc.initUI(c, mShowInfos, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mThumbFormat, mThumbPosition, mCesureOffset ,  mBorderColor ,  mDividerType, mDividerColor,mIsRtl );
            convertView = alc;
        }

        ((BookmarkListClassicCell) convertView).refresh(bookmarkListClassic.getFavoritesList().get(position), mDefaultIcon);
        ((BookmarkListClassicCell) convertView).showBorders(true,position == 0 ,true,position == (bookmarkListClassic.getFavoritesList().size() - 1) );
        ((BookmarkListClassicCell) convertView).showDivider(position != (bookmarkListClassic.getFavoritesList().size() - 1) );

        return convertView;
    }
}
