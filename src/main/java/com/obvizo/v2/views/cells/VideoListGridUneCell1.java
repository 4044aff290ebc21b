/*
 * Renders a single video card whose thumbnail spans the screen width minus padding and margin, at
 * a 16:9 aspect. The constructors inflate the card layout into the base cell's content view.
 * initUI styles the title and subtitle and, when thumbnails are on, sizes and reveals the
 * thumbnail container and one overlay. refresh binds a GBItem and loads its large thumbnail.
 * initUI must come first because refresh uses mTitle unchecked.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.VideoItem;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.GBLog;

public class VideoListGridUneCell1 extends CommonSpacedCell
{
	private static final int ID = R.layout.video_cell_gridune_1;
	
	private TextView mTitle;
	private TextView mSubtitle;
	public ImageView mIcon;
	private View rlIcon;
	
	private TextView mDuration;
	
	private int mSectionIndex;

	public VideoListGridUneCell1(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public VideoListGridUneCell1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor, SeparatorType divider, int separatorColor,
			VideoItem videoItem, int margin, int sectionIndex, boolean isRtl)
	{
		super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
		
		addCommonPadding();
		
		mSectionIndex = sectionIndex;

		mTitle = (TextView) findViewById(R.id.article_title);
		// The subtitle view is looked up and styled regardless of showInfos.
		mSubtitle = (TextView) findViewById(R.id.article_subtitle);
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeface);
		mSubtitle.setTextSize(subtitleSize);
		
		if(isRtl)
		{
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		if (showThumb)
		{
			rlIcon = findViewById(R.id.rl_icon);
			Resources res = GBApplication.getAppResources();
			int width = res.getDisplayMetrics().widthPixels;
			int cp = res.getDimensionPixelSize(R.dimen.common_padding);
			// Removes common padding plus margin from both sides. With a 1080 px screen, 16 px
			// padding and 8 px margin, the width is 1080 - 48 = 1032 px and the height is 1032 ×
			// 0.5625 = 580.5, truncated to 580 by the cast.
			width -= (cp + margin) * 2; /*Main padding*/
			// 16:9 ratio
			float height = width * 0.5625f;
			// The new params carry only width and height, so any layout rules the XML set on this
			// container are dropped.
			rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, (int)height));
			rlIcon.setVisibility(View.VISIBLE);
			
			mIcon = (ImageView) findViewById(R.id.article_icon);
			
			// Reveals the camera icon for CAMERA, the duration label for DURATION, and the play
			// icon for any other value.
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
	
	public void refresh(GBItem item, Bitmap defaultIcon)
	{
		// Throws ClassCastException if the item is not a GBVideo.
		GBVideo video = (GBVideo)item; 
		
		mTitle.setText(video.getTitle());
		if (mSubtitle != null)
		{
			mSubtitle.setText(video.formatSubtitle(mSectionIndex));
		}
		// rlIcon is only set when showThumb was true, and mIcon is assigned in the same branch, so
		// this check gates all thumbnail work.
		if (rlIcon != null)
		{
			// getWidth and getHeight report the last laid-out size and are 0 before the first
			// layout pass.
			GBLog.d(null, "rlIcon = " + rlIcon.getWidth() + "/" + rlIcon.getHeight());
			// Loads the large thumbnail, unlike the classic cells, into the full-width container.
			DataManager.instance().loadItemImage(video.getLargeThumbnail(), mIcon, defaultIcon);

			if (mDuration != null)
			{
				mDuration.setText(video.getDuration());
			}
		}
	}
}
