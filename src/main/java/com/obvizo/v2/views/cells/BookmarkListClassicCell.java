/*
 * Shows a bookmarked item as a row with a title, an optional posting date and a thumbnail that can
 * carry a small type badge. Views are inflated into the inherited mContent container. initUI picks
 * the left or right icon set, sizes it and styles the texts. refresh binds one item and picks the
 * thumbnail source and badge from the item's runtime class. The fields are protected or public, so
 * code outside can reach the chosen views.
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
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.models.GBVideo;

/**
 * BookmarkListClassicCell
 * 
 * Screen | List | Bookmark List - Classic
 * 
 */
public class BookmarkListClassicCell extends CommonCell {

	private static final int ID = R.layout.bookmark_list_classic_cell;

	protected TextView mTitle;
	public ImageView mIcon;
	protected TextView mSubtitle;
	public ViewGroup mIconContainer;
	public ImageView mIconLogo;
	protected boolean mShowInfos;
	protected int mCesureOffset;

	public BookmarkListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// mContent is inherited and must already be set by the super constructor, since the
		// inflate into it runs right after.
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public BookmarkListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public BookmarkListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * Init UI
	 * 
	 * @param c
	 */
	public void initUI(Context c, boolean showInfos, boolean showThumb, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
			int colorBackground, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cesureOffset, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, boolean isRTL) {
		super.initUI(c, borderColor, separatorType, separatorColor);

		addCommonPadding();

		mTitle = (TextView) findViewById(R.id.bookmark_title);
		mSubtitle = (TextView) findViewById(R.id.bookmark_infos);

		// The image, container and badge are picked as a set from the same side, and all must stay
		// on one side. Any position other than LEFT takes all three from the right.
		mIcon = thumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_image) : (ImageView) findViewById(R.id.bookmark_icon_right_image);
		mIconContainer = thumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ViewGroup) findViewById(R.id.bookmark_icon_left_container) : (ViewGroup) findViewById(R.id.bookmark_icon_right_container);
		mIconLogo = thumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo) : (ImageView) findViewById(R.id.bookmark_icon_right_logo);

		mShowInfos = showInfos;
		mCesureOffset = cesureOffset;

		// Unlike the article cells, the color here goes on the whole cell, and the base initUI is
		// given no section index, so no section margins are applied.
		setBackgroundColor(colorBackground);

		// The size goes on the container, not the image, so the picture and its badge are sized
		// together. With showThumb false, the container keeps the visibility the layout gives it.
		ViewGroup.LayoutParams params = mIconContainer.getLayoutParams();
		if (showThumb) {
			mIconContainer.setVisibility(View.VISIBLE);
			switch (thumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_h);
				break;
			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_h);
				break;
			default:
				break;
			}
			mIconContainer.setLayoutParams(params);
		}

		// Title
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);

		// Subtitle
		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeface);
		mSubtitle.setTextSize(subtitleSize);

		if (isRTL) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

	}

	/**
	 * Refresh the data
	 * 
	 * @param bookmark
	 */
	public void refresh(GBItem bookmark, Bitmap mDefaultThumbnail) {

		mTitle.setText(bookmark.getTitle());

		String thumbnail = null;

		// Only four item types get a thumbnail; for any other type, thumbnail stays null and
		// loadItemImage gets null. Articles have no logo.
		mIconLogo.setImageDrawable(null);
		// Because the logo is cleared just above, a reused row bound to an article, or to an
		// unknown type, drops the badge of the item it showed before.
		if (bookmark instanceof GBArticle) {
			thumbnail = ((GBArticle) bookmark).getThumbnail();
		} else if (bookmark instanceof GBPhoto) {
			// Photos take the URL of their photo image, so getPhotoImage must return an object
			// here.
			thumbnail = ((GBPhoto) bookmark).getPhotoImage().getUrl();
			mIconLogo.setImageResource(R.drawable.fav_photo);
		} else if (bookmark instanceof GBVideo) {
			thumbnail = ((GBVideo) bookmark).getThumbnail();
			mIconLogo.setImageResource(R.drawable.fav_video);
		} else if (bookmark instanceof GBSound) {
			thumbnail = ((GBSound) bookmark).getSmallThumbnail();
			mIconLogo.setImageResource(R.drawable.fav_sound);
		}

		// This cell has no summary option; infos show the posting date text or hide the subtitle
		// entirely.
		if (mShowInfos) {
			mSubtitle.setText(bookmark.getPostedOnString());
			mSubtitle.setVisibility(View.VISIBLE);
		} else {
			mSubtitle.setVisibility(View.GONE);
		}

		// The load runs for every item type, into the icon that initUI picked.
		DataManager.instance().loadItemImage(thumbnail, mIcon, mDefaultThumbnail);

	}

}
