/*
 * Pages through slideshow items, inflating one layout per page with a styled title over the item's
 * thumbnail. Title font, colors, background and RTL alignment come from the section settings once,
 * in the constructor. instantiateItem records each page view in mViews by position. refresh then
 * swaps in a new item list and rewrites the title and image of views already built. Every item is
 * cast to GBVideo to read its thumbnail.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class VideosListSlideShowCellAdapter extends PagerAdapter{

    List<GBItem> mItems = new ArrayList<GBItem>();
    /**
     * Indexed by pager position, with null for positions never instantiated; destroyItem does not
     * clear entries, so refresh may also update pages no longer attached.
     */
    List<View> mViews = new ArrayList<View>();
    Typeface mUneTitleTypeface;
    int mUneTitleSize;
    int mUneTitleColor;
    int mBackgroundColor;

    Bitmap mDefaultIcon;

    private boolean mIsRtl;

    public VideosListSlideShowCellAdapter(FragmentManager fm, int sectionIndex) {
        mUneTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsUnefontUrl(sectionIndex));
        mUneTitleSize = Settings.getGbsettingsSectionsUnefontSize(sectionIndex);
        mUneTitleColor = Settings.getGbsettingsSectionsUnefontColor(sectionIndex);


        float mUneColorOpacity = Settings.getGbsettingsSectionsUneopacity(sectionIndex);
        int mUneColor = Settings.getGbsettingsSectionsUnebackgroundcolor(sectionIndex);
        // The section background color combined with its opacity, applied to each page's comment
        // area.
        mBackgroundColor = UiUtils.addOpacity(mUneColor, mUneColorOpacity);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
    }


    /**
     * Replaces the item list, then updates only positions that have both a new item and a saved
     * view: 5 items and 3 saved views update pages 0 to 2. The page count changes through mItems
     * alone.
     */
    public void refresh(List<GBItem> searchItemsList) {
        mItems.clear();
        mItems.addAll(searchItemsList);
        for(int i = 0; (i<mItems.size() && i<mViews.size()); i++)
        {
            View vSaved = mViews.get(i);
            // A page not instantiated yet has no view.
            if (vSaved == null) continue;
            TextView mTitle = (TextView) vSaved.findViewById(R.id.article_title);
            mTitle.setText(mItems.get(i).getTitle());
            ImageView mImage = (ImageView) vSaved.findViewById(R.id.slideshow_image);

            // Items must be GBVideo instances, or this cast throws ClassCastException.
            DataManager.instance().loadItemImage(((GBVideo)mItems.get(i)).getThumbnail(),mImage, mDefaultIcon);

        }


    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        // Inflated without a parent and added to the container by hand on the next line.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.article_list_slideshow_fragment, null);

        container.addView(v);

        View background = v.findViewById(R.id.rl_comment);
        background.setBackgroundColor(mBackgroundColor);

        TextView mTitle = (TextView) v.findViewById(R.id.article_title);
        mTitle.setTextColor(mUneTitleColor);
        mTitle.setTypeface(mUneTitleTypeface);
        mTitle.setTextSize(mUneTitleSize);

        // position must be below mItems.size(), which getCount guarantees for pager calls.
        mTitle.setText(mItems.get(position).getTitle());

        if(mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
        }

        ImageView mImage = (ImageView) v.findViewById(R.id.slideshow_image);
        DataManager.instance().loadItemImage(((GBVideo)mItems.get(position)).getThumbnail(),mImage, mDefaultIcon);

        // The view saved for this position is replaced, keeping mViews indexed by pager position
        // for refresh; pages not instantiated yet hold null.
        while(mViews.size() < position)
            mViews.add(null);
        // Position 2 with an empty mViews adds two nulls and inserts at 2; position 1 with three
        // entries swaps entry 1, keeping the size at 3.
        if(mViews.size()> position)
            mViews.remove(position);

        mViews.add(position, v);

        return v;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; its saved entry in mViews stays for refresh.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Tracks the list last passed to refresh, starting at zero.
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }




}
