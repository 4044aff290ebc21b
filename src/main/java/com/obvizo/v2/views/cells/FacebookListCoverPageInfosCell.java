/*
 * Builds the header row of a Facebook cover list and fills it with a page's cover image, picture
 * and name. The constructor inflates the page-infos layout into the inherited cell_content group.
 * initUI looks up the cover, picture and name views and styles the name. refresh then puts one
 * page's name and both images into those views, so initUI must run before refresh or the view
 * fields are still null. The default thumbnail passed to initUI is kept and reused by every
 * refresh as the fallback for the page picture.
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
import com.obvizo.v2.models.GBFacebookPageinfo;

/**
 * Header row of the Facebook cover list: the page cover image, then the page picture and name.
 */
public class FacebookListCoverPageInfosCell extends CommonCell {
	private static final int ID = R.layout.facebook_cell_page_infos;

	private ImageView mCover;
	private ImageView mPageThumb;
	private TextView mName;
	/**
	 * Fallback bitmap stored by initUI and passed to the page picture load on each refresh.
	 */
	private Bitmap mDefaultThumb;

	public FacebookListCoverPageInfosCell(Context context) {
		super(context);
		// The layout is attached inside the cell_content group, found by id, rather than directly
		// into the cell.
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);
	}

	/**
	 * Only the title style is used (page name); the subtitle and text styles are accepted to
	 * match the other Facebook cells.
	 */
	public void initUI(Context c, Bitmap defaultThumb, Typeface title_typeface, int title_size, int title_color,
			Typeface subtitle_typeface, int subtitle_size, int subtitle_color,
			Typeface text_typeface, int text_size, int text_color,
			int background_color, int border_color, SettingsConstants.SeparatorType sepType, int sepColor, boolean isRtl) {
		super.initUI(c, border_color, sepType, sepColor);
		setBackgroundColor(background_color);
		mDefaultThumb = defaultThumb;

		mCover = (ImageView) findViewById(R.id.facebook_cover);
		mPageThumb = (ImageView) findViewById(R.id.facebook_page_thumb);
		mName = (TextView) findViewById(R.id.facebook_page_name);

		mName.setTextColor(title_color);
		mName.setTypeface(title_typeface);
		mName.setTextSize(title_size);
		if (isRtl) {
			mName.setGravity(Gravity.RIGHT);
		}
	}

	public void refresh(GBFacebookPageinfo infos, String thumbUrl, String coverUrl) {
		mName.setText(infos.getName());
		// The cover is loaded with a null default, while the page picture below falls back to
		// mDefaultThumb.
		DataManager.instance().loadItemImage(coverUrl, mCover, null);
		DataManager.instance().loadItemImage(thumbUrl, mPageThumb, mDefaultThumb);
	}
}
