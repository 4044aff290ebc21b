/*
 * Builds pager pages for a section's articles in a minimal style, one page per article, and leaves
 * non-article positions to the parent's pull-to handling. In COLOR mode each page takes its title,
 * subtitle and background colors from a repeating list of color sets and shows no thumbnail. Other
 * modes show the article picture with translucent title and subtitle backgrounds. When the
 * gone-fishing flag is set, the count becomes two and any non-pull-to page is a GoneFishingCell.
 * Settings are read once in the constructor, and getItemPosition makes every page rebuild whenever
 * the data set changes.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListMinimalCell;
import com.obvizo.v2.views.cells.GoneFishingCell;

import java.util.ArrayList;

public class ArticlesListMinimalAdapter extends CustomPullToPagerAdapter {

	private SimpleNavbarListFragment mListFragment;
	private CommonConstants.MinimalMode mMode;

    private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;
    private boolean mGoneFishing;
    
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private float mTitleOpacity;
    private int mTitleBackgroundColor;
    
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    private float mSubtitleOpacity;
    private int mSubtitleBackgroundColor;
    
    private int mCellBackgroundColor;
	private int mSectionIndex;
    
	private Bitmap mDefaultIcon;
	private int mCesureOffset;
	private int mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;
	private boolean mShowUppercase;
	private int mMinimalParamsCountInColorMode;
	public ArrayList<SettingsConstants.MinimalArticlesParams> params;

	public ArticlesListMinimalAdapter(int pSectionIndex, SimpleNavbarListFragment simpleNavbarListFragment, CommonConstants.MinimalMode pMode) {
		super(pSectionIndex, simpleNavbarListFragment);
        mMode = pMode;
        mListFragment = simpleNavbarListFragment;

        mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(pSectionIndex);
        // The summary is never shown, and the thumbnail is shown only outside COLOR mode.
        mShowSummary = false;
        mShowThumb = pMode != CommonConstants.MinimalMode.COLOR;

        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsMinimalTitlefontUrl(pSectionIndex));
        mTitleSize = Settings.getGbsettingsSectionsMinimalTitlefontSize(pSectionIndex);
        mTitleColor = Settings.getGbsettingsSectionsMinimalTitlefontColor(pSectionIndex);
        mTitleOpacity =Settings.getGbsettingsSectionsMinimalTitleopacity(pSectionIndex);
        
	    mTitleBackgroundColor = Settings.getGbsettingsSectionsMinimalTitlebackgroundcolor(pSectionIndex);
	    // The title strip background is combined with the title opacity setting; the subtitle
	    // background below gets the same treatment.
	    mTitleBackgroundColor = UiUtils.addOpacity(mTitleBackgroundColor, mTitleOpacity);

        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsMinimalSubtitlefontUrl(pSectionIndex));
        mSubtitleSize = Settings.getGbsettingsSectionsMinimalSubtitlefontSize(pSectionIndex);
        mSubtitleColor = Settings.getGbsettingsSectionsMinimalSubtitlefontColor(pSectionIndex);
        mSubtitleOpacity = Settings.getGbsettingsSectionsMinimalSubtitleopacity(pSectionIndex);

	    mSubtitleBackgroundColor = Settings.getGbsettingsSectionsMinimalSubtitlebackgroundcolor(pSectionIndex);
	    mSubtitleBackgroundColor = UiUtils.addOpacity(mSubtitleBackgroundColor,mSubtitleOpacity);
        
	    mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(pSectionIndex));
	    
	    mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(pSectionIndex);
	    
	    mBorderColor = Settings.getGbsettingsSectionsBordercolor(pSectionIndex);
	    // Dividers are drawn in a transparent color, so the section's separator settings have no
	    // visible effect here.
	    mDividerType = SettingsConstants.SeparatorType.PLAIN;
	    mDividerColor = Color.TRANSPARENT;

	    mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(pSectionIndex);
	    mMinimalParamsCountInColorMode = Settings.getGbsettingsSectionsMinimalArticleparamsCount(pSectionIndex);
	    
	    // Color mode cycles through these entries; without any, it uses the section's own colors.
	    params = new ArrayList<SettingsConstants.MinimalArticlesParams>(mMinimalParamsCountInColorMode);
	    // This must be set before the fallback below, which copies it as the fallback background.
	    mCellBackgroundColor = Color.TRANSPARENT;
        
	    for (int i=0 ; i<mMinimalParamsCountInColorMode ; i++)
	    	params.add(Settings.getGbsettingsSectionsMinimalArticleparamsClass(pSectionIndex, i));
	    // When no color sets are configured, one set built from the section's title and subtitle
	    // colors is added and the count becomes 1, so the modulo in instantiateItem never divides
	    // by zero.
	    if (mMinimalParamsCountInColorMode == 0) {
	    	SettingsConstants.MinimalArticlesParams sectionParams = new SettingsConstants.MinimalArticlesParams();
	    	sectionParams.mTitleColor = mTitleColor;
	    	sectionParams.mSubtitleColor = mSubtitleColor;
	    	sectionParams.mBackgroundColor = mCellBackgroundColor;
	    	params.add(sectionParams);
	    	mMinimalParamsCountInColorMode = 1;
	    }

	    mSectionIndex=pSectionIndex;
		
	}
    
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((View) object);
	    // When the first page, or the last page while more items can load, is destroyed, the
	    // parent's pull-to view is also reset so it starts fresh when recreated.
	    if (position == 0 || (hasMoreItems && position == getCount() - 1))
	    	resetPullToView();
    }
    
    @Override
    public int getItemPosition(Object object) {
    	// Returning POSITION_NONE makes the pager treat every page as changed on
    	// notifyDataSetChanged, so all pages are destroyed and instantiated again.
    	return POSITION_NONE;
    }
    @Override
	public int getCount() {
    	// Gone-fishing mode always gives 2 pages, whatever the items. An empty list gives 0 pages
    	// with no pull-to cells at all. Otherwise, for example, 10 articles plus two pull-to cells
    	// give 12.
    	return (mGoneFishing ? 2 : (mListFragment.getmItemsList().isEmpty() ? 0 : mListFragment.getmItemsList().size() + getPullToNbCells()));
	}
    
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GBLog.v("ArticleListMinimalAdapter", "intantiating view");
		
		// Pull-to pages take priority, and only positions the parent does not claim get content
		// here.
		View v = getPullToViewIfRightPosition(position, container);

		if (v == null && mGoneFishing) {
			v = new GoneFishingCell(container.getContext());
			((GoneFishingCell) v).initUI(container.getContext(), Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex), 0, mSectionIndex, container);
		}
		
		if (v == null) {

			// Articles start at position 1, so position 1 shows item 0. Items must be GBArticle or
			// the cast fails.
			int aRealPosition = position - 1;
			GBArticle article = (GBArticle) mListFragment.getmItemsList().get(aRealPosition);
	     		 		
	 		ArticleListMinimalCell minimalView = new ArticleListMinimalCell(container.getContext(),mMode);
	 		
	 		if (mMode == CommonConstants.MinimalMode.COLOR) {
	 			
	 			// Color sets repeat along the articles. With 3 sets, item 4 uses 4 % 3 = 1, the
	 			// second set, and item 3 wraps back to the first.
	 			int indexArticleIMinimalParams = aRealPosition % mMinimalParamsCountInColorMode;
	 			SettingsConstants.MinimalArticlesParams aParams = params.get(indexArticleIMinimalParams);
	 			minimalView.initUI(container.getContext(),
		 		 		 mShowInfos,
		 		 		 mShowSummary,
		 		 		 mShowThumb,
		 		 		 mTitleTypeface,
		 		 		 mTitleSize,
		 		 		 aParams.mTitleColor,
		 		 		 true,
		 		 		 mSubtitleTypeface,
		 		 		 mSubtitleSize,
		 		 		 aParams.mSubtitleColor,
		 		 		 aParams.mBackgroundColor,
		 		 		 mCesureOffset,
		 		 		 mBorderColor,
		 		 		 mDividerType,
		 		 		 mDividerColor,
		 		 		 mSectionIndex
		 		);
	 			
	 			// In color mode the chosen set's background is passed again so the cell content
	 			// uses it.
	 			minimalView.instantiateColorModeCell(article,
	 					mShowUppercase,
	 					aParams.mBackgroundColor
	 			); 			
	 		} else {
	 			
	 			minimalView.initUI(container.getContext(),
		 		 		 mShowInfos,
		 		 		 mShowSummary,
		 		 		 mShowThumb,
		 		 		 mTitleTypeface,
		 		 		 mTitleSize,
		 		 		 mTitleColor,
		 		 		 true,
		 		 		 mSubtitleTypeface,
		 		 		 mSubtitleSize,
		 		 		 mSubtitleColor,
		 		 		 mCellBackgroundColor,
		 		 		 mCesureOffset,
		 		 		 mBorderColor,
		 		 		 mDividerType,
		 		 		 mDividerColor,
		 		 		 mSectionIndex
		 		);
	 			
	 			// Picture mode uses the section's fixed colors plus the translucent title and
	 			// subtitle strip backgrounds.
	 			minimalView.instantiatePictureModeCell(article,
	 					mDefaultIcon,
	 					mShowUppercase,
	 					mTitleBackgroundColor,
	 					mSubtitleBackgroundColor
	 			); 			
	 		}

	 		v = minimalView;		 		
		}
		
        container.addView(v);
        return v;
	}

	/**
	 * Only the flag is stored; getCount and instantiateItem read it the next time the pager asks.
	 */
	public void setGoneFishing(boolean pIsGoneFishing) {
		mGoneFishing = pIsGoneFishing;
	}
}
