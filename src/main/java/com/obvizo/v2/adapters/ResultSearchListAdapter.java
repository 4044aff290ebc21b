/*
 * Feeds a ListView with search results: row 0 is the search fragment's shared first cell at navbar
 * height, and every later row is a ResultSearchCell for one entry of the fragment's item list. The
 * section's settings are read once in the constructor and handed to each new cell through initUI,
 * so getView only refreshes content, borders and divider. Count and view types are overridden, so
 * the base class's search and completion rows never appear.
 */
package com.obvizo.v2.adapters;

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
import com.obvizo.v2.views.cells.ResultSearchCell;

public class ResultSearchListAdapter extends SearchListAdapter {

    /**
     * Hides the inherited field of the same name; the constructor sets both to the same section
     * index.
     */
    private int mSectionIndex;
  
	private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;

    private int mCellBackgroundColor;

    private Bitmap mDefaultIcon;

    private int mBorderColor;

    private SettingsConstants.SeparatorType mDividerType;

    private int mDividerColor;

    private boolean mIsRtl = false;
   
    public ResultSearchListAdapter(SearchNavbarListFragment searchFragment, int sectionIndex) {
      super(searchFragment, sectionIndex);
      
      mSectionIndex = sectionIndex;
      
      mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
      mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
      mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
      
      mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
      mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
      mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);
      
      mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
      float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
      // The configured background color is replaced by UiUtils.addOpacity's result with the
      // section's opacity, and that value is what cells receive.
      mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        
      
      mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
      
      mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);

      mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
          mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
          
          mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
      
    }
    
    @Override
    public int getCount() {
      // There is one row more than there are results, for the header, so 3 results give 4 rows;
      // the base class's extra search row is not counted here.
      return mSearchFragment.getmItemsList().size() + 1; 
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    };
    
    @Override
    public int getViewTypeCount(){
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
      // Only two types are produced, matching getViewTypeCount, so the recycler hands each branch
      // of getView only views of its own kind.
      return position == FIRST_VIEW_POSITION ? FIRST_VIEW : ROW_ITEM_VIEW;
    }
    
   
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      switch (getItemViewType(position)) {
        case FIRST_VIEW:
          if (convertView == null) {
            convertView = mSearchFragment.mFirstCell;
            int navbarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.navbar_height);
            // Full width and exactly the navbar height, without the circle band height that the
            // base class's createAndParamFirstCell can add.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
          }
          break;
          
        default:
          if (convertView == null) {
            // A recycled view here is an earlier ResultSearchCell already styled by initUI, so
            // styling happens once per cell. The row maps to result position - 1: with 3 results,
            // position 3 gives item 2, the last one, which gets the fourth showBorders flag and
            // showDivider(false), while only item 0 gets the second flag.
            convertView = new ResultSearchCell(mContext);
            ((ResultSearchCell) convertView).initUI(mContext, mTitleTypeface, mTitleSize, 
                                         mTitleColor, mSubtitleTypeface, mSubtitleSize, 
                                         mSubtitleColor, mCellBackgroundColor, 
                                         mBorderColor, mDividerType, mDividerColor, mIsRtl);
          }
          
          // item position = position -1 cause we have a header !!!
          int itemPosition = position - 1;
          ((ResultSearchCell) convertView).refresh(mSearchFragment.getmItemsList().get(itemPosition), mDefaultIcon, mSectionIndex);
          ((ResultSearchCell) convertView).showBorders(true, itemPosition == 0, true, itemPosition == mSearchFragment.getmItemsList().size() - 1);
          ((ResultSearchCell) convertView).showDivider(itemPosition != mSearchFragment.getmItemsList().size() - 1);
          
          
          break;
        }
        return convertView;
    }

  
}
