/*
 * Fills a tweet row with the author name and account, the tweet text, its age and an optional
 * picture. The constructor inflates the layout into the inherited cell_content group. initUI finds
 * the four views, styles the author and the text alike with the label font, and styles the age
 * with the date font. refresh writes the tweet's values and shows or hides the picture before
 * loading it, so initUI must run before refresh.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBTwitter;

/**
 * Tweet row of the banner list: author and account, text, age, then the tweet picture (hidden
 * when the tweet has none).
 */
public class TwitterListNewPhotoCell extends CommonCell {

	private static final int ID = R.layout.twitter_new_photo_cell;

	private TextView mAuthor;
	private TextView mLabel;
	private TextView mDate;
	private ImageView mPhoto;

	public TwitterListNewPhotoCell(Context context) {
		super(context);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, cellContentWrapper, true);
	}

	/**
	 * cornerRadius is the section corner radius; the picture is shown as a plain rectangle.
	 */
	public void initUI(Context c, Typeface typefaceLabel, int sizeLabel, int colorLabel,
			Typeface typefaceDate, int sizeDate, int colorDate,
			int backgroundColor, int border_color, SettingsConstants.SeparatorType separator_type, int separator_color,
			boolean rtl, float cornerRadius) {
		super.initUI(c, border_color, separator_type, separator_color);
		setBackgroundColor(backgroundColor);

		mAuthor = (TextView) findViewById(R.id.twitter_new_author);
		mLabel = (TextView) findViewById(R.id.twitter_new_label);
		mDate = (TextView) findViewById(R.id.twitter_new_date);
		mPhoto = (ImageView) findViewById(R.id.twitter_new_photo);

		// Author and text share the label typeface, size and colour; only the date uses its own.
		mAuthor.setTextColor(colorLabel);
		mAuthor.setTypeface(typefaceLabel);
		mAuthor.setTextSize(sizeLabel);

		mLabel.setTextColor(colorLabel);
		mLabel.setTypeface(typefaceLabel);
		mLabel.setTextSize(sizeLabel);

		mDate.setTextColor(colorDate);
		mDate.setTypeface(typefaceDate);
		mDate.setTextSize(sizeDate);

		if (rtl) {
			mAuthor.setGravity(Gravity.RIGHT);
			mLabel.setGravity(Gravity.RIGHT);
			mDate.setGravity(Gravity.RIGHT);
		}
	}

	public void refresh(GBTwitter tweet, Bitmap defaultIcon) {
		// Joins name and account with " @": for example, a name and an account both "news" give
		// "news @news".
		mAuthor.setText(tweet.getAuthor() + " @" + tweet.getAuthorAccount());
		mLabel.setText(tweet.getContent());
		mDate.setText(tweet.getAgoString());
		// A tweet without media has an empty thumbnail: the picture is hidden.
		mPhoto.setVisibility(tweet.getThumbnail() != null ? View.VISIBLE : View.GONE);
		// The load runs even when the picture is hidden, with defaultIcon as the fallback.
		DataManager.instance().loadItemImage(tweet.getThumbnail(), mPhoto, defaultIcon);
	}
}
