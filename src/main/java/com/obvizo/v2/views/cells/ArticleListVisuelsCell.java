/*
 * Shows one article as a large image with its title and a recolored arrow, inside the spaced frame
 * from CommonSpacedCell. The constructors inflate the layout into cell_content. initUI looks up
 * the views and applies section margins, colors and RTL alignment. refresh then binds each article
 * and sets the gap above the cell.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.AspectRatioImageView;

/**
 * ArticleListVisuelsCell
 * 
 * Screen | List | Layout 6 - Visuels - Cell
 * 
 */
public class ArticleListVisuelsCell extends CommonSpacedCell {

	private static final String TAG = ArticleListVisuelsCell.class.getSimpleName();

	private static final int ID = R.layout.article_list_6_visuels_cell;

	private TextView mTitle;
	public AspectRatioImageView mIcon;

	public ArticleListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	public ArticleListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, vg, true);
	}

	public ArticleListVisuelsCell(Context context) {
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
	public void initUI(Context c, Typeface titleTypeface, int titleSize, int titleColor, int colorBackground, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor,
			int sectionIndex, boolean isRTL) {
		// The six-argument base initUI also sets the section's left and right margins and the root
		// background color.
		super.initUI(c, borderColor, separatorType, separatorColor, sectionIndex, colorBackground);

		mTitle = (TextView) findViewById(R.id.article_title);
		mIcon = (AspectRatioImageView) findViewById(R.id.article_icon);
		mIcon.setIs169(true);
		ImageView arrow = (ImageView) findViewById(R.id.arrow);

		// Title
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		// The same colorBackground is used for the title background and, below, to recolor the
		// arrow bitmap.
		mTitle.setBackgroundColor(colorBackground);

		if (isRTL) {
			mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}

		// Set arrow color
		Bitmap mArrowSrc = DataManager.instance().getBitmapFromResources(R.drawable.arrow_visuels);
		// The arrow shows the resource bitmap recolored with colorBackground, replacing whatever
		// the layout set on the view.
		arrow.setImageBitmap(UiUtils.createColoredBitmap(mArrowSrc, colorBackground));

	}

	/**
	 * Refresh the data
	 * 
	 * @param pArticle
	 */
	public void refresh(GBItem pArticle, Bitmap mDefaultThumbnail, boolean addSpaceOnTop, int spaceHeight) {

		// Only GBArticle items may be passed; any other type fails this cast.
		GBArticle article = (GBArticle) pArticle;
		mTitle.setText(article.getTitle());
		
		GBLog.d(TAG, article.getLargeThumbnail());
		
		// The large thumbnail is used here, not the one the row cells load.
		DataManager.instance().loadItemImage(article.getLargeThumbnail(), mIcon, mDefaultThumbnail);

        // The gap is set on every refresh, so a reused cell never keeps an old one. For example,
        // true with spaceHeight 12 gives 12 px of top padding, and false gives 0.
        setDividerSpace(addSpaceOnTop ? spaceHeight:0);
	}

}
