package com.obvizo.v2.data.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.Session;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.utils.GBLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook login state and likes of article urls, through the Facebook SDK session
 * (com.facebook.Session). The login state is also kept in the social network preferences, which the
 * settings screen reads.
 */
public class FacebookSharer {
	private static final String TAG = FacebookSharer.class.getSimpleName();

	/**
	 * Told when a Facebook login succeeded.
	 */
	public interface FacebookSharerListener {
		void updateUIAfterFacebookLogin();
	}

	/**
	 * Told of like counts and states (one entry per url, in the order asked) and of like/unlike
	 * results.
	 */
	public interface FacebookSharerLikesListener {
		void updateNbLikes(List<Integer> likes);

		void updateLikedItems(List<Boolean> areLiked);

		void onLikeSuccess();

		void onLikeError();

		void onUnlikeSuccess();

		void onUnlikeError();
	}

	private static FacebookSharer singleFacebookSharer = new FacebookSharer();

	private FacebookSharer() {
	}

	public static FacebookSharer getInstance() {
		return singleFacebookSharer;
	}

	public boolean isLoggedOnFacebook() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/**
	 * Logs in with the Facebook session. An opened session tells the listener; without one the
	 * user is told that the login failed.
	 */
	public void doLoginFacebookUsingSharerStatusCallback(Activity a, FacebookSharerListener listener) {
		boolean logged = isLoggedOnFacebook();
		saveLoggedState(a, logged);
		if (logged) {
			listener.updateUIAfterFacebookLogin();
		} else {
			GBLog.w(TAG, "No Facebook session");
			Toast.makeText(a, R.string.facebook_login_unavailable, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The SDK's like request is not part of this build (sign-in is not rebuilt): no like can be
	 * sent, so the listener is told the like failed.
	 */
	public void doLike(Activity a, String url, FacebookSharerLikesListener listener) {
		GBLog.w(TAG, "Like not sent: " + url);
		listener.onLikeError();
	}

	public void doUnlike(Activity a, String url, FacebookSharerLikesListener listener) {
		GBLog.w(TAG, "Unlike not sent: " + url);
		listener.onUnlikeError();
	}

	/**
	 * Like counts are unknown without the like service: the listener gets an empty list, which
	 * keeps the counts it had.
	 */
	public void getNbLikesOnUrl(ArrayList<String> urls, FacebookSharerLikesListener listener) {
		listener.updateNbLikes(new ArrayList<Integer>());
	}

	/**
	 * Like states are unknown without the like service: the listener gets an empty list.
	 */
	public void getAreLikesItems(ArrayList<String> urls, FacebookSharerLikesListener listener) {
		listener.updateLikedItems(new ArrayList<Boolean>());
	}

	/**
	 * After a new login: the stored logged state follows the session.
	 */
	public void checkForPermissions() {
		saveLoggedState(GBApplication.getAppContext(), isLoggedOnFacebook());
	}

	private void saveLoggedState(Context c, boolean logged) {
		SharedPreferences prefs = c.getSharedPreferences(CommonConstants.SOCIAL_NETWORK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(CommonConstants.FACEBOOK_SHARED_PREFERENCES, logged).commit();
	}
}
