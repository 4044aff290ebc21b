/*
 * Shows one podcast or sound item per row, with an optional thumbnail on either side, a title and
 * one subtitle line. initUI stores the section index, infos flag and cesure offset for later
 * refreshes, resolves the thumbnail view only when showThumb is set, and styles both texts.
 * refresh uses those stored values to choose between the item's infos line and its cut summary,
 * and loads an image only when a thumbnail view exists. Both constructors inflate the layout into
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBSound;

/**
 * Podcast row: thumbnail on the chosen side, title, and the infos line (or the summary).
 */
public class SoundPodcastListClassicCell extends CommonCell {

	private static final int ID = R.layout.sound_podcast_list_classic_cell;

	private TextView mTitle;
	private TextView mSubtitle;
	private ImageView mIcon;
	/**
	 * Section index passed to formatSubtitle on each refresh.
	 */
	private int mSectionIndex;
	/**
	 * When true, refresh shows the infos line; otherwise it shows the summary.
	 */
	private boolean mShowInfos;
	/**
	 * Offset passed to getSummaryWithCesure when infos are off.
	 */
	private int mCesureOffset;

	public SoundPodcastListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public SoundPodcastListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public void initUI(Context c, boolean showInfos, boolean showThumb, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor,
			SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cesureOffset,
			int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, int sectionIndex, boolean isRtl) {
		// This parent overload also takes the section index and the background colour, so no
		// separate setBackgroundColor call follows.
		super.initUI(c, borderColor, separatorType, separatorColor, sectionIndex, backgroundColor);
		addCommonPadding();

		mSectionIndex = sectionIndex;
		mShowInfos = showInfos;
		mCesureOffset = cesureOffset;
		mTitle = (TextView) findViewById(R.id.sound_title);
		mSubtitle = (TextView) findViewById(R.id.sound_infos);

		// Without a thumb mIcon stays null: no image is loaded.
		if (showThumb) {
			mIcon = (ImageView) findViewById(thumbPosition == SettingsConstants.ThumbPosition.RIGHT ? R.id.sound_icon_right : R.id.sound_icon_left);
			mIcon.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = mIcon.getLayoutParams();
			// WIDE applies the rectangle width and height from the dimens; any other format keeps
			// the size the layout gives the view.
			if (thumbFormat == SettingsConstants.ThumbFormat.WIDE) {
				params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_h);
			}
			mIcon.setLayoutParams(params);
		}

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

	public void refresh(GBItem item, Bitmap defaultIcon) {
		mTitle.setText(item.getTitle());
		// Infos (date, author) when shown, otherwise the summary cut at the cesure offset.
		mSubtitle.setText(mShowInfos ? item.formatSubtitle(mSectionIndex) : item.getSummaryWithCesure(mCesureOffset));

		if (mIcon != null) {
			String thumbnail = item.getThumbnail();
			// A null or empty thumbnail falls back to the small thumbnail only for GBSound; other
			// item types keep the empty value.
			if ((thumbnail == null || thumbnail.length() == 0) && item instanceof GBSound)
				thumbnail = ((GBSound) item).getSmallThumbnail();
			DataManager.instance().loadItemImage(thumbnail, mIcon, defaultIcon);
		}
	}
}
