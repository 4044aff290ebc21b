/*
 * Displays a video post: the author's picture and name, its age, its title, then the video
 * thumbnail with its duration. initUI styles the text views and keeps the section's default
 * thumbnail for later; it must run before refresh, which fills the views from a GBVideo and loads
 * both images through DataManager.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;

/**
 * Facebook video post: author header, age, title, then the video thumbnail and its duration.
 * Same shape as {@link FacebookListClassicLinkCell}; the tap is handled by the list.
 */
public class FacebookListClassicVideoCell extends CommonSpacedCell {
	private static final int ID = R.layout.facebook_cell_video;

	/**
	 * Public, unlike the other views; refresh loads the author picture into it.
	 */
	public ImageView mFacebookThumb;
	private TextView mAuthor;
	private TextView mAgo;
	private TextView mTitle;
	private TextView mDuration;
	private ImageView mVideoThumb;
	private Bitmap mDefaultThumb;

	public FacebookListClassicVideoCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public void initUI(final Context c, final Bitmap defaultThumb, final Typeface title_typeface,
			final int title_size, final int title_color,
			final Typeface subtitle_typeface, final int subtitle_size,
			final int subtitle_color, final Typeface description_typeface,
			final int description_size, final int description_color,
			final int background_color, final int border_color,
			final SettingsConstants.SeparatorType sepType, final int sepColor, final int sepHeight, final boolean isRtl) {
		super.initUI(c, border_color, sepType, sepColor);
		setCellRootBackgroundColor(background_color);
		mDefaultThumb = defaultThumb;

		mFacebookThumb = (ImageView) findViewById(R.id.facebook_icon);
		mAuthor = (TextView) findViewById(R.id.facebook_video_author);
		mAgo = (TextView) findViewById(R.id.facebook_video_ago);
		mTitle = (TextView) findViewById(R.id.facebook_video_title);
		mVideoThumb = (ImageView) findViewById(R.id.facebook_video_thumb);
		mDuration = (TextView) findViewById(R.id.facebook_video_duration);

		// The author line uses the title style, age and duration share the subtitle style, and the
		// post title uses the description style.
		mAuthor.setTextColor(title_color);
		mAuthor.setTypeface(title_typeface);
		mAuthor.setTextSize(title_size);

		mAgo.setTextColor(subtitle_color);
		mAgo.setTypeface(subtitle_typeface);
		mAgo.setTextSize(subtitle_size);

		mDuration.setTextColor(subtitle_color);
		mDuration.setTypeface(subtitle_typeface);
		mDuration.setTextSize(subtitle_size);

		mTitle.setTextColor(description_color);
		mTitle.setTypeface(description_typeface);
		mTitle.setTextSize(description_size);

		// Only the title and duration are right-aligned for right-to-left text; author and age
		// keep the layout's gravity.
		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mDuration.setGravity(Gravity.RIGHT);
		}
		setDividerSpace(sepHeight);
	}

	/**
	 * @param defaultVideoImage placeholder of the thumbnail; the adapter passes null, so the
	 * section default thumb given to initUI is used instead.
	 */
	public void refresh(final GBVideo item, final Bitmap defaultVideoImage, final String userPicUrl) {
		// Texts are set straight from the GBVideo getters; calling refresh before initUI would hit
		// null views.
		mAuthor.setText(item.getAuthor());
		mAgo.setText(item.getAgoString());
		mTitle.setText(item.getTitle());
		mDuration.setText(item.getDuration());

		// The author picture is loaded with a null placeholder, unlike the video thumbnail below.
		DataManager.instance().loadItemImage(userPicUrl, mFacebookThumb, null);
		DataManager.instance().loadItemImage(item.getThumbnail(), mVideoThumb,
				defaultVideoImage != null ? defaultVideoImage : mDefaultThumb);
	}
}
