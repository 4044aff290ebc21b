/*
 * Renders one search result of any item type as a thumbnail, a title and a subtitle line. initUI
 * finds the three views and applies the given typefaces, sizes, colours, padding and RTL gravity.
 * refresh writes the title and the subtitle the item formats for the section, then loads a
 * thumbnail chosen by falling back across item types. Both constructors inflate the layout into
 * mContent, and initUI must run before refresh.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBSound;

/**
 * Search result row for an item of any type: thumbnail, title and the item's infos line.
 */
public class ResultSearchCell extends CommonCell {

	private static final int ID = R.layout.result_search_cell;

	private TextView mTitle;
	private TextView mSubtitle;
	private ImageView mIcon;

	public ResultSearchCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public ResultSearchCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public void initUI(Context c, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface,
			int subtitleSize, int subtitleColor, int backgroundColor, int borderColor,
			SettingsConstants.SeparatorType separatorType, int separatorColor, boolean isRtl) {
		// Unlike the photo cells, the caller chooses the separator type and colour here.
		super.initUI(c, borderColor, separatorType, separatorColor);
		addCommonPadding();
		setBackgroundColor(backgroundColor);

		mTitle = (TextView) findViewById(R.id.search_title);
		mSubtitle = (TextView) findViewById(R.id.search_infos);
		mIcon = (ImageView) findViewById(R.id.search_icon);

		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		mTitle.setTextColor(titleColor);
		mSubtitle.setTypeface(subtitleTypeface);
		mSubtitle.setTextSize(subtitleSize);
		mSubtitle.setTextColor(subtitleColor);

		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
	}

	public void refresh(GBItem item, Bitmap defaultIcon, int sectionIndex) {
		mTitle.setText(item.getTitle());
		// The section index is passed through so the item builds its infos line for that section.
		String infos = item.formatSubtitle(sectionIndex);
		mSubtitle.setText(infos);
		// A null or empty infos line hides the subtitle with GONE, leaving the title alone beside
		// the icon.
		mSubtitle.setVisibility(infos == null || infos.length() == 0 ? View.GONE : View.VISIBLE);

		// Photos and sounds may have no plain thumbnail: use their image / small thumbnail then.
		String thumbnail = item.getThumbnail();
		// Example: a GBPhoto with thumbnail "" and a photo image gets that image's URL, and a
		// GBSound with a null thumbnail gets its small thumbnail. Any other type keeps the empty
		// or null value, and the load below still receives defaultIcon.
		if (thumbnail == null || thumbnail.length() == 0) {
			if (item instanceof GBPhoto && ((GBPhoto) item).getPhotoImage() != null)
				thumbnail = ((GBPhoto) item).getPhotoImage().getUrl();
			else if (item instanceof GBSound)
				thumbnail = ((GBSound) item).getSmallThumbnail();
		}
		DataManager.instance().loadItemImage(thumbnail, mIcon, defaultIcon);
	}
}
