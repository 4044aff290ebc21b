/*
 * Offers three ways to share a title and url taken from the launching intent, in a list whose row
 * position picks the system chooser, Facebook or Twitter. The system and Facebook paths build the
 * same ACTION_SEND text intent through shareIntent; Facebook narrows it to the Facebook app. When
 * not logged in, the Facebook row starts FacebookSharer's login with this activity as listener,
 * and updateUIAfterFacebookLogin then shares. Twitter posts shareText through TwitterSharer's
 * async task and reports through tweetSuccessfull or tweetError as toasts. startActivity and
 * finish pair slide animations for entry and exit.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.FacebookSharer;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.GBLog;

import java.util.List;

/**
 * SharingManagerActivity
 * 
 * Screen | Sharing: the ways to share an item (title + url): the system share chooser, and
 * Facebook once logged in with FacebookSharer, Twitter (a tweet) once logged in with TwitterSharer.
 */
public class SharingManagerActivity extends Activity implements FacebookSharer.FacebookSharerListener, TwitterSharer.TwitterSharerListener {
	private static final String TAG = SharingManagerActivity.class.getSimpleName();

	private static final String SECTION_INDEX = "sectionIndex";
	private static final String TITLE = "title";
	private static final String URL = "url";
	private static final String ITEM_ID = "itemId";

	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	/**
	 * Positions of the rows in the array built in onCreate; reordering that array without changing
	 * these constants sends taps to the wrong service.
	 */
	private static final int ROW_SYSTEM = 0;
	private static final int ROW_FACEBOOK = 1;
	private static final int ROW_TWITTER = 2;

	private String mTitle;
	private String mUrl;

	/**
	 * Static entry point: packs the extras, of which onCreate reads back only the title and url,
	 * and slides this screen up from the bottom while the caller stays in place.
	 */
	public static void startActivity(Activity from, int sectionIndex, String title, String url, String itemId) {
		Intent intent = new Intent(from, SharingManagerActivity.class);
		intent.putExtra(SECTION_INDEX, sectionIndex);
		intent.putExtra(TITLE, title);
		intent.putExtra(URL, url);
		intent.putExtra(ITEM_ID, itemId);
		from.startActivity(intent);
		from.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharing_manager_activity);

		// Title and url come only from the extras put by startActivity; shareText and shareIntent
		// read these fields later.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString(TITLE);
		mUrl = bundle.getString(URL);

		((TextView) findViewById(R.id.sharing_title)).setText(mTitle);

		ListView list = (ListView) findViewById(R.id.sharing_list);
		String[] rows = new String[] { getString(R.string.sharing_system), getString(R.string.sharing_facebook), getString(R.string.sharing_twitter) };
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == ROW_SYSTEM) {
					shareWithSystem();
				} else if (position == ROW_FACEBOOK) {
					if (FacebookSharer.getInstance().isLoggedOnFacebook()) {
						shareOnFacebook();
					} else {
						FacebookSharer.getInstance().doLoginFacebookUsingSharerStatusCallback(SharingManagerActivity.this, SharingManagerActivity.this);
					}
				} else if (position == ROW_TWITTER) {
					// The first tap only logs in; the tweet is the share text.
					if (TwitterSharer.getInstance().isLoggedOnTwitter()) {
						new TwitterSharer.DoShareTwitterAsyncTask(SharingManagerActivity.this).execute(
								TwitterSharer.TWEET_OR_REPLY_STRING, shareText());
					} else {
						TwitterSharer.getInstance().doLoginToTwitter(SharingManagerActivity.this);
					}
				}
			}
		});
	}

	/**
	 * The title, followed by the url when there is one.
	 */
	private String shareText() {
		// Null or empty url gives the title alone; title "Match report" with url "u" gives "Match
		// report u".
		return mUrl == null || mUrl.length() == 0 ? mTitle : mTitle + " " + mUrl;
	}

	private Intent shareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareText());
		return intent;
	}

	private void shareWithSystem() {
		GBApplication.mStatsManager.trackEvent("Share", "System", mTitle);
		startActivity(Intent.createChooser(shareIntent(), getString(R.string.sharing_title)));
	}

	/**
	 * Shares through the Facebook application when it is installed, else through the chooser.
	 */
	private void shareOnFacebook() {
		GBApplication.mStatsManager.trackEvent("Share", "Facebook", mTitle);
		Intent intent = shareIntent();
		intent.setPackage(FACEBOOK_PACKAGE);
		// Asks the package manager for activities in the Facebook package that accept this intent;
		// an empty list means the app is absent, so the chooser is used instead, which also
		// records a "System" stats event.
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
		try {
			if (apps != null && !apps.isEmpty()) {
				startActivity(intent);
			} else {
				shareWithSystem();
			}
		} catch (ActivityNotFoundException e) {
			GBLog.w(TAG, "Facebook share failed: " + e.getMessage());
		}
	}

	@Override
	public void updateUIAfterFacebookLogin() {
		// Reached after the login started from the Facebook row, so the share goes ahead without a
		// second tap.
		shareOnFacebook();
	}

	@Override
	public void tweetSuccessfull() {
		Toast.makeText(this, Languages.getSuccessTitle(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void tweetError() {
		Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		super.finish();
		// Slides the screen back down, mirroring the entry animation set in startActivity.
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}
}
