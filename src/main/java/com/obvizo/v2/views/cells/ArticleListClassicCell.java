/*
 * A list cell that shows an article's title, a subtitle line and a thumbnail. Each constructor
 * inflates the cell layout into mContent, which comes from CommonCell. initUI runs once: it binds
 * the child views, applies fonts, colours and alignment, and sizes the thumbnail for its format.
 * refresh then fills the cell for each article. The subtitle shows formatted infos, or a summary
 * cut at mCesureOffset, or nothing, in that order of priority.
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

public class ArticleListClassicCell extends CommonCell  {
	private static final String TAG = ArticleListClassicCell.class.getSimpleName();
	private static final int ID = R.layout.article_list_1_classic_cell;
	protected TextView mTitle;
	protected TextView mSubtitle;
	public ImageView mIcon;
	/**
	 * The decoration index given to initUI; it is passed to formatSubtitle.
	 */
	private int mSectionIndex;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	/**
	 * Passed to getSummaryWithCesure to decide where the summary is cut.
	 */
	protected int mCesureOffset;

	public ArticleListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public ArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public ArticleListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public void initUI(Context c, boolean infos, boolean summary, boolean hasThumb, Typeface titleTypeFace, int titleSize, int titleColor, Typeface subtitleTypeFace, int subtitleSize, int subtitleColor, int backgroundColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cesureOffset, int cellBorderColor, SettingsConstants.SeparatorType separatorType, int separatorTypeColor, int decorationIndex, boolean isRTL){
		// Applies the border, separator and background from CommonCell before the cell's own
		// children are looked up.
		super.initUI(c, cellBorderColor, separatorType, separatorTypeColor, decorationIndex, backgroundColor);
		addCommonPadding();

		mSectionIndex = decorationIndex;
		mTitle = (TextView) findViewById(R.id.article_title);
		mSubtitle = (TextView) findViewById(R.id.article_infos);	
		if(isRTL) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		// The layout holds one icon view on each side. Only the one chosen here is bound and
		// configured.
		if(thumbPosition == SettingsConstants.ThumbPosition.LEFT)
			mIcon = (ImageView) findViewById(R.id.article_icon_left);
		else
			mIcon = (ImageView) findViewById(R.id.article_icon_right);
		mShowInfos = infos;
		mShowSummary = summary;
		mCesureOffset = cesureOffset;
		
		ViewGroup.LayoutParams params = mIcon.getLayoutParams();	
		// Without a thumbnail, the icon's visibility and size stay as the layout defines them.
		if(hasThumb) {
			mIcon.setVisibility(View.VISIBLE);
			// SQUARE and WIDE each use their own width/height dimension pair; any other format
			// keeps the layout's size.
			switch(thumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h);
				break;
			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_h);
				break;
			default:
				break;

			}	
			mIcon.setLayoutParams(params);
		}
		
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeFace);
		// TextView.setTextSize(float) reads the value in scaled pixels (sp).
		mTitle.setTextSize(titleSize);
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeFace);
		mSubtitle.setTextSize(subtitleSize);	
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
		
		// DataManager loads the article's thumbnail into mIcon, using defaultIcon as the fallback
		// image.
		DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
	}
}
