/*
 * Lays out two video cards side by side in one row. In initUI the outer cell builds a horizontal
 * LinearLayout holding a left InnerCell, a fixed-width spacer and a right InnerCell, and adds it
 * to its cell_content container. The inner cells carry all styling, click handling and thumbnails,
 * while the outer cell gets zero border, a plain separator and a transparent background. refresh
 * and showBorders forward to both inner cells, so they need initUI to have run first; until then
 * leftCell is null.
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
import com.obvizo.v2.data.SettingsConstants.VideoItem;
import com.obvizo.v2.models.GBVideo;

public class VideoListGridUneCell2 extends CommonSpacedCell
{
	private InnerCell leftCell, rightCell;
	private int mSectionIndex;

	/**
	 * No layout is inflated here; all content is built in initUI.
	 */
	public VideoListGridUneCell2(Context context)
	{
		super(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoListGridUneCell2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public VideoListGridUneCell2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor, SeparatorType divider, int separatorColor,
			int spacingBetween, VideoItem videoItem, int margin, GridUneListener listener, int sectionIndex, boolean isRtl)
	{
		// Zero border colour, PLAIN separator and zero background for the outer cell, so only the
		// inner cells draw borders and fill.
		super.initUI(c, 0, SeparatorType.PLAIN, 0, sectionIndex, 0);
		
		mSectionIndex = sectionIndex;
				
		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		leftCell = new InnerCell(c);
		// The left card reports position 1 to the listener and the right card reports 2.
		leftCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, divider, separatorColor, videoItem, margin, listener, 1, isRtl);
		
		// Both cards take weight 1, so the space remaining after the spacer is shared between
		// them.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
		leftCell.setLayoutParams(llp);
		// Padding is added here, after initUI, because InnerCell.initUI does not add it itself.
		leftCell.addCommonPadding();
		
		ll.addView(leftCell);
		
		// Spacer view
		View spacer = new View(c);
		// The spacer is spacingBetween pixels wide; the same value goes to setDividerSpace below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(spacingBetween, LayoutParams.MATCH_PARENT);
		spacer.setLayoutParams(lp);
		ll.addView(spacer);
		
		rightCell = new InnerCell(c);
		rightCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, divider, separatorColor, videoItem, margin, listener, 2, isRtl);
		
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
		rightCell.setLayoutParams(rlp);
		rightCell.addCommonPadding();
		
		ll.addView(rightCell);
		
		// The row goes into the view with id cell_content, which must be a RelativeLayout for this
		// cast to succeed.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.cell_content);
		rl.addView(ll);
		
		setDividerSpace(spacingBetween);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Applies the same four flags to both cards rather than to the outer cell, replacing the
	 * all-sides borders each InnerCell set for itself in initUI.
	 */
	@Override
	public void showBorders(boolean left, boolean top, boolean right, boolean bottom)
	{
		leftCell.showBorders(left, top, right, bottom);
		rightCell.showBorders(left, top, right, bottom);
	}
	
	/**
	 * video1 is required. When video2 is null, the right card is not refreshed and keeps whatever
	 * it showed before.
	 */
	public void refresh(GBVideo video1, GBVideo video2, Bitmap defaultIcon)
	{
		leftCell.refresh(video1, defaultIcon, mSectionIndex);
		if(video2 != null) rightCell.refresh(video2, defaultIcon, mSectionIndex);
	}

	/**
	 * One card of the pair. It uses the four-argument base initUI with no section index or
	 * background, then sets its own background colour and click handling.
	 */
	public static class InnerCell extends CommonCell
	{
		private static final int ID = R.layout.video_cell_gridune_2;
		
		private TextView mTitle;
		private TextView mSubtitle;
		public ImageView mIcon;
		private View rlIcon;
		
		private TextView mDuration;

		public InnerCell(Context context)
		{
			super(context);
			LayoutInflater.from(context).inflate(ID, mContent, true);
		}
		
		public InnerCell(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			LayoutInflater.from(context).inflate(ID, mContent, true);
		}
		
		public InnerCell(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			LayoutInflater.from(context).inflate(ID, mContent, true);
		}
		
		public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleTypeface, int titleSize, int titleColor,
				Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor, SeparatorType divider, int separatorColor,
				VideoItem videoItem, int margin, final GridUneListener listener, final int realPosition, boolean isRtl)
		{
			super.initUI(c, borderColor, divider, separatorColor);
			// All four borders are on by default; the outer showBorders can later change them.
			showBorders(true, true, true, true);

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
			
			// Clicks report realPosition, the constant 1 or 2 given by the outer cell, to the
			// listener. A null listener fails only when a card is clicked.
			setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onClickItem(realPosition);
				}
			});
			
			setBackgroundColor(backgroundColor);

			if (showThumb)
			{
				rlIcon = findViewById(R.id.rl_icon);
				Resources res = GBApplication.getAppResources();
				int width = res.getDisplayMetrics().widthPixels;
				int cp = res.getDimensionPixelSize(R.dimen.common_padding);
				// Takes padding plus margin off the screen width three times, then halves what
				// remains after one more padding. With 1080 px, 16 px padding and 8 px margin:
				// 1080 - 72 = 1008, then (1008 - 16) / 2 = 496 px wide, and the height is 496 ×
				// 0.5625 = 279.
				width -= (cp + margin) * 3; /*Main padding and spacing in between*/
				width = (width - cp) / 2;
				// 16:9 ratio
				float height = width * 0.5625f;
				rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, (int)height));
				rlIcon.setVisibility(View.VISIBLE);
				
				mIcon = (ImageView) findViewById(R.id.article_icon);
				
				// Reveals the camera icon for CAMERA, the duration label for DURATION, and the
				// play icon for any other value.
				switch (videoItem)
				{
					case CAMERA:
						findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
						break;
					case DURATION:
						mDuration = (TextView) findViewById(R.id.duration);
						mDuration.setVisibility(View.VISIBLE);
						break;
					default:
						findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
				}
			}
		}
		
		public void refresh(GBVideo video, Bitmap defaultIcon, int sectionIndex)
		{
			mTitle.setText(video.getTitle());
			if (mSubtitle != null)
			{
				mSubtitle.setText(video.formatSubtitle(sectionIndex));
			}
			// mIcon and mDuration are only assigned when showThumb was true, so both checks skip
			// the thumbnail parts otherwise.
			if (mIcon != null)
			{
				DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);

				if (mDuration != null)
				{
					mDuration.setText(video.getDuration());
				}
			}
		}
	}
}
