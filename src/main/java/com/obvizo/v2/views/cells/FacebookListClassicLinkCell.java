/*
 * Draws one shared-link post. It shows the author, a shared-link caption, the age, the link's
 * title, URL, description and text, plus the author's picture and the link image. The constructors
 * inflate the post layout into the cell_content container. initUI looks up the views, styles them
 * in three text tiers and sets the gap below the cell. refresh fills them from one GBLink and sets
 * up a tap that opens the link. initUI must run before refresh, which writes into the views it
 * finds.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBLink;

public class FacebookListClassicLinkCell extends CommonSpacedCell {
	private static final int ID = R.layout.facebook_cell_link;

	public ImageView mFacebookThumb;
	private TextView mAuthor;
	private TextView mShared;
	private TextView mAgo;
	public ImageView mLinkImage;
	private TextView mTitle;
	private TextView mUrl;
	private TextView mDescription;
	private TextView mContent;
	

	public FacebookListClassicLinkCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public FacebookListClassicLinkCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	public FacebookListClassicLinkCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	/**
	 * Title styling goes to the author and the link title. Subtitle styling goes to the caption,
	 * the age and the URL. Description styling goes to the description and the post text.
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
 		mAuthor = (TextView) findViewById(R.id.facebook_link_author);
 		mShared = (TextView) findViewById(R.id.facebook_link_shared);
 		mAgo = (TextView) findViewById(R.id.facebook_link_ago);
 		mLinkImage = (ImageView) findViewById(R.id.facebook_link_icon);
 		mTitle = (TextView) findViewById(R.id.facebook_link_title);
 		mUrl = (TextView) findViewById(R.id.facebook_link_url);
 		mDescription = (TextView) findViewById(R.id.facebook_link_description);
 		mContent = (TextView) findViewById(R.id.facebook_link_content);
 		
 		mAuthor.setTextColor(title_color);
		mAuthor.setTypeface(title_typeface);
		mAuthor.setTextSize(title_size);
		
		mShared.setTextColor(subtitle_color);
		mShared.setTypeface(subtitle_typeface);
		mShared.setTextSize(subtitle_size);
		
		mAgo.setTextColor(subtitle_color);
		mAgo.setTypeface(subtitle_typeface);
		mAgo.setTextSize(subtitle_size);
		
		mTitle.setTextColor(title_color);
		mTitle.setTypeface(title_typeface);
		mTitle.setTextSize(title_size);
		
		mUrl.setTextColor(subtitle_color);
		mUrl.setTypeface(subtitle_typeface);
		mUrl.setTextSize(subtitle_size);
		
		mDescription.setTextColor(description_color);
		mDescription.setTypeface(description_typeface);
		mDescription.setTextSize(description_size);
		
		mContent.setTextColor(description_color);
		mContent.setTypeface(description_typeface);
		mContent.setTextSize(description_size);
		
		// RTL
		if (isRtl)
		{
			// Only the link's own texts are right-aligned for RTL; the author, caption and age
			// keep the alignment set in the layout.
			mTitle.setGravity(Gravity.RIGHT);
			mUrl.setGravity(Gravity.RIGHT);
			mDescription.setGravity(Gravity.RIGHT);
			mContent.setGravity(Gravity.RIGHT);
		}
		
		// The separator height becomes the divider space of the spaced base cell, and it is
		// applied after all the text styling.
		setDividerSpace(sepHeight);
	}

	public void refresh(final GBLink item, final Bitmap defaultLinkImage, final String userPicUrl) {
		
		mAuthor.setText(item.getAuthor());
		// The caption comes from a localized template, and every literal [LINK] marker in it is
		// replaced by the default link wording.
		String sharedLink = Languages.getSharedLink().replace("[LINK]", Languages.getDefaultLink());
		mShared.setText(sharedLink);
		mAgo.setText(item.getAgoString());
		mTitle.setText(item.getTitle());
		// The URL is held in a final local so the anonymous listener below can capture this item's
		// link.
		final String linkUrl = item.getLink();
		mUrl.setText(linkUrl);
		// Only a post with a link opens it; a recycled cell drops the previous post's listener.
		if (item.getLink() != null && item.getLink().length() > 0) {
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getItemsAbsoluteUrl turns the stored link into the URL that is parsed. It is
					// sent as a VIEW intent, so the system picks an app to open it.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataManager.instance().getItemsAbsoluteUrl(linkUrl)));
					v.getContext().startActivity(intent);
					
				}
			});
		} else {
			setOnClickListener(null);
			// setOnClickListener makes the view clickable even when the listener is null, so
			// clickable has to be turned off after that call, not before it.
			setClickable(false);
		}
		mDescription.setText(item.getDescription());
		mContent.setText(item.getContent());

		// The author picture is loaded with no fallback bitmap, while the link image falls back to
		// defaultLinkImage.
		DataManager.instance().loadItemImage(userPicUrl, mFacebookThumb, null);

		DataManager.instance().loadItemImage(item.getThumbnail(), mLinkImage, defaultLinkImage);
	}
}
