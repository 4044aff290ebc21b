/*
 * Builds a list row holding two article halves side by side and fills them from two articles.
 * initUI must run first: it creates both InnerCells, each styling its own title, subtitle and
 * optional 16:9 thumbnail, and places them with a fixed-width spacer in a horizontal LinearLayout
 * added to cell_content. refresh then pushes one article to each half, and showBorders forwards
 * the border flags to both. A tap on a half calls the shared GridUneListener with that half's
 * mPosition, read when the tap happens, so a subclass can reassign positions between refreshes.
 */
package com.obvizo.v2.views.cells;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListGridUneAdapter.GridUneListener;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.models.GBArticle;

/**
 * Article version of VideoListGridUneCell2: a row of two InnerCells side by side with a spacer of
 * R.dimen.article_gridune_cell_spacing between them. In the GridUne list the halves hold items 1
 * and 2 and report those positions; ArticleListGridCell2 sets other positions per row.
 */
public class ArticleListGridUneCell2 extends CommonSpacedCell
{
	/**
	 * Null until initUI runs; refresh and showBorders dereference them, so both need initUI to
	 * have been called first.
	 */
	protected InnerCell leftCell, rightCell;
	protected int mSectionIndex;

	public ArticleListGridUneCell2(Context context)
	{
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ArticleListGridUneCell2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ArticleListGridUneCell2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor, SeparatorType divider, int separatorColor,
			int marginLeft, GridUneListener listener, int sectionIndex, boolean isRtl)
	{
		// The outer cell is transparent: the styling goes to the inner cells.
		super.initUI(c, 0, SeparatorType.PLAIN, 0, sectionIndex, 0);

		mSectionIndex = sectionIndex;
		// One dimension serves both as the spacer width between the halves and as the value given
		// to setDividerSpace.
		int spacingBetween = c.getResources().getDimensionPixelSize(R.dimen.article_gridune_cell_spacing);

		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		leftCell = new InnerCell(c);
		leftCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, divider, separatorColor, marginLeft, listener, 1, sectionIndex, isRtl);
		// WRAP_CONTENT width with weight 1 on both halves makes the LinearLayout share the width
		// left after the spacer equally between them.
		leftCell.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		leftCell.addCommonPadding();
		ll.addView(leftCell);

		View spacer = new View(c);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(spacingBetween, LayoutParams.MATCH_PARENT));
		ll.addView(spacer);

		rightCell = new InnerCell(c);
		rightCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, divider, separatorColor, marginLeft, listener, 2, sectionIndex, isRtl);
		rightCell.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		rightCell.addCommonPadding();
		ll.addView(rightCell);

		// The row goes inside cell_content, the content area of the inherited cell layout.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.cell_content);
		rl.addView(ll);

		setDividerSpace(spacingBetween);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Applies the same flags to both halves rather than to the outer cell: super is not called, so
	 * each half draws its own borders and the spacer between them stays unbordered.
	 */
	@Override
	public void showBorders(boolean left, boolean top, boolean right, boolean bottom)
	{
		leftCell.showBorders(left, top, right, bottom);
		rightCell.showBorders(left, top, right, bottom);
	}

	/**
	 * article1 must not be null; a null article2 leaves the right half empty (invisible).
	 */
	public void refresh(GBArticle article1, GBArticle article2, Bitmap defaultIcon)
	{
		leftCell.refresh(article1, defaultIcon);
		if (article2 != null) {
			rightCell.refresh(article2, defaultIcon);
			rightCell.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the right half's weighted space, so a lone left
			// article stays half width instead of stretching across the row.
			rightCell.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One half of the row (layout shared with VideoListGridUneCell2.InnerCell, without the video
	 * overlays). A tap reports its position to the listener.
	 */
	public static class InnerCell extends CommonCell
	{
		private static final int ID = R.layout.video_cell_gridune_2;

		private TextView mTitle;
		private TextView mSubtitle;
		public ImageView mIcon;
		private boolean mShowInfos;
		private boolean mShowSummary;
		private int mCesureOffset;
		private int mSectionIndex;
		/**
		 * Package-private so ArticleListGridCell2 in this package can overwrite it; the click
		 * listener reads it at tap time, so a new value takes effect without rebuilding the
		 * listener.
		 */
		int mPosition;

		public InnerCell(Context context)
		{
			super(context);
			LayoutInflater.from(context).inflate(ID, mContent, true);
		}

		public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleTypeface, int titleSize, int titleColor,
				Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor, SeparatorType divider, int separatorColor,
				int margin, final GridUneListener listener, int position, int sectionIndex, boolean isRtl)
		{
			super.initUI(c, borderColor, divider, separatorColor);
			showBorders(true, true, true, true);
			// 1 for the left half and 2 for the right, as passed by the outer initUI, until
			// ArticleListGridCell2 replaces them.
			mPosition = position;
			mSectionIndex = sectionIndex;
			mShowInfos = showInfos;
			mShowSummary = showSummary;
			mCesureOffset = cesureOffset;

			mTitle = (TextView) findViewById(R.id.article_title);
			mSubtitle = (TextView) findViewById(R.id.article_subtitle);
			mTitle.setTextColor(titleColor);
			mTitle.setTypeface(titleTypeface);
			mTitle.setTextSize(titleSize);
			mSubtitle.setTextColor(subtitleColor);
			mSubtitle.setTypeface(subtitleTypeface);
			mSubtitle.setTextSize(subtitleSize);
			if (isRtl)
			{
				mTitle.setGravity(Gravity.RIGHT);
				mSubtitle.setGravity(Gravity.RIGHT);
			}

			setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// listener is dereferenced without a check, so initUI must receive a non-null
					// listener for taps to work.
					listener.onClickItem(mPosition);
				}
			});

			setBackgroundColor(backgroundColor);

			if (showThumb)
			{
				View rlIcon = findViewById(R.id.rl_icon);
				Resources res = GBApplication.getAppResources();
				int cp = res.getDimensionPixelSize(R.dimen.common_padding);
				// Screen width less the outer paddings and margins and the gap, split in two, at
				// 16:9 (same computation as VideoListGridUneCell2).
				int width = res.getDisplayMetrics().widthPixels - (cp + margin) * 3;
				// E.g. a 1080 px screen with common_padding 16 and margin 0: 1080 - 48 = 1032,
				// then (1032 - 16) / 2 = 508 px wide and (int)(508 * 0.5625) = 285 px high.
				width = (width - cp) / 2;
				rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width * 0.5625f)));
				rlIcon.setVisibility(View.VISIBLE);
				// Only set when thumbnails are shown; otherwise it stays null and refresh skips
				// the image load.
				mIcon = (ImageView) findViewById(R.id.article_icon);
			}
		}

		public void refresh(GBArticle article, Bitmap defaultIcon)
		{
			// Assumes initUI has run, since mTitle and mSubtitle are null before it.
			mTitle.setText(article.getTitle());
			// Infos first, then the summary cut at the cesure offset, otherwise no subtitle.
			if (mShowInfos) {
				mSubtitle.setText(article.formatSubtitle(mSectionIndex));
				mSubtitle.setVisibility(View.VISIBLE);
			} else if (mShowSummary) {
				mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
				mSubtitle.setVisibility(View.VISIBLE);
			} else {
				mSubtitle.setVisibility(View.GONE);
			}
			if (mIcon != null)
			{
				DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
			}
		}
	}
}
