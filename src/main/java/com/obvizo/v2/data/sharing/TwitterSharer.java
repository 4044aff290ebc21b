/*
 * Process-wide Twitter session state plus background tasks that tweet, reply, retweet, follow and
 * unfollow. doLoginToTwitter loads the consumer keys, keeps the Context and opens
 * LoginTwitterActivity. setTwitterdata then stores the session and tokens, persists a logged-in
 * flag in shared preferences and registers the user with StatsManager. The two AsyncTasks use the
 * static session on a background thread and report success or failure to a weakly held listener on
 * the UI thread.
 */
package com.obvizo.v2.data.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.LoginTwitterActivity;
import com.obvizo.v2.data.stats.GBSocialUser;
import com.obvizo.v2.data.stats.StatsManager;
import com.obvizo.v2.utils.GBLog;

import java.lang.ref.WeakReference;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterSharer {
	private final String TAG = TwitterSharer.class.getSimpleName();

	public static interface TwitterSharerListener {
		void tweetSuccessfull();

		void tweetError();
	}

	private Context mContext;

	// Twitter
	private static TwitterSharer singleTwitterSharer = new TwitterSharer();

	private String mTwitterAccessToken;
	private String mTwitterSecretToken;
	private boolean isLoggedOnTwitter = false;
	/**
	 * The request token and the session are static while the other state is per instance, so both
	 * are visible to the static nested tasks.
	 */
	private static RequestToken mReqToken;
	private static Twitter mTwitterSession;
	private User mTwitterUser;
	private String TW_CONSUMER_KEY;
	private String TW_CONSUMER_SECRET;

	// A constant to differentiate a tweet or a reply to send
	public static final String TWEET_OR_REPLY_STRING = "tweetOrReply";
	public static final String RETWEET_STRING = "retweet";
	public static final String FOLLOW_STRING = "follow";
	public static final String UNFOLLOW_STRING = "unfollow";

	private static final String TWITTER_CALLBACK_URL = "goodbarberv2-oauth-twitter://callback";

	// Private Constructor, to force to use getInstance
	private TwitterSharer() {

	}

	public static TwitterSharer getInstance() {
		if (singleTwitterSharer == null) {
			singleTwitterSharer = new TwitterSharer();
		}
		return singleTwitterSharer;
	}

	// Opens the Twitter login screen
	public void doLoginToTwitter(Context c) {

		mContext = c;
		// Keys are read from resources only while both are still null, so later logins reuse them.
		if (TW_CONSUMER_KEY == null && TW_CONSUMER_SECRET == null) {
			TW_CONSUMER_KEY = c.getResources().getString(R.string.twitter_consumer_key);
			TW_CONSUMER_SECRET = c.getResources()
					.getString(R.string.twitter_consumer_secret_key);
		}
		// mContext kept above is later used by setTWSocialUser, so setTwitterdata must run after
		// at least one doLoginToTwitter call.
		Intent i = new Intent(c, LoginTwitterActivity.class);
		c.startActivity(i);
	}

	/**
	 * Clears the tokens, user and request token and persists a logged-out flag; mTwitterSession
	 * itself is left as it was.
	 */
	public void doLogoutFromTwitter(Context c) {
		mTwitterAccessToken = null;
		mTwitterSecretToken = null;
		isLoggedOnTwitter = false;
		mTwitterUser = null;
		mReqToken = null;

		// SharedPreference - isLogged
		SharedPreferences prefs = c.getSharedPreferences(CommonConstants.SOCIAL_NETWORK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(CommonConstants.TWITTER_SHARED_PREFERENCES, false);
		editor.commit();

	}

	public boolean isLoggedOnTwitter() {
		return isLoggedOnTwitter;
	}

	public String getCallbackUrlforTwitter() {
		return TWITTER_CALLBACK_URL;
	}

	public String getTwitterAccessToken() {
		return mTwitterAccessToken;
	}

	public String getTwitterSecretToken() {
		return mTwitterSecretToken;
	}

	public String getTwitterConsumerKey() {
		return TW_CONSUMER_KEY;
	}

	public String getTwitterConsumerSecret() {
		return TW_CONSUMER_SECRET;
	}

	public RequestToken getTwitterRequestToken() {
		return mReqToken;
	}

	public void setTwitterRequestToken(RequestToken reqTok) {
		mReqToken = reqTok;
	}

	public Twitter getTwitterSession() {
		return mTwitterSession;
	}

	/**
	 * Makes a network call on the calling thread, using the logged-in user's screen name as the
	 * source. Returns false when not logged in or when Twitter throws.
	 */
	public boolean isFollowing(String targetScreenName) {
		boolean following = false;
		if (isLoggedOnTwitter) {
			try {
				following = mTwitterSession.showFriendship(
						mTwitterUser.getScreenName(), targetScreenName)
						.isSourceFollowingTarget();
			} catch (TwitterException e) {
				GBLog.e(TAG, e.getErrorMessage());
			}
		}
		return following;
	}

	/**
	 * Marks the sharer logged in, then persists the flag and records the social user through
	 * setTWSocialUser.
	 */
	public void setTwitterdata(AccessToken accessToken, Twitter session,
			User twitterUser) {
		mTwitterSession = session;
		mTwitterAccessToken = accessToken.getToken();
		mTwitterSecretToken = accessToken.getTokenSecret();
		isLoggedOnTwitter = true;
		mTwitterUser = twitterUser;

		setTWSocialUser();
	}

	private void setTWSocialUser() {
		// SharedPreference - isLogged
		SharedPreferences prefs = mContext.getSharedPreferences(CommonConstants.SOCIAL_NETWORK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(CommonConstants.TWITTER_SHARED_PREFERENCES, true);
		// commit writes the preference synchronously before the stats user is set.
		editor.commit();
		StatsManager.setSocialUserWithServiceName(GBSocialUser.SERVICE_TYPE_TWITTER, new GBSocialUser(mTwitterUser));
	}

	/**
	 * An AsyncTask that sends a tweet or a reply, or retweets a status.
	 */
	public static class DoShareTwitterAsyncTask extends
			AsyncTask<String, Void, String> {
		
		/**
		 * A weak reference lets the listener be collected while the task runs; onPostExecute then
		 * skips the callback.
		 */
		private WeakReference<TwitterSharerListener> listener = null;

		public DoShareTwitterAsyncTask(TwitterSharerListener listener) {
			this.listener = new WeakReference<TwitterSharerListener>(listener);
		}

		@Override
		protected String doInBackground(String... params) {

			// params must hold at least two entries, the send type then the status text or status
			// id; a reply adds the id of the status it answers.
			String sendType = params[0];
			// For example, {"tweetOrReply", "Hi", "42"} posts "Hi" as a reply to status 42, and
			// {"retweet", "42"} retweets status 42.
			String statusOrId = params[1];
			if (TWEET_OR_REPLY_STRING.equals(sendType)) {
				try {
					StatusUpdate update = new StatusUpdate(statusOrId);
					if (params.length > 2)
						update.inReplyToStatusId(Long.parseLong(params[2]));
					mTwitterSession.updateStatus(update);
				} catch (TwitterException e) {
					// Nulling sendType turns the return value into the failure signal.
					sendType = null;
					e.printStackTrace();
				}
			} else if (RETWEET_STRING.equals(sendType)) {
				try {
					mTwitterSession.retweetStatus(Long.parseLong(statusOrId));
				} catch (TwitterException e) {
					sendType = null;
					e.printStackTrace();
				}
			} else {
				// An unknown send type is reported as a failure without any request.
				sendType = null;
			}

			return sendType;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; a non-null result, the send type, means success.
			TwitterSharerListener l = listener.get();
			if (l != null) {
				if (result != null) {
					l.tweetSuccessfull();
				} else {
					l.tweetError();
				}
			}
		}
	}

	/**
	 * Follows or unfollows a screen name with the static session. params[0] is the screen name and
	 * params[1] the action: FOLLOW_STRING follows, any other value unfollows. The listener gets
	 * tweetSuccessfull or tweetError.
	 */
	public static class DoFollowTwitterAsyncTask extends AsyncTask<String, Void, String> {
		
		private WeakReference<TwitterSharerListener> listener = null;

		
		public DoFollowTwitterAsyncTask(TwitterSharerListener listener) {
			this.listener = new WeakReference<TwitterSharerListener>(listener);
		}

		@Override
		protected String doInBackground(String... params) {

			String screenName = params[0];
			String followString = params[1];
			String result = null;

			// A null or empty screen name skips the request entirely and reports a failure.
			if (screenName != null && screenName.length() != 0) {
				try {
					// For example, {"someone", "unfollow"} takes the else branch and destroys the
					// friendship.
					if (followString.equals(FOLLOW_STRING)) {
						// bool specifies whether to follow your devices
						// notifications.
						mTwitterSession.createFriendship(screenName, false);
					} else {
						mTwitterSession.destroyFriendship(screenName);
					}
					result = followString;
				} catch (TwitterException e) {
					e.printStackTrace();
				}
			}
			// Returns the follow string on success and null on failure, which onPostExecute maps to
			// the listener.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result covers both an empty screen name and a Twitter error.
			TwitterSharerListener l = listener.get();
			if (l != null) {
				if (result != null) {
					l.tweetSuccessfull();
				} else {
					l.tweetError();
				}
			}
		}
	}
	
}
