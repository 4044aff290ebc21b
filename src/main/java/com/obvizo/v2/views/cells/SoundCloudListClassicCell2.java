/*
 * Fills one track row of a SoundCloud list with its thumbnail, title, age, playback count and like
 * count. initUI picks the left or right thumbnail view by thumbPosition, shows or hides the
 * thumbnail and the infos views according to the flags, and styles the texts. refresh writes the
 * track's values and loads the thumbnail only when the chosen view is visible. The visibility set
 * in initUI is therefore the state refresh checks, so initUI must run first.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBSoundCloud;

/**
 * Track row of the SoundCloud list: thumbnail on the chosen side, title, age, plays and likes.
 */
public class SoundCloudListClassicCell2 extends CommonCell {

	private static final int ID = R.layout.soundcloud_cell_track;

	private ImageView mThumb;
	private TextView mTitle;
	private TextView mDate;
	private TextView mPlaybacks;
	private TextView mLikes;

	public SoundCloudListClassicCell2(Context context) {
		super(context);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, cellContentWrapper, true);
	}

	public void initUI(Context c, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
			Bitmap nbPlaybacksIcon, Bitmap nbLikesIcon, boolean showInfos, boolean showThumb,
			int backgroundColor, SettingsConstants.ThumbPosition thumbPosition,
			int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, boolean isRtl) {
		super.initUI(c, borderColor, separatorType, separatorColor);
		setBackgroundColor(backgroundColor);

		// Only the thumbnail of the chosen side is shown; none when showThumb is false.
		mThumb = (ImageView) findViewById(thumbPosition == SettingsConstants.ThumbPosition.RIGHT
				? R.id.soundcloud_icon_right : R.id.soundcloud_icon_left);
		// Only the chosen image view is shown or hidden here; the view on the other side keeps the
		// visibility the layout gives it.
		mThumb.setVisibility(showThumb ? View.VISIBLE : View.GONE);
		mTitle = (TextView) findViewById(R.id.soundcloud_title);
		mDate = (TextView) findViewById(R.id.soundcloud_date);
		mPlaybacks = (TextView) findViewById(R.id.soundcloud_playbacks);
		mLikes = (TextView) findViewById(R.id.soundcloud_likes);
		// With showInfos false, the soundcloud_infos group is hidden, and the date view is hidden
		// by its own call as well.
		findViewById(R.id.soundcloud_infos).setVisibility(showInfos ? View.VISIBLE : View.GONE);
		mDate.setVisibility(showInfos ? View.VISIBLE : View.GONE);

		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		mTitle.setTextColor(titleColor);
		// Date, playbacks and likes share the subtitle styling; in RTL only the title and date get
		// right gravity.
		for (TextView t : new TextView[] { mDate, mPlaybacks, mLikes }) {
			t.setTypeface(subtitleTypeface);
			t.setTextSize(subtitleSize);
			t.setTextColor(subtitleColor);
		}
		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
		}
		// Icons go in the left compound drawable slot of each count; a null bitmap leaves no icon.
		mPlaybacks.setCompoundDrawablesWithIntrinsicBounds(icon(nbPlaybacksIcon), null, null, null);
		mLikes.setCompoundDrawablesWithIntrinsicBounds(icon(nbLikesIcon), null, null, null);
	}

	/**
	 * Wraps a bitmap with the view's resources for use as a compound drawable; null stays null.
	 */
	private Drawable icon(Bitmap b) {
		return b == null ? null : new BitmapDrawable(getResources(), b);
	}

	public void refresh(GBSoundCloud track, Bitmap defaultIcon) {
		mTitle.setText(track.getTitle());
		mDate.setText(track.getAgoString());
		mPlaybacks.setText(track.getPlaybacks());
		mLikes.setText(track.getLikes());
		// Visibility doubles as the thumbnail flag: with showThumb false, no image is requested
		// for the hidden view.
		if (mThumb.getVisibility() == View.VISIBLE) {
			DataManager.instance().loadItemImage(track.getThumbnail(), mThumb, defaultIcon);
		}
	}
}
