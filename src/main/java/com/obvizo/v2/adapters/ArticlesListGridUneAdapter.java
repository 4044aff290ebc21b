/*
 * Shows a section's articles as a list: a first row, an optional search bar row, one large cell
 * for the first article, one cell given the next two articles, then one smaller cell for each
 * remaining article. getCount turns the article count into a row count, getItemViewType maps each
 * row to a cell kind, and getView builds or reuses the matching cell and fills it from the
 * fragment's item list. All styling is read from the section settings once, in the constructor,
 * and passed to each new cell, so an existing adapter does not pick up later setting changes.
 */
package com.obvizo.v2.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListGridUneCell1;
import com.obvizo.v2.views.cells.ArticleListGridUneCell2;
import com.obvizo.v2.views.cells.ArticleListGridUneCell3;
import com.obvizo.v2.views.cells.CommonSpacedCell;

public class ArticlesListGridUneAdapter extends SearchListAdapter {

	private boolean mShowInfos;
    private boolean mShowSummary;
    private boolean mShowThumb;
    
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    
	private int mCellBackgroundColor;
    
	private Bitmap mDefaultIcon;
	private int mMarginLeft;
	private int mCesureOffset;
	private int mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;
	
	private Typeface mUneTitleTypeface;
	private int mUneTitleSize;
	private int mUneTitleColor;
	private boolean mIsRtl = false;
	
