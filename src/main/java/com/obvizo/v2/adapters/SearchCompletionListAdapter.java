/*
 * Shows completion strings as plain TextView rows, styled with the section's title color, title
 * size and right-to-left setting, each with a recolored search arrow on its right. A view is built
 * only when none is recycled, and getView then just swaps its text.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;

import java.util.List;

public class SearchCompletionListAdapter extends BaseAdapter {
  
  private List<String> items;
  private Context c;
  private Typeface mTitleTypeface;
  private int mTitleSize;
  private int mTitleColor;
  
  private boolean mIsRtl = false;
  
  public SearchCompletionListAdapter(List<String> items, Context c, int sectionIndex) {
    // The list is kept by reference, so getCount and getView read its current size and entries on
    // each call.
    this.items = items;
    this.c = c;
    mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
    mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
    mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
    mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
    if (convertView == null) {
      TextView completionCell = new TextView(c);
      
      completionCell.setTextColor(mTitleColor);
      // TextView.setTextSize(float) treats the value as scaled pixels.
      completionCell.setTextSize(mTitleSize);
      
      int sidePadding = c.getResources().getDimensionPixelSize(R.dimen.common_padding);
      // Vertical padding is double the side padding, so rows are taller than the text alone.
      completionCell.setPadding(sidePadding, 2 * sidePadding, sidePadding, 2 * sidePadding);
      
      BitmapDrawable imgRight = (BitmapDrawable) c.getResources().getDrawable(R.drawable.search_arrow);
      Bitmap arrow = UiUtils.createColoredBitmap(imgRight.getBitmap(), mTitleColor);
      imgRight = new BitmapDrawable(c.getResources(), arrow);
      int dimen = c.getResources().getDimensionPixelSize(R.dimen.search_edit_drawable_size);
      // The arrow is two thirds as wide as it is tall, so a size of 30 pixels gives bounds of 20
      // by 30; setCompoundDrawables needs these bounds because it uses the drawable's own bounds.
      imgRight.setBounds(0, 0, (int) (dimen / 1.5f), dimen);
      completionCell.setCompoundDrawables(null, null, imgRight, null);
      
      // Right-to-left sections align text to the right; otherwise the TextView's default gravity
      // stays.
      if (mIsRtl) {
        completionCell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      }
      
      convertView = completionCell;
    }
    ((TextView) convertView).setText(items.get(position));
    return convertView;
  }

}
