/*
 * Feeds a ListView for a SoundCloud section: row 0 is the fragment's shared first cell at navbar
 * height, then an optional page-information cell when the fragment has page infos, then one track
 * cell per list item. All styling comes from the section's settings and is read once in the
 * constructor, including four icons recolored with the subtitle color and shared by every cell.
 * getView builds a cell only when none is recycled, then refreshes its content and sets its
 * borders and divider from its place in the list.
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

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.sound.SoundCloudListClassic;
import com.obvizo.v2.models.GBSoundCloud;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonCell;
import com.obvizo.v2.views.cells.SoundCloudListClassicCell1;
import com.obvizo.v2.views.cells.SoundCloudListClassicCell2;

public class SoundCloudListClassicAdapter extends BaseAdapter {

    private final SoundCloudListClassic soundListClassic;
    private Context c;
    
    protected int mSectionIndex;
    
    private boolean mShowInfos;
    private boolean mShowThumb;
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;

    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;

    private int mCellBackgroundColor;
    private SettingsConstants.ThumbPosition mThumbPosition;


    private Bitmap mDefaultIcon;

    private int mBorderColor;

    private SettingsConstants.SeparatorType mDividerType;

    private int mDividerColor;

    private boolean mIsRtl = false;

    /**
     * Built once in the constructor: the tracks and followers icons go to the page-information
     * cell, and the playbacks and likes icons go to track cells.
     */
    private Bitmap nbTracksDrawable;
    private Bitmap nbFollowersDrawable;
    private Bitmap nbLikesDrawable;
    private Bitmap nbPlaybacksDrawable;

    public SoundCloudListClassicAdapter(SoundCloudListClassic soundListClassic, Context c, int sectionIndex) {
        this.soundListClassic = soundListClassic;
        this.c = c;
        mSectionIndex = sectionIndex;
        
        // The show-info and show-thumb flags and the thumb position reach only track cells.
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
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);
        
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
        
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);

        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
        
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);

        nbTracksDrawable = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_nbtracks);
        nbTracksDrawable = UiUtils.createColoredBitmap(nbTracksDrawable, mSubtitleColor);
        
        nbFollowersDrawable = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_big_followers);
        nbFollowersDrawable = UiUtils.createColoredBitmap(nbFollowersDrawable, mSubtitleColor);
        
        nbLikesDrawable = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_favbutton);
        nbLikesDrawable = UiUtils.createColoredBitmap(nbLikesDrawable, mSubtitleColor);
        
        nbPlaybacksDrawable = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_playdetail);
        nbPlaybacksDrawable = UiUtils.createColoredBitmap(nbPlaybacksDrawable, mSubtitleColor);
    }

    @Override
    public int getCount() {
        // The count is the header plus the list items, plus one when page infos exist, so 3 tracks
        // give 5 rows with page infos and 4 without.
        int newSize = soundListClassic.getmListItems().size() + 1;

        if (soundListClassic.getmPageInfos() != null) {
            newSize += 1;
        }
        return newSize;
    }

    
    @Override
    public long getItemId(int position) {
        return position;
    };
    
    @Override
    public int getItemViewType(int position) {
        // Read as position == 0 ? 0 : (page infos and position 1 ? 1 : 2), where 0 is the header,
        // 1 the page-information cell and 2 a track cell, matching the three types counted below.
        return position == 0 ? 0 : 
            soundListClassic.getmPageInfos() != null && (position - 1 == 0) ? 1 : 2;
    }
    
    @Override
    public int getViewTypeCount(){
        return  3;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                // Header setup runs only without a recycled header: full width and navbar height,
                // plus the circle band height when subsections are enabled, more than one exists
                // and the template is CIRCLEBAND.
                convertView = soundListClassic.mFirstCell;
                Resources res = c.getResources();
                int navbarHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
                SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex);
                
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex)
                    && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1
                    && template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                  navbarHeight = navbarHeight + res.getDimensionPixelSize(R.dimen.circleband_height);
                }
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
            }
        }
        else {
            // Rows after the header are numbered from 0; when page infos exist, row 0 is the
            // page-information cell and tracks start at row 1.
            int itemPosition = position - 1;
            if (convertView == null) {
                // The choice follows the same rule as getItemViewType, and the recycler reuses
                // views only within one type, so a recycled view already has its class and its
                // initUI styling.
                if (soundListClassic.getmPageInfos() != null && itemPosition == 0) {
                    // The item #0 is SoundCloudPageInfos else it's a GBSoundCloud
                    // So big header with page infos
                    SoundCloudListClassicCell1 slc = new SoundCloudListClassicCell1(c);
                    slc.initUI(c, mTitleTypeface, mTitleSize, mTitleColor,
                               mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
                               nbTracksDrawable, nbFollowersDrawable,
                               mCellBackgroundColor, mBorderColor, mDividerType, mDividerColor, mIsRtl);
                    convertView = slc;
                }
                else {
                    // Title + Subtitle + thumb position
                    SoundCloudListClassicCell2 slc = new SoundCloudListClassicCell2(c);
                    slc.initUI(c, mTitleTypeface, mTitleSize, mTitleColor,
                               mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
                               nbPlaybacksDrawable, nbLikesDrawable, mShowInfos,
                               mShowThumb, mCellBackgroundColor, mThumbPosition, mBorderColor, mDividerType, mDividerColor, mIsRtl);
                    convertView = slc;
                }
            }
            
            // refresh UI
            if (convertView instanceof SoundCloudListClassicCell1) {
                ((SoundCloudListClassicCell1) convertView).refresh(soundListClassic.getmPageInfos(), mDefaultIcon);
            }
            else {
                // The refresh is chosen by the view's class. Track rows skip the page-information
                // row, so with page infos, position 4 is row 3 and list index 2. In showBorders
                // the first and third flags are always true, the second only for row 0, and the
                // fourth only for the last position, which alone gets showDivider(false); with 3
                // tracks, position 4 is that last row.
                int listIndex = soundListClassic.getmPageInfos() != null ? itemPosition - 1 : itemPosition;
                ((SoundCloudListClassicCell2) convertView).refresh((GBSoundCloud) soundListClassic.getmListItems().get(listIndex), mDefaultIcon);
            }
            
            // show borders
            ((CommonCell) convertView).showBorders(true,
                                                   itemPosition == 0, 
                                                   true, 
                                                   position == getCount() - 1);
            // show/hide divider
            ((CommonCell) convertView).showDivider(position != getCount() - 1);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

   
}
