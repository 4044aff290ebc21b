/*
 * A Twitter profile banner cell: profile picture, user name, the counts of tweets, followers and
 * followings with their localized labels, and a follow button. A constructor inflates the layout
 * into the base cell's cell_content; initUI then finds the views and fills them. initUI also
 * builds two StateListDrawables, one for the button icon and one for its background, both keyed on
 * the view's selected state. setTwitterButtonUIState sets the button's text and color and flips
 * that selected flag, so both drawables switch together with it. initUI ends by showing the
 * not-following state.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.UiUtils;

public class TwitterListBannerCoverCell extends CommonCell implements TwitterSharer.TwitterSharerListener {

	private static final int ID = R.layout.twitter_list_banner_cover_cell;
	
	/**
	 * "On" values style the button in the following state and "Off" values in the not-following
	 * state; initUI sets them and setTwitterButtonUIState reads them.
	 */
	private int mOnBackgroundColor;	
	private int mOnTextColor;
	private int mOffBorderColor;
	private int mOffTextColor;
	
	private TextView followButton;

	public TwitterListBannerCoverCell(Context context) {
		super(context);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, cellContentWrapper, true);
	}

	public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, cellContentWrapper, true);
	}

	public TwitterListBannerCoverCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, cellContentWrapper, true);
	}

	public void initUI(Context c, int backgroundColor, String profilePic, String username, int usernameColor,
			Typeface usernameTypeFace, String nbTweets, String nbFollowers, String nbFollowing,
			int bannerTextColor, Typeface bannerTextTypeFace, int followBorderColor, int followBackgroundcolor, int followTextColor, 
			int followingBackgroundColor, int followingTextColor) {
		
		ImageView pp = (ImageView) findViewById(R.id.profile_pic);
		TextView user_name = (TextView) findViewById(R.id.user_name);
		TextView tweets_nb = (TextView) findViewById(R.id.tweets_nb);
		TextView tweets_str = (TextView) findViewById(R.id.tweets_str);
		TextView followers_nb = (TextView) findViewById(R.id.followers_nb);
		TextView followers_str = (TextView) findViewById(R.id.followers_str);
		TextView following_nb = (TextView) findViewById(R.id.following_nb);
		TextView following_str = (TextView) findViewById(R.id.following_str);			

		// This color fills the whole cell behind the banner content.
		this.setBackgroundColor(backgroundColor);		
		
        // The Twitter Follow Button
		mOffBorderColor = followBorderColor;
		mOffTextColor = followTextColor;		
		mOnBackgroundColor = followingBackgroundColor;
		mOnTextColor = followingTextColor;		
        followButton = (TextView) findViewById(R.id.follow_button);
        followButton.setTypeface(usernameTypeFace);        
        // The icon is a square that fits the button height minus common_padding on the top and on
        // the bottom; with a 40 px button and 8 px padding it is 24 px.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.twitter_newphoto_follow_button_h) - getResources().getDimensionPixelSize(R.dimen.common_padding)*2;
        
        // Each icon bitmap is built with its state's text color (not-following for off, following
        // for on), so the icon color matches the label color set in setTwitterButtonUIState.
        Drawable offDrawable = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_follow_retina), null, mOffTextColor));
        Drawable onDrawable = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_check_following_icon), null, mOnTextColor));
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The minus sign negates the state: this entry matches whenever the view is not selected,
        // and the next entry matches when it is, so exactly one applies at any time.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, offDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, onDrawable);
        // setCompoundDrawables draws with the drawable's current bounds rather than its intrinsic
        // size, so the bounds must be set before the call or the icon has zero size.
        stateListDrawable.setBounds(0, 0, iconSize, iconSize);
        followButton.setCompoundDrawables(stateListDrawable, null, null, null);
        
        StateListDrawable backgroundStateListDrawable = new StateListDrawable();
        Drawable backgroundOFFDrawable = getResources().getDrawable(R.drawable.follow_border_drawable);
        // The MULTIPLY filter multiplies the resource's pixels by the border color channel by
        // channel, so white parts take on the border color and transparent parts stay clear.
        backgroundOFFDrawable.setColorFilter(mOffBorderColor, PorterDuff.Mode.MULTIPLY);
        backgroundStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, backgroundOFFDrawable);
        // In the following state the button background is a solid fill instead of the tinted
        // border.
        backgroundStateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(mOnBackgroundColor));       
        
        followButton.setBackgroundDrawable(backgroundStateListDrawable);
        
        // With no unit given, TextView.setTextSize reads the value as scaled pixels (sp), and this
        // holds for all sizes in this method.
        followButton.setTextSize(16);
		
		// Apply User Name
		user_name.setText(username);
		// The name is drawn at 23 sp, the counts at 17 sp and their labels at 10 sp.
		user_name.setTextSize(23);
		user_name.setTextColor(usernameColor);
		user_name.setTypeface(usernameTypeFace);
		
		// Apply number of Tweets
		tweets_nb.setText(nbTweets);
		tweets_nb.setTextSize(17);
		tweets_nb.setTextColor(bannerTextColor);
		tweets_nb.setTypeface(bannerTextTypeFace);

		// Apply tweets string
		tweets_str.setText(Languages.getTweetsString());
		tweets_str.setTextSize(10);
		tweets_str.setTextColor(bannerTextColor);
		tweets_str.setTypeface(bannerTextTypeFace);
		
		// Apply number of followers
		followers_nb.setText(nbFollowers);
		followers_nb.setTextSize(17);
		followers_nb.setTextColor(bannerTextColor);
		followers_nb.setTypeface(bannerTextTypeFace);
		
		// Apply followers string
		followers_str.setText(Languages.getFollowers());
		followers_str.setTextSize(10);
		followers_str.setTextColor(bannerTextColor);
		followers_str.setTypeface(bannerTextTypeFace);

		//Apply Following nb
		following_nb.setText(nbFollowing);
		following_nb.setTextColor(bannerTextColor);
		following_nb.setTextSize(17);
		following_nb.setTypeface(bannerTextTypeFace);
		
		// Apply following string
		following_str.setText(Languages.getFollowing());
		following_str.setTextSize(10);
		following_str.setTextColor(bannerTextColor);
		following_str.setTypeface(bannerTextTypeFace);
		
		// No default bitmap is passed for the profile picture, unlike the thumbnail load in the
		// photo cell.
		DataManager.instance().loadItemImage(profilePic, pp, null);
		
		int paddding = getResources().getDimensionPixelSize(R.dimen.twitter_banner_padding_cover);
		// The same banner padding dimension is used on all four sides.
		setCustomPadding(paddding, paddding, paddding, paddding);
		
		// Every banner starts in the not-following state.
		setTwitterButtonUIState(false);
		
	}
	
	public void refreshUI() {
		
	}
	
	/**
	 * The label is the localized word in upper case; setSelected is what makes both state lists
	 * show their matching icon and background.
	 */
	private void setTwitterButtonUIState(boolean isFollowing){
		if (isFollowing){
			followButton.setText(Languages.getFollowing().toUpperCase());
			followButton.setTextColor(mOnTextColor);
			followButton.setSelected(true);
		}else{
			followButton.setText(Languages.getFollow().toUpperCase());
			followButton.setTextColor(mOffTextColor);
			followButton.setSelected(false);
		}
		
	}

	@Override
	public void tweetSuccessfull() {
		
	}

	@Override
	public void tweetError() {
		
	}	
}
