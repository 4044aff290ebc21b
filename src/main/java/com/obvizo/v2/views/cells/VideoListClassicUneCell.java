/*
 * Renders a video list row whose thumbnail size depends on an isUne flag. initUI stores the flag
 * and the thumbnail format, styles the title and the optional info line, and sizes the thumbnail
 * container through getDimensions. refresh then binds a GBItem to the configured views.
 * getDimensions reads mIsUne and mThumbFormat, so it gives meaningful results only after initUI
 * has stored them; with a null format its enum switch throws NullPointerException. Views left null
 * by disabled options (subtitle, icon, duration) are skipped in refresh.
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
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;

public class VideoListClassicUneCell extends CommonCell
{
	private static final int ID = R.layout.video_list_cell;
	
	private TextView mTitle;
	private TextView mSubtitle;
	private ImageView mIcon;
	private TextView mDuration;
	/**
	 * Selects between the two dimension sets in getDimensions and between CENTER and CENTER_CROP
	 * scaling of the thumbnail.
	 */
	boolean mIsUne;

	ThumbFormat mThumbFormat;
	
	private int mSectionIndex;

	public VideoListClassicUneCell(Context context)
	{
		super(context);
		// Unlike the other cells, the layout is inflated into the view found by R.id.cell_content
		// rather than into mContent.
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public VideoListClassicUneCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public VideoListClassicUneCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, ThumbFormat thumbFormat, ThumbPosition thumbPosition,
			int cesureOffset, int borderColor, SeparatorType divider, int separatorColor, boolean isUne, SettingsConstants.VideoItem videoItem, int sectionIndex, boolean isRtl)
	{
		super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
		
		addCommonPadding();
		
		// Kept so refresh can pass it to GBVideo.formatSubtitle.
		mSectionIndex = sectionIndex;

		mTitle = (TextView) findViewById(R.id.article_title);
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		
		if(isRtl) mTitle.setGravity(Gravity.RIGHT);

		mIsUne = isUne;

		// Must be stored before getDimensions is called below, since that method switches on this
		// field.
		mThumbFormat = thumbFormat;

		if (showInfos)
		{
			mSubtitle = (TextView) findViewById(R.id.article_infos);
			mSubtitle.setTextColor(subtitleColor);
			mSubtitle.setTypeface(subtitleTypeface);
			mSubtitle.setTextSize(subtitleSize);
			
			if(isRtl) mSubtitle.setGravity(Gravity.RIGHT);
		}

		if (showThumb)
		{
			// Any position other than LEFT selects the right-hand icon, container, overlay and
			// duration views.
			mIcon = thumbPosition == ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);
			// With isUne set, the bitmap is centred without scaling; otherwise it is scaled to
			// fill the container and cropped.
			mIcon.setScaleType(mIsUne ? ScaleType.CENTER : ScaleType.CENTER_CROP);
			View rl_icon = findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
			rl_icon.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params = rl_icon.getLayoutParams();

			// The container size comes from getDimensions. For a format other than SQUARE or WIDE
			// both values stay 0, so the container gets zero width and height.
			Point dimens = getDimensions();
			params.width = dimens.x;
			params.height = dimens.y;

			rl_icon.setLayoutParams(params);
			
			// Reveals one overlay: the camera icon for CAMERA, the duration label for DURATION,
			// and the play icon for any other value.
			switch (videoItem)
			{
				case CAMERA:
					findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (TextView) findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
					// Here the duration label is right-aligned only for right-to-left layouts.
					if(isRtl) mDuration.setGravity(Gravity.RIGHT);
					mDuration.setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(thumbPosition == ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Picks one of four dimension resource sets by mIsUne and mThumbFormat and returns them as a
	 * Point of pixel width and height. For example, isUne true with WIDE returns the
	 * video_classic_une_first rectangle width and height, and isUne false with SQUARE returns the
	 * video_classic_une_other square size for both axes.
	 */
	public Point getDimensions()
	{
		int width = 0, height = 0;
		if (mIsUne)
		{
			switch (mThumbFormat)
			{
				case SQUARE:
					width = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_square_size);
					height = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_square_size);
					break;
				case WIDE:
					width = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_rectangle_w);
					height = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_rectangle_h);
					break;
				default:
					break;
			}
		}
		else
		{
			switch (mThumbFormat)
			{
				case SQUARE:
					width = getResources().getDimensionPixelSize(R.dimen.video_classic_une_other_icon_square_size);
					height = getResources().getDimensionPixelSize(R.dimen.video_classic_une_other_icon_square_size);
					break;
				case WIDE:
					width = getResources().getDimensionPixelSize(R.dimen.video_classic_une_other_icon_rectangle_w);
					height = getResources().getDimensionPixelSize(R.dimen.video_classic_une_other_icon_rectangle_h);
					break;
				default:
					break;
			}
		}

		return new Point(width, height);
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
		if (mIcon != null)
		{
			DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);

			// mDuration is only assigned in the thumbnail branch of initUI, so checking it inside
			// the icon check loses nothing.
			if (mDuration != null)
			{
				mDuration.setText(video.getDuration());
			}
		}
	}
}
