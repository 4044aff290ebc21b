/*
 * Splits the app's sections into ViewPager menu pages. Each page is a vertical LinearLayout of
 * equally weighted TextViews, one per slot, and tapping a filled slot opens HomeRootActivity for
 * that section. The constructor fixes the number of slots per page from screen height and
 * settings, and getCount and instantiateItem derive their index ranges from it.
 */
package com.obvizo.v2.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;

public class SlateMenuPagerAdapter extends PagerAdapter {

    private static final String TAG = SlateMenuPagerAdapter.class.getSimpleName();

    /**
     * These fields are static, so all instances share them, and each construction overwrites what
     * getNbItemsPerPage returns.
     */
    private static int nbSections;
    private static int nbItemsPerPage;
    private int itemsTextSize;

    private Activity slateActivity;

    public SlateMenuPagerAdapter(Activity c) {
        slateActivity = c;
        nbSections = Settings.getGbsettingsSectionsCount();
        // Capped by the section count, so with 4 sections a page has 4 slots rather than 6.
        nbItemsPerPage = Math.min(calculateNbItemsPerPage(), nbSections);
        itemsTextSize = Settings.getGbsettingsRootSlateTextfontSize();
    }

    private int calculateNbItemsPerPage() {
        // default is 6 items per page
        int res = 6;
        // get the screen height in dip
    Point screenSize = UiUtils.getScreenDimensions(slateActivity);
        int height = (int) UiUtils.convertPixelsToDp(screenSize.y, slateActivity);
        int gbNbItemsPerPage = Settings.getGbsettingsRootHomemenunbitems();

        GBLog.d(TAG, "screen height in dp = " + String.valueOf(height));
        // A setting of -1 keeps 6 slots, or 5 below 490 dp. Any other setting is capped by height:
        // 6 below 430 dp, 7 below 490, 8 below 540, 9 below 580, else 10. A setting of 12 on a 500
        // dp screen gives 8.
        if (gbNbItemsPerPage == -1) {
            if (height < 490) {
                res = 5;
            }
        } else {
            // gbNbItemsPerPage != -1 then the max is gbNbItemsPerPage
            if (height < 430) {
                res = Math.min(gbNbItemsPerPage, 6);
            } else if (height < 490) {
                res = Math.min(gbNbItemsPerPage, 7);
            } else if (height < 540) {
                res = Math.min(gbNbItemsPerPage, 8);
            } else if (height < 580) {
                res = Math.min(gbNbItemsPerPage, 9);
            } else {
                res = Math.min(gbNbItemsPerPage, 10);
            }
        }

        return res;
    }

    @Override
    public int getCount() {
        // Rounded up so a partial last page is kept: 14 sections at 8 per page give 2 pages. With
        // no sections both values are 0, the division yields NaN, and the cast turns it into 0
        // pages.
        return (int) Math.ceil((double)nbSections / nbItemsPerPage);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // init a container to add textview 
        LinearLayout v = new LinearLayout(container.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setOrientation(LinearLayout.VERTICAL);
        // With the weight sum equal to the slot count and weight 1 on each TextView, every slot
        // gets the same share of the page height, even on a partly filled page.
        v.setWeightSum(nbItemsPerPage);
        container.addView(v);

        // this loop to add textview to the layout
        for ( int i = position*nbItemsPerPage ; i < position*nbItemsPerPage + nbItemsPerPage ; i++ ) {
          
          // used in the click listener below
          final int itemPosition = i;
          
            TextView menuTitle = new TextView(container.getContext());
            menuTitle.setGravity(Gravity.CENTER);
            menuTitle.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f));
            // Slots past the last section get a blank placeholder: page 1 at 8 per page covers
            // indices 8 to 15, so with 14 sections slots 14 and 15 stay empty but keep their
            // space.
            if (i < nbSections ) {
                menuTitle.setText(Settings.getGbsettingsSectionsTitle(i));
                menuTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSlateTextfontUrl(i)));
                menuTitle.setTextSize(itemsTextSize);
                menuTitle.setTextColor(Settings.getGbsettingsSectionsSlateTextfontColor(i));
                menuTitle.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(slateActivity, HomeRootActivity.class);
                        // The section index goes in the "sectionIndex" extra; itemPosition is a
                        // final copy of the loop index, so each listener keeps its own value.
                        intent.putExtra("sectionIndex", itemPosition);
                        slateActivity.startActivity(intent);                            
                        slateActivity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
                    }
                });
            } else {
                // empty slot
                menuTitle.setText(" ");
            }
            v.addView(menuTitle);
        }


        return v;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The layout returned by instantiateItem is the page's key, matched by identity and
        // removed again by destroyItem.
        return view == object ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getNbItemsPerPage() {
        return nbItemsPerPage;
    }
}
