/*
 * Draws one text-only status post: the author, the age, the status text and the author's picture.
 * The constructors inflate the status layout into the cell_content container. initUI looks up the
 * views, styles the author, age and text with the title, subtitle and description settings, and
 * sets the divider space. refresh fills them from one GBStatus, so initUI must be called before
 * it.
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
import com.obvizo.v2.models.GBStatus;

public class FacebookListClassicStatusCell extends CommonSpacedCell {
	private static final int ID = R.layout.facebook_cell_status;

	public ImageView mFacebookThumb;
	private TextView mAuthor;
	private TextView mAgo;
	private TextView mContent;
	

	public FacebookListClassicStatusCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public FacebookListClassicStatusCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public FacebookListClassicStatusCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	/**
	 * Only the text settings, background, border, separator and RTL flag are applied. Author, age
	 * and content each take one text tier.
	 */
	public void initUI(final Context c, final Bitmap mDefPlaceHolder, final Typeface title_typeface,
			final int title_size, final int title_color,
			final Typeface subtitle_typeface, final int subtitle_size,
			final int subtitle_color, final Typeface description_typeface,
			final int description_size, final int description_color,
			final int background_color, final int border_color,
			final SettingsConstants.SeparatorType sepType, final int sepColor, final int sepHeight, final boolean isRtl) {
		super.initUI(c, border_color, sepType, sepColor);
		
 		setCellRootBackgroundColor(background_color);
 		
 		mFacebookThumb = (ImageView) findViewById(R.id.facebook_icon);
 		mAuthor = (TextView) findViewById(R.id.facebook_status_author);
 		mAgo = (TextView) findViewById(R.id.facebook_status_ago);
 		mContent = (TextView) findViewById(R.id.facebook_status_content);
 		
 		mAuthor.setTextColor(title_color);
		mAuthor.setTypeface(title_typeface);
		mAuthor.setTextSize(title_size);
		
		mAgo.setTextColor(subtitle_color);
		mAgo.setTypeface(subtitle_typeface);
		mAgo.setTextSize(subtitle_size);
		
		mContent.setTextColor(description_color);
		mContent.setTypeface(description_typeface);
		mContent.setTextSize(description_size);
		
		// RTL
		if (isRtl)
		{
			// Only the status text is right-aligned for RTL; the author and the age keep the
			// alignment set in the layout.
			mContent.setGravity(Gravity.RIGHT);
		}
		
		// sepHeight becomes the gap that the spaced base cell leaves below this post.
		setDividerSpace(sepHeight);
	}

	/**
	 * The author picture URL is passed in beside the status rather than read from it.
	 */
	public void refresh(final GBStatus item, final String userPicUrl) {
			
		mAuthor.setText(item.getAuthor());
		mAgo.setText(item.getAgoString());
		mContent.setText(item.getContent());
		
		// The author picture is loaded with no fallback bitmap.
		DataManager.instance().loadItemImage(userPicUrl, mFacebookThumb, null);
	}
}
