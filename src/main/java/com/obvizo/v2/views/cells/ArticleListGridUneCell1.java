/*
 * A spaced grid cell for featured articles: a title, an optional subtitle and a large thumbnail.
 * Constructors inflate the layout into the cell_content container from CommonSpacedCell. initUI
 * binds the views, stores the subtitle options, applies styling and alignment, and shows or hides
 * the single icon. Unlike the classic cells, it sets no padding and no icon size in code, so the
 * layout alone fixes the thumbnail size. refresh fills the text and loads the article's large
 * thumbnail.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ArticleListGridUneCell1 extends CommonSpacedCell
		{
	private static final int ID = R.layout.article_list_5_gridune_cell_1;
	private TextView mTitle;
	private TextView mSubtitle;
	public ImageView mIcon;
	private boolean mShowSummary;
	private boolean mShowInfos;
	private int mCesureOffset;
	/**
	 * The index from initUI; it is passed to formatSubtitle.
	 */
	private int mSectionIndex;
	
	public ArticleListGridUneCell1(Context context) {
		super(context);
		ViewGroup vg = ((ViewGroup)findViewById(R.id.cell_content));
		LayoutInflater.from(context).inflate(ID, vg, true);
	}
	
	public ArticleListGridUneCell1(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = ((ViewGroup)findViewById(R.id.cell_content));
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public ArticleListGridUneCell1(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = ((ViewGroup)findViewById(R.id.cell_content));
		LayoutInflater.from(context).inflate(ID, vg, true);
	}
	
	public void initUI(Context c, boolean infos, boolean summary, boolean hasThumb, int cesureOffset, Typeface titleTypeFace, int titleSize, int titleColor, Typeface subtitleTypeFace, int subtitleSize, int subtitleColor, int backgroundColor, int cellBorderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, int sectionIndex, boolean isRTL){
		// CommonSpacedCell receives the border, separator, section index and background before the
		// child views are bound.
		super.initUI(c, cellBorderColor, separatorType, separatorColor, sectionIndex, backgroundColor);
		mSectionIndex = sectionIndex;
		mTitle = (TextView) findViewById(R.id.article_title);
		mSubtitle = (TextView) findViewById(R.id.article_subtitle);
		mIcon = (ImageView) findViewById(R.id.article_icon);
		mShowInfos = infos;
		mShowSummary = summary;
		mCesureOffset = cesureOffset;
		
		if(isRTL) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeFace);
		mTitle.setTextSize(titleSize);
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeFace);
		mSubtitle.setTextSize(subtitleSize);	
		
		// Hiding the icon with GONE lets the text take its space. refresh still starts the image
		// load for a hidden icon.
		mIcon.setVisibility(hasThumb ? View.VISIBLE : View.GONE);
	}

	public void refresh(GBItem item, Bitmap defaultIcon) {
		GBArticle article = (GBArticle)item;
		
		mTitle.setText(article.getTitle());
		// Infos take priority over the summary. When neither option is set, the subtitle is
		// removed from the layout.
		if(mShowInfos)
		{
			mSubtitle.setText(article.formatSubtitle(mSectionIndex));
			mSubtitle.setVisibility(View.VISIBLE);
		}
		else if(mShowSummary)
		{
			mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
			mSubtitle.setVisibility(View.VISIBLE);
		}
		else
			mSubtitle.setVisibility(View.GONE);

		// Loads getLargeThumbnail, where the classic cells load getThumbnail; defaultIcon is the
		// fallback image.
		DataManager.instance().loadItemImage(article.getLargeThumbnail(), mIcon, defaultIcon);
	}

}
