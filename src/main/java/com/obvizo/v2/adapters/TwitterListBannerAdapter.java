/*
 * Feeds a tweet list that starts with a fixed header row, then an optional profile cover row, then
 * one row per tweet. Whether page details exist (getmPageInfos non-null) decides the row count,
 * the number of view types and how row positions map to tweets, so getCount, getViewTypeCount,
 * getItemViewType and getView must all agree on it. Tweet rows use styles read from section
 * settings once in the constructor, while the cover row uses fixed colours. Every getView call
 * reads the TwitterListBanner's current tweet list and page details.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.twitter.TwitterListBanner;
import com.obvizo.v2.models.GBTwitter;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.TwitterListBannerCoverCell;
import com.obvizo.v2.views.cells.TwitterListNewPhotoCell;

public class TwitterListBannerAdapter extends BaseAdapter {

    private final TwitterListBanner twitterListBanner;
	private Context mContext;

	protected int mSectionIndex;

	//Title
	private Typeface mTitleTypeface;
	private int mTitleSize, mTitleColor;
	//Subtitle
	private Typeface mSubtitleTypeface;
	private int mSubtitleSize, mSubtitleColor;
	

	private int mCellBackgroundColor;
	
	//Divider
	private int mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;
	
	private Bitmap mDefaultIcon;
	
	private boolean mIsRtl = false;
    private float mCornerRadius;

	
	private int mUsernameColor;
	private int mBannerBackgroundColor;
	private Typeface mUsernameTypeface;
	
	private int mBannerTextColor;
	private Typeface mBannerTypeFace;
	private int mFollowBackgroundColor;
	private int mFollowTextColor;
	
	private int mFollowingBackgroundColor;
	private int mFollowingTextColor;
	private int mFollowBorderColor;

    public TwitterListBannerAdapter(final TwitterListBanner twitterListBanner, Context context, int sectionIndex){
        this.twitterListBanner = twitterListBanner;
		mContext = context;
		mSectionIndex = sectionIndex;
		
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);

		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);

		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex);
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
		
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
		
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
		
		mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);
		mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(sectionIndex);
		// A corner radius setting of -1 is replaced by 1 before it reaches tweet cells; any other
		// value passes through unchanged.
		mCornerRadius = mCornerRadius == -1f ? 1f : mCornerRadius;
		
		// Cover row colours are fixed here rather than read from settings, and the username and
		// banner text reuse the subtitle typeface.
		mUsernameColor = Color.WHITE;
		mBannerBackgroundColor = Color.DKGRAY;
		mUsernameTypeface = mSubtitleTypeface;
		
		mBannerTextColor = Color.WHITE;
		mBannerTypeFace = mSubtitleTypeface;
		
		mFollowBackgroundColor = Color.TRANSPARENT;
		mFollowTextColor = Color.WHITE;
		
		mFollowingBackgroundColor = Color.WHITE;
		mFollowingTextColor = Color.DKGRAY;
		mFollowBorderColor = Color.WHITE;
		
    }


	@Override
	public int getCount() {
		// One row per tweet plus the header row, and one more for the cover row when page details
		// exist: 3 tweets with page details give 5 rows, without them 4.
		int nb = twitterListBanner.getmListTweets().size() + 1;
		if (twitterListBanner.getmPageInfos() != null) {
				nb = nb + 1;
		}
		return nb;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public int getViewTypeCount() {
		
		// Logs whether page details exist, then reports 3 view types with them (header, cover,
		// tweet) and 2 without (header, tweet).
		GBLog.v("TWITTER", String.valueOf(twitterListBanner.getmPageInfos() != null));
		return twitterListBanner.getmPageInfos() != null ? 3 : 2;
	}

	@Override
	public int getItemViewType(int position) {

		// posn is the row index after the header, so it is 0 only on row 1.
		int posn = position - 1;
		
		if(position == 0) {
			return 0;
        } else if (twitterListBanner.getmPageInfos() != null && posn != 0) {
				return 2;
		}

		return 1;
	}


	
	@Override
	public Object getItem(int position) {
		// Rows are not backed by item objects; getView reads the tweet list directly.
		return null;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (getItemViewType(position) == 0) {

            // The header view owned by the TwitterListBanner is always returned, and any recycled
            // view is ignored.
            convertView = twitterListBanner.mFirstCell;
			
			Resources res = mContext.getResources();
			// Header height is the navbar height, plus the circle band height when subsections are
			// enabled, there are more than one, and the category template is CIRCLEBAND.
			int firstCellHeight = res.getDimensionPixelSize(R.dimen.navbar_height);
			SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex);
			if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex) > 1 && template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
				firstCellHeight = firstCellHeight + res.getDimensionPixelSize(R.dimen.circleband_height);
			}
			
			// AbsListView.LayoutParams are set because the header is placed directly as a list
			// row.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, firstCellHeight));
			
		} else {

			// Type 1 is the cover only when page details exist; without them type 1 rows fall
			// through to the tweet branch.
			if (getItemViewType(position)==1 && twitterListBanner.getmPageInfos() != null) {
				// Page details are read only when the cover cell is created; a recycled cover view
				// is returned without being updated.
				if (convertView == null) {
					TwitterListBannerCoverCell tnp = new TwitterListBannerCoverCell(mContext);
					tnp.initUI(mContext, mBannerBackgroundColor, null, twitterListBanner.getmPageInfos().getFullName(), mUsernameColor, mUsernameTypeface,
							twitterListBanner.getmPageInfos().getNbTweets(), twitterListBanner.getmPageInfos().getNbFollowers(), twitterListBanner.getmPageInfos().getNbFollowing(), mBannerTextColor, mBannerTypeFace,
							mFollowBorderColor, mFollowBackgroundColor, mFollowTextColor, mFollowingBackgroundColor, mFollowingTextColor);
					convertView = tnp;
				}
			} else {
				// Tweet index subtracts the header and, when present, the cover row: with page
				// details row 2 is tweet 0, without them row 1 is tweet 0.
				int pos = 0;
				if(twitterListBanner.getmPageInfos() != null) {
					pos = position - 2;
				} else {
					pos = position-1;
				}

				// New tweet cells are styled once. Recycled ones are then refreshed with the tweet
				// and the default icon. They also get borders with first and last flags, and a
				// divider hidden on the last tweet.
				if(convertView == null) {
					TwitterListNewPhotoCell alc = new TwitterListNewPhotoCell(mContext);
					alc.initUI( mContext, mTitleTypeface, mTitleSize, mTitleColor,
							mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor,
							mDividerType, mDividerColor, mIsRtl, mCornerRadius);
					
					convertView = alc;
				}

				((TwitterListNewPhotoCell)convertView).refresh((GBTwitter) twitterListBanner.getmListTweets().get(pos), mDefaultIcon);
				((TwitterListNewPhotoCell)convertView).showBorders(true, (pos == 0), true, (pos == twitterListBanner.getmListTweets().size()-1));
				((TwitterListNewPhotoCell)convertView).showDivider(pos != twitterListBanner.getmListTweets().size()-1);
			}
		}
		return convertView;
	}

}
