/*
 * Shows one photo per row: its title and posting date, then the photo itself, sized to the screen
 * width. initUI looks up the three views, sets their colours and sizes, and fetches the two
 * typefaces through DataManager from their font URLs. refresh then fills the texts, sizes the
 * photo and loads its image, so initUI has to come first. Both constructors inflate the layout
 * into the inherited mContent container.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.obvizo.v2.models.GBPhoto;

/**
 * Single-column photo row: title and date above the photo, which takes the whole row width.
 */
public class PhotoListInstagramCell extends CommonCell {

	private static final int ID = R.layout.photo_list_instagram_cell;

	private TextView mTitle;
	private TextView mDate;
	private ImageView mPhoto;

	public PhotoListInstagramCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public PhotoListInstagramCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * Fonts come as URLs: the typefaces are fetched here.
	 */
	public void initUI(Context c, int backgroundColor, int borderColor, int titleColor, int titleSize, String titleFontUrl,
			int dateColor, int dateSize, String dateFontUrl, int sectionIndex, boolean isRtl) {
		// The separator type is fixed to PLAIN with colour 0 here, and the divider is hidden right
		// after.
		super.initUI(c, borderColor, SettingsConstants.SeparatorType.PLAIN, 0);
		showDivider(false);
		setBackgroundColor(backgroundColor);

		mTitle = (TextView) findViewById(R.id.photo_title);
		mDate = (TextView) findViewById(R.id.photo_date);
		mPhoto = (ImageView) findViewById(R.id.photo_image);

		mTitle.setTextColor(titleColor);
		mTitle.setTextSize(titleSize);
		mTitle.setTypeface(DataManager.instance().getTypeface(titleFontUrl));
		mDate.setTextColor(dateColor);
		mDate.setTextSize(dateSize);
		mDate.setTypeface(DataManager.instance().getTypeface(dateFontUrl));

		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * The activity gives the screen width: the photo is shown square at the row width.
	 */
	public void refresh(GBPhoto photo, Bitmap defaultIcon, Activity activity) {
		mTitle.setText(photo.getTitle());
		// A null or empty title sets the title view to GONE, so it takes no space; the date view
		// is never hidden here.
		mTitle.setVisibility(photo.getTitle() == null || photo.getTitle().length() == 0 ? View.GONE : View.VISIBLE);
		mDate.setText(photo.getPostedOnString());

		// With a null activity, the photo keeps whatever height it already had. Otherwise its
		// height becomes the screen width, e.g. 1080 on a 1080-pixel-wide screen.
		if (activity != null) {
			ViewGroup.LayoutParams params = mPhoto.getLayoutParams();
			params.height = activity.getResources().getDisplayMetrics().widthPixels;
			mPhoto.setLayoutParams(params);
		}
		// The full-size image URL is preferred. The thumbnail is used only when the photo has no
		// photo image object at all, not when that object's URL is empty.
		String url = photo.getPhotoImage() != null ? photo.getPhotoImage().getUrl() : photo.getThumbnail();
		DataManager.instance().loadItemImage(url, mPhoto, defaultIcon);
	}
}
