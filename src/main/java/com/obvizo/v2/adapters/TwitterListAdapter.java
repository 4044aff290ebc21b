/*
 * Builds the tweet rows of TwitterListClassic in either classic or photo form, chosen once by the
 * photo flag. Style values and the app-wide Twitter icons are read once in the constructor. The
 * tweet list is read from the fragment on every call, so the row count and rows follow its current
 * contents. Each tweet row gets border and divider flags from its place in the list.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.twitter.TwitterListClassic;
import com.obvizo.v2.models.GBTwitter;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonCell;
import com.obvizo.v2.views.cells.TwitterListClassicCell;
import com.obvizo.v2.views.cells.TwitterListPhotoCell;

/**
 * Adapter of the classic and photo tweet lists: row 0 is the fragment's first cell (under the
 * navbar), then one TwitterListClassicCell or TwitterListPhotoCell per tweet.
 */
public class TwitterListAdapter extends BaseAdapter {

	private final TwitterListClassic mFragment;
	private final Context mContext;
	/**
	 * Fixed for the adapter's life, so every tweet cell it creates and casts is of one kind and a
	 * single view type covers all tweet rows.
	 */
	private final boolean mPhoto;

	private Typeface mTitleTypeface, mSubtitleTypeface;
	private int mTitleSize, mTitleColor, mSubtitleSize, mSubtitleColor;
	private int mCellBackgroundColor, mBorderColor, mDividerColor;
	private SettingsConstants.SeparatorType mDividerType;
	private Bitmap mDefaultIcon, mTwitterIcon, mRetweetBackground, mRetweetIcon;
	private boolean mIsRtl;

	public TwitterListAdapter(TwitterListClassic fragment, Context context, int sectionIndex, boolean photo) {
		mFragment = fragment;
		mContext = context;
		mPhoto = photo;

		DataManager dm = DataManager.instance();
		mTitleTypeface = dm.getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
		mSubtitleTypeface = dm.getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);
		mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex),
				Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex));
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
		mDefaultIcon = dm.getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);

		// The Twitter icons are app-wide settings images (null when the settings have none).
		mTwitterIcon = dm.getSettingsBitmap(Settings.getGbsettingsNode().path("twitterIcon").asText(""));
		// getSettingsBitmap answers null until the image is on disk and starts its download, so
		// lists built before that get no icon.
		mRetweetBackground = dm.getSettingsBitmap(Settings.getGbsettingsNode().path("retweetIcon").asText(""));
		mRetweetIcon = dm.getSettingsBitmap(Settings.getGbsettingsNode().path("retweetIcon2").asText(""));
	}

	@Override
	public int getCount() {
		return mFragment.getmItemsList().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mFragment.getmItemsList().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate types keep the spacer and tweet cells from being recycled into each other.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = mFragment.mFirstCell;
				// Unlike the agenda spacer, this spacer is always just the navbar height.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.navbar_height)));
			}
			return convertView;
		}
		int index = position - 1;
		// The cast requires the fragment's list to hold only GBTwitter entries.
		GBTwitter tweet = (GBTwitter) mFragment.getmItemsList().get(index);
		// A reused view is of the kind mPhoto selects, because mPhoto never changes.
		if (convertView == null) {
			if (mPhoto) {
				TwitterListPhotoCell cell = new TwitterListPhotoCell(mContext);
				cell.initUI(mContext, mTwitterIcon, mRetweetBackground, mRetweetIcon, mTitleTypeface, mTitleSize, mTitleColor,
						mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor,
						mDividerType, mDividerColor, mIsRtl);
				convertView = cell;
			} else {
				TwitterListClassicCell cell = new TwitterListClassicCell(mContext);
				cell.initUI(mContext, mTwitterIcon, mRetweetBackground, mRetweetIcon, mTitleTypeface, mTitleSize, mTitleColor,
						mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor,
						mDividerType, mDividerColor, mIsRtl);
				convertView = cell;
			}
			((CommonCell) convertView).addCommonPadding();
		}
		// Only photo cells receive the section's default icon on refresh.
		if (mPhoto) {
			((TwitterListPhotoCell) convertView).refresh(tweet, mDefaultIcon);
		} else {
			((TwitterListClassicCell) convertView).refresh(tweet);
		}
		// For the last tweet the divider is hidden. The second and fourth border flags are true
		// only for the first and the last tweet; the other two are always true.
		int last = mFragment.getmItemsList().size() - 1;
		((CommonCell) convertView).showBorders(true, index == 0, true, index == last);
		((CommonCell) convertView).showDivider(index != last);
		return convertView;
	}
}
