/*
 * A list cell like the classic cell, but its thumbnail size depends on whether the article is a
 * featured ("une") entry. Constructors inflate the layout into the cell_content container provided
 * by CommonCell. initUI stores the une flag and the thumbnail format, then sizes the icon through
 * getDimensions, which reads both values. The icon is hidden when there is no thumbnail. refresh
 * sets the title and a subtitle that shows infos, then a summary, then nothing, and starts the
 * thumbnail load. getIconWidth and getIconHeight report the icon's laid-out size.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;

public class ArticleListClassicUneCell extends CommonCell
	 {
	private static final int ID = R.layout.article_list_2_classicune_cell;
	private TextView mTitle;
	private TextView mSubtitle;
	private ImageView mIcon;
	private boolean mShowSummary;
	private boolean mShowInfos;
	private int mCesureOffset;
	private int mSectionIndex;
	boolean		mIsUne;
	SettingsConstants.ThumbFormat mThumbFormat;
	public ArticleListClassicUneCell(Context context) {
		super(context);
		// cell_content is the container from the base cell; the article layout is attached inside
		// it.
		ViewGroup vg = ((ViewGroup)findViewById(R.id.cell_content));
		LayoutInflater.from(context).inflate(ID, vg, true);
	}
	
	public ArticleListClassicUneCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = ((ViewGroup)findViewById(R.id.cell_content));
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public ArticleListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = ((ViewGroup)findViewById(R.id.cell_content));
		LayoutInflater.from(context).inflate(ID, vg, true);
	}
	public void initUI(Context c, boolean infos, boolean summary, boolean hasThumb, Typeface titleTypeFace, int titleSize, int titleColor, Typeface subtitleTypeFace, int subtitleSize, int subtitleColor, int backgroundColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cesureOffset, int cellBorderColor, SettingsConstants.SeparatorType separatorType, int separatorTypeColor, boolean isUne, int decorationIndex, boolean isRTL){
		super.initUI(c, cellBorderColor, separatorType, separatorTypeColor, decorationIndex, backgroundColor);
		addCommonPadding();
		mSectionIndex = decorationIndex;
		mTitle = (TextView) findViewById(R.id.article_title);
		mSubtitle = (TextView) findViewById(R.id.article_infos);
		// Only the icon on the chosen side is bound; the other one is left as the layout defines
		// it.
		if(thumbPosition == SettingsConstants.ThumbPosition.LEFT)
			mIcon = (ImageView) findViewById(R.id.article_icon_left);
		else
			mIcon = (ImageView) findViewById(R.id.article_icon_right);
		// The icon is made visible first and hidden again below when there is no thumbnail.
		mIcon.setVisibility(View.VISIBLE);
		mShowInfos = infos;
		mShowSummary = summary;
		mCesureOffset = cesureOffset;
		mIsUne = isUne;
		// mIsUne and mThumbFormat must be set before getDimensions runs a few lines below, because
		// it reads them.
		mThumbFormat = thumbFormat;
		
		ViewGroup.LayoutParams params = mIcon.getLayoutParams();
		if(hasThumb) {
			Point dimens = getDimensions();
			params.width = dimens.x;
			params.height = dimens.y;
			mIcon.setLayoutParams(params);
			mIcon.setLayoutParams(params);
		}else
			mIcon.setVisibility(View.GONE);
		
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeFace);
		mTitle.setTextSize(titleSize);
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeFace);
		mSubtitle.setTextSize(subtitleSize);	
		
		if(isRTL) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
	}
	public Point getDimensions(){
		// Stays 0 when the format is neither SQUARE nor WIDE, so the icon would be sized 0x0.
		int w = 0, h = 0;
		// Featured rows use the une_classic_une dimension pair; other rows use the une_classic
		// pair.
		if(mIsUne) {
			switch(mThumbFormat) {
			case SQUARE:
				w = getResources().getDimensionPixelSize(R.dimen.article_une_classic_une_icon_square_w);
				h = getResources().getDimensionPixelSize(R.dimen.article_une_classic_une_icon_square_h);
				break;
			case WIDE:
				w = getResources().getDimensionPixelSize(R.dimen.article_une_classic_une_icon_rectangle_w);
				h = getResources().getDimensionPixelSize(R.dimen.article_une_classic_une_icon_rectangle_h);
				break;
			}
		}
		else {
			switch(mThumbFormat) {
			case SQUARE:
				w = getResources().getDimensionPixelSize(R.dimen.article_une_classic_icon_square_w);
				h = getResources().getDimensionPixelSize(R.dimen.article_une_classic_icon_square_h);
				break;
			case WIDE:
				w = getResources().getDimensionPixelSize(R.dimen.article_une_classic_icon_rectangle_w);
				h = getResources().getDimensionPixelSize(R.dimen.article_une_classic_icon_rectangle_h);
				break;
			}
		}
		return new Point(w, h);
	}

	public void refresh(GBItem item, Bitmap defaultIcon) {
		// The item must be a GBArticle, or the cast throws ClassCastException.
		GBArticle article = (GBArticle)item;
		
		mTitle.setText(article.getTitle());
		if(mShowInfos) {
			mSubtitle.setText(article.formatSubtitle(mSectionIndex));
			mSubtitle.setVisibility(View.VISIBLE);
		}else if(mShowSummary) {
			mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
			mSubtitle.setVisibility(View.VISIBLE);
		}
		else
			mSubtitle.setVisibility(View.GONE);


		GBLog.d(null,  "!!! thumbnail = " + article.getThumbnail() + " & icon = " + mIcon);
		// DataManager loads the thumbnail into mIcon, using defaultIcon as the fallback image.
		DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
	}

	/**
	 * Returns 0 until the icon has been laid out.
	 */
	public int getIconWidth(){
		return mIcon.getWidth();
	}
	public int getIconHeight(){
		return mIcon.getHeight();
	}
}