	public ArticlesListGridUneAdapter(SearchNavbarListFragment searchFragment,int pSectionIndex) {
		super(searchFragment,pSectionIndex);
		
		mShowInfos = Settings.getGbsettingsSectionsShowinfos(pSectionIndex);
		mShowSummary = Settings.getGbsettingsSectionsShowsummary(pSectionIndex);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(pSectionIndex);

        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(pSectionIndex));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(pSectionIndex);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(pSectionIndex);
        
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(pSectionIndex));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(pSectionIndex);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(pSectionIndex);
        
    	int aCellColor = Settings.getGbsettingsSectionsListbackgroundcolor(pSectionIndex);
		float fAlpha = Settings.getGbsettingsSectionsListbackgroundopacity(pSectionIndex);
		// The list background color is combined with its separate opacity setting once, and every
		// cell gets that same background.
		aCellColor = UiUtils.addOpacity(aCellColor, fAlpha);
    		
	    mCellBackgroundColor = aCellColor;
	    
	    mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(pSectionIndex));
		
	    mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(pSectionIndex,true);
	    
	    mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(pSectionIndex);
	    
	    mBorderColor = Settings.getGbsettingsSectionsBordercolor(pSectionIndex);
	    mDividerType = Settings.getGbsettingsSectionsSeparatortype(pSectionIndex);
	    mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(pSectionIndex);
        
        // The Une font settings style the two leading article cells built by initCell1 and
        // initCell2; later cells use the ordinary title font.
        mUneTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsUnefontUrl(pSectionIndex));
        mUneTitleSize = Settings.getGbsettingsSectionsUnefontSize(pSectionIndex);
        mUneTitleColor = Settings.getGbsettingsSectionsUnefontColor(pSectionIndex);
	    
	    mIsRtl = Settings.getGbsettingsSectionsIsrtl(pSectionIndex);
	}
	
	@Override
	public int getCount() {
		// One row for the first cell plus article rows, where the second and third articles share
		// one row. For example, 0 articles give 1 row, 1 gives 2, 2 or 3 give 3, 4 give 4 and 7
		// give 7; the search bar adds one more.
		int aSize = mSearchFragment.getmItemsList().size();
		int aCount;
		if (aSize == 1)
			aCount = 2;
		else if (aSize == 2 || aSize == 3)
			aCount = 3;
		else
			aCount = 1 + Math.max(0,aSize-1);
		// one more row for the search bar
		if (mSearchFragment.mSearchEnabled)
			aCount++;
		return aCount;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Row 0 is type 0. With search enabled, types run 1 for the search bar, 2 for the first
		// article, 3 for the article pair and 4 for later articles. Without search they shift down
		// by one to 1, 2, then 3 for the rest. getView uses these exact numbers to choose the cell
		// class.
		int aType = 1;
		if (position == 0)
			aType = 0;
		else if (mSearchFragment.mSearchEnabled) {
			// position 1 holds the search bar
			if (position == 1)
				aType = 1;
			else if (position == 2)
				aType = 2;
			else if (position == 3)
				aType = 3;
			else
				aType = 4;
		}
		else if (position != 1)
			aType = position == 2 ? 2 : 3;
		return aType;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every value returned by getItemViewType to be below this count, and
		// each type gets its own recycling pool.
		return super.getViewTypeCount()+2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			convertView = convertView == null ? createAndParamFirstCell() : convertView;
		} else if (mSearchFragment.mSearchEnabled) {

			// A recycled convertView is kept as it is, because the list only hands back a view of
			// the same type, so only new views need a class chosen and borders set.
			if (convertView == null) {
			
				if (getItemViewType(position) == 1) {
					// The fragment's own search layout is returned as the row, so this row is the
					// same view object every time.
					convertView = mSearchFragment.mSearchLL;
				} else {
					if (getItemViewType(position) == 2) {
						convertView = initCell1();
					}
					else if (getItemViewType(position) == 3) {
						convertView = initCell2();
					}
					else {
						convertView = initCell3();
					}
					((CommonSpacedCell) convertView).showBorders(true, true, true, true);
				}
			}
        } else if (convertView == null) {
			// Without search, the article cell kinds are one position earlier than with search.
			if (getItemViewType(position) == 1) {
				convertView = initCell1();
			}
			else if (getItemViewType(position) == 2) {
				convertView = initCell2();
			}
			else {
				convertView = initCell3();
			}
			((CommonSpacedCell) convertView).showBorders(true, true, true, true);
		}
		
		// The first row and, when present, the search bar are dropped. Without search, row 1 shows
		// item 0 and row 2 shows items 1 and 2. Row 3 must show item 3, not item 2, because the
		// pair cell used an extra article, which is why cell3 reads aRealPosition+1.
		int aRealPosition = mSearchFragment.mSearchEnabled ? position - 2 : position - 1;

		if (convertView instanceof ArticleListGridUneCell1) {
			((ArticleListGridUneCell1) convertView).refresh(mSearchFragment.getmItemsList().get(aRealPosition), mDefaultIcon);

		} else if (convertView instanceof ArticleListGridUneCell2) {
			((ArticleListGridUneCell2) convertView).refresh((GBArticle) mSearchFragment.getmItemsList().get(aRealPosition), mSearchFragment.getmItemsList().size() > aRealPosition+1 ? (GBArticle) mSearchFragment.getmItemsList().get(aRealPosition+1) : null, mDefaultIcon);
		} else if (convertView instanceof ArticleListGridUneCell3) {
			((ArticleListGridUneCell3) convertView).refresh(mSearchFragment.getmItemsList().get(aRealPosition+1), mDefaultIcon);
		}
		return convertView;
	}

	
	/**
	 * Uses the ordinary title font and the left margin, then adds the shared padding.
	 */
	private View initCell3() {
		ArticleListGridUneCell3 aCell = new ArticleListGridUneCell3(mContext);
		aCell.initUI(mContext,
				 mShowInfos,
				 mShowSummary,
				 mShowThumb,
				 mTitleTypeface,
				 mTitleSize,
				 mTitleColor,
				 mSubtitleTypeface,
				 mSubtitleSize,
				 mSubtitleColor,
				 mCellBackgroundColor,
				 mCesureOffset,
				 mBorderColor,
				 mDividerType,
				 mDividerColor,
				 mSectionIndex,
				 mMarginLeft,
				 mIsRtl);
        
		aCell.addCommonPadding();
		return aCell;
		
	}
	
	/**
	 * Adds no shared padding. The fragment is cast to VideosListGridUneAdapter.GridUneListener, so
	 * it must implement that interface or a ClassCastException is thrown.
	 */
	private View initCell2() {
		ArticleListGridUneCell2 aCell = new ArticleListGridUneCell2(mContext);
		aCell.initUI(mContext,
				 mShowInfos,
				 mShowSummary,
				 mShowThumb,
				 mCesureOffset,
				 mUneTitleTypeface,
				 mUneTitleSize,
				 mUneTitleColor,
				 mSubtitleTypeface,
				 mSubtitleSize,
				 mSubtitleColor,
				 mCellBackgroundColor,
				 mBorderColor,
				 mDividerType,
				 mDividerColor,
				 mMarginLeft,
				 (VideosListGridUneAdapter.GridUneListener) mSearchFragment,
				 mSectionIndex,
				 mIsRtl);
        
		return aCell;
	}
	
	/**
	 * Uses the Une title font and, unlike the other two builders, is given no left margin.
	 */
	private View initCell1() {
		ArticleListGridUneCell1 cellView = new ArticleListGridUneCell1(mContext);
		cellView.initUI( mContext,mShowInfos,
				mShowSummary,
				mShowThumb,
				mCesureOffset,
				mUneTitleTypeface,
				mUneTitleSize,
				mUneTitleColor,
				mSubtitleTypeface,
				mSubtitleSize,
				mSubtitleColor,
				mCellBackgroundColor,
				mBorderColor,
				mDividerType,
				mDividerColor,
				mSectionIndex,
				mIsRtl);
		cellView.addCommonPadding();
		return cellView;
	}
}
