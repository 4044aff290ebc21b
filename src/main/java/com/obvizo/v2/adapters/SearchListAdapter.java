/*
 * Base adapter for search lists driven by a SearchNavbarListFragment. It fixes the row layout: a
 * header at position 0, then item rows, plus a search row and completion rows when the fragment's
 * search is enabled. It also builds the header cell and leaves getView to subclasses.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;

public abstract class SearchListAdapter extends BaseAdapter{

  protected SearchNavbarListFragment mSearchFragment;
  protected Context mContext;
  protected int mSectionIndex;
  
  public SearchListAdapter(SearchNavbarListFragment searchFragment, int sectionIndex) {
    super();
    
    mContext = searchFragment.getActivity();
    mSearchFragment = searchFragment;
    mSectionIndex = sectionIndex;
  }
  
  @Override
  public int getCount() {
    // The count is the header plus one row per item, plus the search row when mSearchEnabled is
    // set, so 5 items give 7 rows with search on and 6 with it off.
    int newSize = mSearchFragment.getmItemsList().size() + 1;
    
    if (newSize > 0) {
      newSize += mSearchFragment.mSearchEnabled ? 1 : 0;
    }
    
    return newSize; 
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
      return position;
  };
  
  /**
   * Positions and view type ids shared with subclasses; every type id returned must stay below
   * getViewTypeCount.
   */
  protected static final int FIRST_VIEW_POSITION = 0;
  protected static final int SEARCH_VIEW_POSITION = 1;
  
  protected static final int FIRST_VIEW = 0;
  protected static final int ROW_ITEM_VIEW = 1;
  protected static final int IPHONE_COMPLETION_VIEW = 2;
  
  @Override
  public int getItemViewType(int position) {
    int res;
    
    if (position == FIRST_VIEW_POSITION) {
      res = FIRST_VIEW;
    }
    else {
      // With search off, every row after the header is an item row; with it on, position 1 is an
      // item-type row and later positions are completion rows.
      if (!mSearchFragment.mSearchEnabled || position == SEARCH_VIEW_POSITION) {
        res = ROW_ITEM_VIEW;
      }
      // mSearchEnabled true && position other than the search view position
      else {
        res = IPHONE_COMPLETION_VIEW;
      }
    }
    return res;
  }
  
  @Override
  public int getViewTypeCount() {
    // Three types only when search is on, the only case in which IPHONE_COMPLETION_VIEW is
    // returned.
    return mSearchFragment.mSearchEnabled ? 3 : 2;
  }
  
  protected View createAndParamFirstCell() {
    View convertView = mSearchFragment.mFirstCell;
    
    Resources res = mContext.getResources();
    
    int navbarHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
    SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex);
    
    // The circle band height is added only when subsections are enabled, more than one exists and
    // the category template is CIRCLEBAND.
    if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex)
        && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1
        && template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
      navbarHeight = navbarHeight + res.getDimensionPixelSize(R.dimen.circleband_height);
    }
    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
    return convertView;
  }
}
