/*
 * Draws one photo post: the author's name, the age, a caption, the author's picture and the photo.
 * The constructors inflate the photo layout into the cell_content container. initUI looks up and
 * styles the views and sets the divider space. refresh fills them from a GBPhoto plus a separate
 * URL for the author's picture. initUI has to come first, because refresh writes into the views it
 * looks up.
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
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.AspectRatioImageView;

public class FacebookListClassicPhotoCell extends CommonSpacedCell {
	private static final int ID = R.layout.facebook_cell_photo;

	private TextView mAuthor;
	public ImageView mFacebookThumb;
	private TextView mAgo;
	public AspectRatioImageView mPhoto;
	public TextView mTitle;

	public FacebookListClassicPhotoCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public FacebookListClassicPhotoCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public FacebookListClassicPhotoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	/**
	 * Three text tiers are used here: title styling for the author, subtitle styling for the age,
	 * and description styling for the caption.
	 */
	public void initUI(final Context c, final Typeface title_typeface,
			final int title_size, final int title_color,
			final Typeface subtitle_typeface, final int subtitle_size,
			final int subtitle_color, final Typeface description_typeface,
			final int description_size, final int description_color,
			final int background_color, final int border_color,
			final SettingsConstants.SeparatorType sepType, final int sepColor, final int sepHeight, final boolean isRtl) {
		super.initUI(c, border_color, sepType, sepColor);
		setCellRootBackgroundColor(background_color);
		
		mAuthor = (TextView) findViewById(R.id.facebook_photo_author);
		mFacebookThumb = (ImageView) findViewById(R.id.facebook_icon);
		mAgo = (TextView) findViewById(R.id.facebook_photo_ago);
		mPhoto = (AspectRatioImageView) findViewById(R.id.facebook_photo);
		mTitle = (TextView) findViewById(R.id.facebook_photo_title);

		mAuthor.setTextColor(title_color);
		mAuthor.setTypeface(title_typeface);
		mAuthor.setTextSize(title_size);

		mAgo.setTextColor(subtitle_color);
		mAgo.setTypeface(subtitle_typeface);
		mAgo.setTextSize(subtitle_size);

		mTitle.setTextColor(description_color);
		mTitle.setTypeface(description_typeface);
		mTitle.setTextSize(description_size);
		
		// RTL
		if (isRtl)
		{
			// Only the caption is right-aligned for RTL; the author and the age keep the alignment
			// set in the layout.
			mTitle.setGravity(Gravity.RIGHT);
		}
		
		// sepHeight becomes the gap that the spaced base cell leaves below this post.
		setDividerSpace(sepHeight);
	}

	public void refresh(final GBPhoto item, final Bitmap defaultPhotoIcon, final String userPicUrl) {
			
		mAuthor.setText(item.getAuthor());
		mAgo.setText(item.getAgoString());
		mTitle.setText(item.getTitle());
		// The author picture is loaded with no fallback bitmap, while the photo falls back to
		// defaultPhotoIcon.
		DataManager.instance().loadItemImage(userPicUrl, mFacebookThumb, null);
		DataManager.instance().loadItemImage(item.getUrlPhoto(), mPhoto, defaultPhotoIcon);
		
		// On every refresh, this writes the photo URL to the debug log with a null tag.
		GBLog.d(null, "URL PHOTO = " + item.getUrlPhoto());
	}
}
