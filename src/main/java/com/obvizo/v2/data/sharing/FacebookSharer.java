package com.obvizo.v2.data.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.utils.GBLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Facebook login state, through the Facebook SDK session (com.facebook.Session), and likes of
 * article urls, through the likes of the Facebook service at R.string.facebook_url. The login state
 * is also kept in the social network preferences, which the settings screen reads.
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

	/**
	 * Created eagerly; all callers share it, and with it the single request executor, so likes
	 * requests from every screen run in order.
	 */
	private static FacebookSharer singleFacebookSharer = new FacebookSharer();

	// The likes requests run one after another, so their answers come in the order asked.
	private final ExecutorService mRequests = Executors.newSingleThreadExecutor();

	private FacebookSharer() {
	}

	public static FacebookSharer getInstance() {
		return singleFacebookSharer;
	}

	public boolean isLoggedOnFacebook() {
		Session session = Session.getActiveSession();
		// A session that exists but is not opened, such as one still opening or closed, counts as
		// logged out.
		return session != null && session.isOpened();
	}

	/**
	 * Logs in with the Facebook session. An opened session tells the listener; without one the
	 * user is told that the login failed.
	 */
	public void doLoginFacebookUsingSharerStatusCallback(final Activity a, final FacebookSharerListener listener) {
		// The stored state is written on every callback, opened or not, so the preferences follow
		// the latest session state.
		Session.openActiveSession(a, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				boolean logged = session.isOpened();
				saveLoggedState(a, logged);
				if (logged) {
					listener.updateUIAfterFacebookLogin();
				} else {
					// exception may be null; concatenation then logs "null" instead of throwing.
					GBLog.w(TAG, "No Facebook session: " + exception);
					Toast.makeText(a, R.string.facebook_login_unavailable, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Closes the Facebook session; the stored logged state follows.
	 */
	public void doLogoutFromFacebook(Context c) {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		// Written even when there was no session, so the settings screen shows logged out.
		saveLoggedState(c, false);
	}

	public void doLike(Activity a, String url, FacebookSharerLikesListener listener) {
		sendLike(url, true, listener);
	}

	public void doUnlike(Activity a, String url, FacebookSharerLikesListener listener) {
		sendLike(url, false, listener);
	}

	/**
	 * Likes (or unlikes) the url for the logged user in the background, then tells the listener
	 * whether it worked.
	 */
	private void sendLike(String url, final boolean like, final FacebookSharerLikesListener listener) {
		// Callers must be logged in: the active session's token is read here, on the calling
		// thread, before the request is queued.
		final String token = Session.getActiveSession().getAccessToken();
		final String likeUrl = DataManager.instance().getItemsAbsoluteUrl(url);
		// Results are posted to the main looper so listeners can update views.
		final Handler main = new Handler(Looper.getMainLooper());
		mRequests.execute(new Runnable() {
			@Override
			public void run() {
				boolean sent = false;
				try {
					// The same POST with "method=delete" asks for an unlike.
					DataManager.httpPost(likesUrl(), "url=" + URLEncoder.encode(likeUrl, "UTF-8") + "&access_token="
							+ URLEncoder.encode(token, "UTF-8") + (like ? "" : "&method=delete"));
					sent = true;
				} catch (IOException e) {
					GBLog.w(TAG, (like ? "Like" : "Unlike") + " failed: " + e.getMessage());
				}
				final boolean ok = sent;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (like) {
							if (ok) listener.onLikeSuccess(); else listener.onLikeError();
						} else {
							if (ok) listener.onUnlikeSuccess(); else listener.onUnlikeError();
						}
					}
				});
			}
		});
	}

	/**
	 * Like counts, one per url in the order asked; the listener gets an empty list when they
	 * cannot be read, which keeps the counts it had.
	 */
	public void getNbLikesOnUrl(ArrayList<String> urls, FacebookSharerLikesListener listener) {
		readLikes(urls, true, listener);
	}

	/**
	 * Whether the logged user likes each url, in the order asked; an empty list when unknown.
	 */
	public void getAreLikesItems(ArrayList<String> urls, FacebookSharerLikesListener listener) {
		readLikes(urls, false, listener);
	}

	private void readLikes(final ArrayList<String> urls, final boolean counts, final FacebookSharerLikesListener listener) {
		// Logged-out users still get counts; no access token is sent then.
		final String token = isLoggedOnFacebook() ? Session.getActiveSession().getAccessToken() : null;
		final Handler main = new Handler(Looper.getMainLooper());
		mRequests.execute(new Runnable() {
			@Override
			public void run() {
				// Both lists are filled whatever counts is, so one loop serves both readers.
				final List<Integer> nbLikes = new ArrayList<Integer>();
				final List<Boolean> liked = new ArrayList<Boolean>();
				try {
					for (String url : urls) {
						if (url == null || url.length() == 0) {
							// an article without url has no likes
							nbLikes.add(0);
							liked.add(false);
							continue;
						}
						JsonNode likes = new ObjectMapper().readTree(DataManager.httpGet(likesUrl() + "?url="
								+ URLEncoder.encode(DataManager.instance().getItemsAbsoluteUrl(url), "UTF-8")
								+ (token != null ? "&access_token=" + URLEncoder.encode(token, "UTF-8") : "")));
						// A missing or non-numeric count reads as 0, and a missing liked as false.
						nbLikes.add(likes.path("count").asInt());
						liked.add(likes.path("liked").asBoolean());
					}
				} catch (IOException e) {
					GBLog.w(TAG, "Likes not read: " + e.getMessage());
					// All or nothing: one failed url empties both lists, so a non-empty answer has
					// exactly one entry per url asked.
					nbLikes.clear();
					liked.clear();
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (counts) {
							listener.updateNbLikes(nbLikes);
						} else {
							listener.updateLikedItems(liked);
						}
					}
				});
			}
		});
	}

	/** The likes of the Facebook service (R.string.facebook_url). */
	private static String likesUrl() {
		// "/likes" is appended as is, so a base ending in "/" gives a double slash.
		return GBApplication.getAppContext().getString(R.string.facebook_url) + "/likes";
	}

	/**
	 * After a new login: the stored logged state follows the session.
	 */
	public void checkForPermissions() {
		// Uses the application context, so it can run without an activity.
		saveLoggedState(GBApplication.getAppContext(), isLoggedOnFacebook());
	}

	private void saveLoggedState(Context c, boolean logged) {
		SharedPreferences prefs = c.getSharedPreferences(CommonConstants.SOCIAL_NETWORK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the settings screen reads the new value at once.
		prefs.edit().putBoolean(CommonConstants.FACEBOOK_SHARED_PREFERENCES, logged).commit();
	}
}
