/*
 * Renders one video row in a list. The constructors inflate the row layout into the base cell's
 * content container. initUI styles the title, the optional info line and the optional thumbnail
 * once, and refresh binds a GBItem to those views and can run many times. initUI must run before
 * refresh, because mTitle is only assigned there and refresh uses it without a check. mSubtitle,
 * mIcon and mDuration stay null when their options are off, and refresh uses those nulls to skip
 * the matching views.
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
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;

public class VideoListClassicCell extends CommonCell
{
	private static final int ID = R.layout.video_list_cell;
	
	private static final String TAG = VideoListClassicCell.class.getSimpleName();
	
	protected TextView mTitle;
	protected TextView mSubtitle;
	protected boolean mShowSummary;
	public ImageView mIcon;
	
	/**
	 * Only looked up when the thumbnail is shown with the DURATION item, so it is null in every
	 * other configuration.
	 */
	private TextView mDuration;
	
	protected int mCesureOffset;
	
	/**
	 * Kept from initUI so refresh can pass it to GBVideo.formatSubtitle.
	 */
	private int mSectionIndex;

	public VideoListClassicCell(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public VideoListClassicCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public VideoListClassicCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, ThumbFormat thumbFormat, ThumbPosition thumbPosition,
			int cesureOffset, int borderColor, SeparatorType divider, int separatorColor, SettingsConstants.VideoItem videoItem, int sectionIndex, boolean isRtl)
	{
		// Hands border, separator, section and background styling to the base cell before this
		// class touches its own views.
		super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
		
		addCommonPadding();
		
		mSectionIndex = sectionIndex;

		mTitle = (TextView) findViewById(R.id.article_title);
		if(isRtl) mTitle.setGravity(Gravity.RIGHT);
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);

		mShowSummary = showSummary;

		mCesureOffset = cesureOffset;

		if (showInfos)
		{
			mSubtitle = (TextView) findViewById(R.id.article_infos);
			if(isRtl) mSubtitle.setGravity(Gravity.RIGHT);
			mSubtitle.setTextColor(subtitleColor);
			mSubtitle.setTypeface(subtitleTypeface);
			mSubtitle.setTextSize(subtitleSize);
		}

		if (showThumb)
		{
			// Any position other than LEFT selects the right-hand views. The same test picks the
			// matching container, overlay icon and duration label below, so all thumbnail parts
			// stay on one side.
			mIcon = thumbPosition == ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);

			View rl_icon = findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
			rl_icon.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = rl_icon.getLayoutParams();

			// SQUARE and WIDE override the container size from dimension resources; any other
			// format keeps the size the layout already gives it.
			switch (thumbFormat)
			{
				case SQUARE:
					params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
					params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
					break;
				case WIDE:
					params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w);
					params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h);
					break;
				default:
					break;
			}

			rl_icon.setLayoutParams(params);
			
			// Exactly one overlay is revealed: the camera icon for CAMERA, the duration label for
			// DURATION, and the play icon for every other value.
			switch (videoItem)
			{
				case CAMERA:
					findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (TextView) findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
					// The duration label is right-aligned in every case, not only when isRtl is
					// set.
					mDuration.setGravity(Gravity.RIGHT);
					mDuration.setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void refresh(GBItem item, Bitmap defaultIcon)
	{
		// The cast throws ClassCastException if the item is not a GBVideo.
		GBVideo video = (GBVideo)item; 
		
		mTitle.setText(video.getTitle());
		if (mSubtitle != null)
		{
			mSubtitle.setText(video.formatSubtitle(mSectionIndex));
		}
		if (mIcon != null)
		{
			DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);

			// Nested under the icon check because mDuration can only be set when the thumbnail is
			// shown.
			if (mDuration != null)
			{
				mDuration.setText(video.getDuration());
			}
		}
	}
}
