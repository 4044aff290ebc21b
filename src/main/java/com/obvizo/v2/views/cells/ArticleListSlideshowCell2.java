/*
 * Shows one article as a list row with a title, a subtitle and a thumbnail on the left or right.
 * The constructors inflate the row into cell_content. initUI must then run once to look up the
 * views and store the display flags, and refresh can be called again and again afterwards to bind
 * each article. refresh reads the fields that initUI sets, so it cannot run first.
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
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;

/**
 * ArticleListSlideshowCell2
 * 
 * Screen | List | Layout 4 - Slideshow - Cell 2
 * 
 */
public class ArticleListSlideshowCell2 extends CommonCell {

	private static final String TAG = ArticleListSlideshowCell2.class.getSimpleName();

	private static final int ID = R.layout.article_list_4_slideshow_cell_2;

	private TextView mTitle;
	public ImageView mIcon;
	private TextView mSubtitle;
	private boolean mShowSummary;
	private boolean mShowInfos;
	private int mCesureOffset;
    private int mSectionIndex;
    int j=0;

	/**
	 * The row layout goes under the cell_content view looked up after the super constructor
	 * returns, so that container must already be in the cell's hierarchy; the other two
	 * constructors repeat this.
	 */
	public ArticleListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	public ArticleListSlideshowCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	public ArticleListSlideshowCell2(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	/**
	 * Init UI
	 * 
	 * @param c
	 */
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize,
			int subtitleColor, int colorBackground, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cesureOffset, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, int sectionIndex) {
		super.initUI(c, borderColor, separatorType, separatorColor, sectionIndex, colorBackground);
		
		addCommonPadding();

		mTitle = (TextView) findViewById(R.id.article_title);
		mSubtitle = (TextView) findViewById(R.id.article_infos);

		// Both texts are right-aligned only when the section's settings say so; otherwise the
		// gravity from the layout is kept.
		if (Settings.getGbsettingsSectionsIsrtl(sectionIndex)) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		// Any position other than LEFT takes the right-hand icon. Only the chosen icon is made
		// visible; the other keeps the visibility the layout gives it.
		mIcon = thumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);
		mIcon.setVisibility(View.VISIBLE);

		mShowInfos = showInfos;
		mShowSummary = showSummary;
		mCesureOffset = cesureOffset;
		mSectionIndex = sectionIndex;

		// The size is written back only when the thumbnail is shown. A format other than SQUARE or
		// WIDE leaves the layout's own size.
		ViewGroup.LayoutParams params = mIcon.getLayoutParams();
		if (!showThumb)
			mIcon.setVisibility(View.GONE);
		else {
			switch (thumbFormat) {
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

		// Title
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		// The one-argument setTextSize reads the value as scaled sp, so 16 means 16sp, not 16
		// pixels.
		mTitle.setTextSize(titleSize);

		// Subtitle
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeface);
		mSubtitle.setTextSize(subtitleSize);

	}

	/**
	 * Refresh the data
	 * 
	 * @param item
	 */
	public void refresh(GBItem item, Bitmap mDefaultThumbnail) {

		// Only GBArticle items may be passed; any other GBItem throws ClassCastException on this
		// cast.
		GBArticle article = (GBArticle) item;

		mTitle.setText(article.getTitle());

		// Infos take priority over the summary: with both flags true only formatSubtitle is shown,
		// and with neither the subtitle is GONE and takes no space.
		if (mShowInfos) {
			mSubtitle.setText(article.formatSubtitle(mSectionIndex));
			mSubtitle.setVisibility(View.VISIBLE);
		} else if (mShowSummary) {
			mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
			mSubtitle.setVisibility(View.VISIBLE);
		} else {
			mSubtitle.setVisibility(View.GONE);
		}

		// The image goes into the icon initUI picked, with mDefaultThumbnail passed along, even
		// when that icon is hidden.
		DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, mDefaultThumbnail);

	}

}
