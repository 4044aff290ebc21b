/*
 * Supplies slideshow pages, each with an article title, a block in the Une background color and
 * the article's large thumbnail, styled once from the section's Une settings. refresh swaps in a
 * new item list and rewrites already created pages in place through mViews, which keeps the last
 * view instantiated at each position. Items must be GBArticle instances, because both refresh and
 * the page builder cast them to read the thumbnail.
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
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticlesListSlideShowCellAdapter extends PagerAdapter{
	List<GBItem> mItems = new ArrayList<GBItem>();
	/**
	 * Indexed by page position; a null entry is a position that has not been instantiated.
	 */
	List<View> mViews = new ArrayList<View>();

	Typeface mUneTitleTypeface;
	int mUneTitleSize;
	int mUneTitleColor;
	int mBackgroundColor;
	Bitmap mDefaultIcon;
	boolean isRTL = false;
	public ArticlesListSlideShowCellAdapter(FragmentManager fm,int pSectionIndex) {
		
		mUneTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsUnefontUrl(pSectionIndex));
        mUneTitleSize = Settings.getGbsettingsSectionsUnefontSize(pSectionIndex);
        mUneTitleColor = Settings.getGbsettingsSectionsUnefontColor(pSectionIndex);
        float aOpacity = Settings.getGbsettingsSectionsUneopacity(pSectionIndex);
        int aColor = Settings.getGbsettingsSectionsUnebackgroundcolor(pSectionIndex);
        
        // The Une background color is combined with the Une opacity setting once and used for
        // every page.
        mBackgroundColor = UiUtils.addOpacity(aColor, aOpacity);
        
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(pSectionIndex));
        
        this.isRTL = Settings.getGbsettingsSectionsIsrtl(pSectionIndex);
	}
	
	/**
	 * Only indices below both the new item count and the size of mViews are rewritten. Views that
	 * destroyItem removed from the container are still held in mViews and get updated too.
	 */
	public void refresh(List<GBItem> pItems) {
		mItems.clear();
		mItems.addAll(pItems);
		for (int i = 0; i < mItems.size() && i < mViews.size() ; i++) {
			View aSavedView = mViews.get(i);
			// A page not instantiated yet has no view.
			if (aSavedView == null) continue;
			TextView aTitle = (TextView) aSavedView.findViewById(R.id.article_title);
			aTitle.setText(mItems.get(i).getTitle());
			ImageView aItemImage = (ImageView) aSavedView.findViewById(R.id.slideshow_image);
			DataManager.instance().loadItemImage(((GBArticle) mItems.get(i)).getLargeThumbnail(), aItemImage, mDefaultIcon);
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and then added to the container explicitly.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.article_list_slideshow_fragment, null);
        container.addView(view);

        View commentsRoot = view.findViewById(R.id.rl_comment);
        commentsRoot.setBackgroundColor(mBackgroundColor);

        TextView title = (TextView) view.findViewById(R.id.article_title);
        if (isRTL)
        	title.setGravity(Gravity.RIGHT);
        title.setTextColor(mUneTitleColor);
        title.setTypeface(mUneTitleTypeface);
        // The size setting is applied with TextView's default unit, scaled pixels.
        title.setTextSize(mUneTitleSize);
        title.setText(mItems.get(position).getTitle());
        
        ImageView aItemImage = (ImageView) view.findViewById(R.id.slideshow_image);
        DataManager.instance().loadItemImage(((GBArticle) mItems.get(position)).getLargeThumbnail(), aItemImage, mDefaultIcon);
        
        // The entry at this position is replaced rather than inserted, so each index keeps one
        // view; pages not instantiated yet hold null.
        while (mViews.size() < position)
        	mViews.add(null);
        // For example, instantiating position 3 with two saved views pads index 2 with null and
        // then adds at 3. With five saved views, index 3 is removed first and the new view takes
        // its place.
        if (mViews.size() > position) 
        	mViews.remove(position);
        
        mViews.add(position, view);

     return view;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {    

    	// The view stays in mViews, so a later refresh still writes to it.
    	container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
