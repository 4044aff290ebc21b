/*
 * A tweet row with a photo: author account, tweet text, relative time, a thumbnail and a retweet
 * control. A constructor inflates the layout into the base cell's cell_content. initUI runs once
 * to find the views and apply the retweet bitmaps, fonts, colors and right-to-left layout.
 * refresh, called for each tweet, binds the texts, sets the retweet click handler and loads the
 * thumbnail through DataManager. A retweet click either starts a Twitter login or runs an async
 * share task, whose outcome the listener field shows as a success or an error dialog.
 */
package com.obvizo.v2.views.cells;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.models.GBTwitter;

public class TwitterListPhotoCell extends CommonCell { 
	 
	private static final int ID = R.layout.twitter_photo_cell;
	private TextView mAuthor;
	private TextView mLabel;
	private TextView mDate;
	public ImageView mRetweetIcon;
	public ImageView mThumbnail;
	public View mRetweetBackground;
	/**
	 * The click handler reads this field at tap time, so a reused cell retweets whatever tweet it
	 * was last refreshed with.
	 */
	private GBTwitter mTweet;
		
	//------------------------------------------------------------------------------------------------
	/**
	 * Init UI
	 */
	//------------------------------------------------------------------------------------------------
	public void initUI(Context c, Bitmap twitterIcon, Bitmap retweetBackground, Bitmap retweetIcon, 
			Typeface typefaceLabel, int sizeLabel, int colorLabel,
			Typeface typefaceDate, int sizeDate, int colorDate,
			int backgroundColor, int border_color, SettingsConstants.SeparatorType separator_type, int separator_color, boolean rtl) {
		
		super.initUI(c, border_color, separator_type, separator_color);
		
		// Retrieve the views
		mLabel = (TextView) findViewById(R.id.twitter_label);
		mDate = (TextView) findViewById(R.id.twitter_date);
		mAuthor = (TextView) findViewById(R.id.twitter_author);
		mThumbnail = (ImageView) findViewById(R.id.twitter_thumbnail);
		mRetweetBackground = findViewById(R.id.retweet_bg);
		// Making the background clickable means taps on it are consumed there and do not reach the
		// row underneath.
		mRetweetBackground.setClickable(true);
		mRetweetBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), retweetBackground));
		mRetweetIcon = (ImageView) findViewById(R.id.retweet_icon);
		mRetweetIcon.setImageBitmap(retweetIcon);
		
		// Set properties
		setBackgroundColor(backgroundColor);

		// The author line shares the label's color, typeface and size, so both lines look the
		// same.
		mAuthor.setTextColor(colorLabel);
		mAuthor.setTypeface(typefaceLabel);
		mAuthor.setTextSize(sizeLabel);
		
		mLabel.setTextColor(colorLabel);
		mLabel.setTypeface(typefaceLabel);
		mLabel.setTextSize(sizeLabel);

		mDate.setTextColor(colorDate);
		mDate.setTypeface(typefaceDate);
		mDate.setTextSize(sizeDate);
		
		// Only the tweet text is right-aligned here; the author and date keep their layout
		// gravity, and the retweet controls are removed from the layout.
		if (rtl){
			mLabel.setGravity(Gravity.RIGHT);
			mRetweetBackground.setVisibility(View.GONE);
			mRetweetIcon.setVisibility(View.GONE);
		}
	}
	
	//------------------------------------------------------------------------------------------------
	/**
	 * Refresh cell
	 */
	//------------------------------------------------------------------------------------------------
	public void refresh(GBTwitter tweet, Bitmap defaultBmp){
		
		// Apply new settings
		mTweet = tweet;
		mLabel.setText(tweet.getContent());
		mDate.setText(tweet.getAgoString());
		mAuthor.setText(tweet.getAuthorAccount());
		
		// Each refresh replaces the previous handler, so a recycled row holds only one.
		mRetweetIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TwitterSharer twitterSharer = TwitterSharer.getInstance();
				// A tap while logged out only starts the login; the user has to tap again to send
				// the retweet.
				if(!twitterSharer.isLoggedOnTwitter())					
					twitterSharer.doLoginToTwitter(getContext());					
				else{										
					TwitterSharer.DoShareTwitterAsyncTask asyncTask =
							new TwitterSharer.DoShareTwitterAsyncTask(listener);
					// The action name goes first and the tweet's unformatted id second; the
					// listener below receives the result.
					asyncTask.execute(new String[] { "retweet", mTweet.getUnformattedId() }); //$NON-NLS-1$					
				}				
			}
		});
		
		
		// Download image
		DataManager dm = DataManager.instance();		
		// defaultBmp is passed as the load's default image for the thumbnail view.
		dm.loadItemImage(tweet.getThumbnail(), mThumbnail, defaultBmp);
	}	
	
	
	//------------------------------------------------------------------------------------------------
	/**
	 * Constructors
	 */
	//------------------------------------------------------------------------------------------------
	public TwitterListPhotoCell(Context context) {
		super(context);
		
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);		
		LayoutInflater.from(context).inflate(R.layout.twitter_photo_cell, cellContentWrapper, true);
	}

	public TwitterListPhotoCell(Context context, AttributeSet attrs, int defStyle) {		
		super(context, attrs, defStyle);
		
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);		
		LayoutInflater.from(context).inflate(R.layout.twitter_photo_cell, cellContentWrapper, true);
	}

	public TwitterListPhotoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);		
		LayoutInflater.from(context).inflate(R.layout.twitter_photo_cell, cellContentWrapper, true);
	}
	
	/**
	 * One listener per cell handles every retweet result from it; the dialogs use the cell's
	 * context, which therefore has to be able to host a dialog.
	 */
	TwitterSharer.TwitterSharerListener listener = new TwitterSharer.TwitterSharerListener() {

		@Override
		public void tweetSuccessfull() {
			AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
			ad.setTitle(Languages.getSuccessTitle());
			ad.setNeutralButton(getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The OK button does nothing but close the dialog.
					dialog.dismiss();
				}
			});
			
			ad.show();			
		}

		@Override
		public void tweetError() {
			// This matches the success dialog except that it uses the localized error title.
			AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
			ad.setTitle(Languages.getErrorTitle());
			ad.setNeutralButton(getResources().getString(R.string.ok_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			ad.show();			
		}		
	};
}
