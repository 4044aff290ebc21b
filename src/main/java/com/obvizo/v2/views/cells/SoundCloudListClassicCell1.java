/*
 * Fills the header row of a SoundCloud list with an account's picture, username, track count and
 * follower count. The constructor inflates the infos layout into the inherited cell_content group.
 * initUI looks up the views, gives the name the title styling and both counts the subtitle
 * styling, and attaches the optional icons to the counts. refresh copies the page infos into the
 * views and loads the picture. initUI has to run before refresh, which reads the view fields it
 * sets.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBSoundCloudPageInfos;

/**
 * Header row of the SoundCloud list: the account picture and name, its track and follower counts.
 */
public class SoundCloudListClassicCell1 extends CommonCell {

	private static final int ID = R.layout.soundcloud_cell_infos;

	private ImageView mThumb;
	private TextView mUsername;
	private TextView mNbTracks;
	private TextView mNbFollowers;

	public SoundCloudListClassicCell1(Context context) {
		super(context);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, cellContentWrapper, true);
	}

	public void initUI(Context c, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
			Bitmap nbTracksIcon, Bitmap nbFollowersIcon,
			int backgroundColor, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, boolean isRtl) {
		super.initUI(c, borderColor, separatorType, separatorColor);
		setBackgroundColor(backgroundColor);

		mThumb = (ImageView) findViewById(R.id.soundcloud_user_thumb);
		mUsername = (TextView) findViewById(R.id.soundcloud_username);
		mNbTracks = (TextView) findViewById(R.id.soundcloud_nbtracks);
		mNbFollowers = (TextView) findViewById(R.id.soundcloud_nbfollowers);

		mUsername.setTypeface(titleTypeface);
		mUsername.setTextSize(titleSize);
		mUsername.setTextColor(titleColor);
		// Both count views share the subtitle styling. In RTL they are right-aligned and also
		// vertically centred, which the name does not get.
		for (TextView t : new TextView[] { mNbTracks, mNbFollowers }) {
			t.setTypeface(subtitleTypeface);
			t.setTextSize(subtitleSize);
			t.setTextColor(subtitleColor);
			if (isRtl) {
				t.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
		}
		if (isRtl) {
			mUsername.setGravity(Gravity.RIGHT);
		}
		// Each icon goes in the left compound drawable slot of its count; a null bitmap leaves
		// that count without an icon.
		mNbTracks.setCompoundDrawablesWithIntrinsicBounds(icon(nbTracksIcon), null, null, null);
		mNbFollowers.setCompoundDrawablesWithIntrinsicBounds(icon(nbFollowersIcon), null, null, null);
	}

	/**
	 * Wraps a bitmap with the view's resources so it can serve as a compound drawable; null stays
	 * null, so a missing icon draws nothing.
	 */
	private Drawable icon(Bitmap b) {
		return b == null ? null : new BitmapDrawable(getResources(), b);
	}

	public void refresh(GBSoundCloudPageInfos infos, Bitmap defaultIcon) {
		mUsername.setText(infos.getUsername());
		mNbTracks.setText(infos.getNbTracks());
		mNbFollowers.setText(infos.getNbFollowers());
		// The picture falls back to defaultIcon, the only image this row loads.
		DataManager.instance().loadItemImage(infos.getThumbnail(), mThumb, defaultIcon);
	}
}
