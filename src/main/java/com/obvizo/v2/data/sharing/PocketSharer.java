package com.obvizo.v2.data.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.utils.GBLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Read-later (Pocket) account at R.string.pocket_url: the login state (access token) is kept in
 * SharedPreferences, and an article url is added through the service's add request.
 */
public class PocketSharer {
	private static final String TAG = PocketSharer.class.getSimpleName();

	private static final String POCKET_PREFERENCES = "GB_pocket_preferences";
	private static final String ACCESS_TOKEN = "accessToken";
	private static final String CONSUMER_KEY = "consumerKey";

	private static PocketSharer singlePocketSharer = new PocketSharer();

	private PocketSharer() {
	}

	public static PocketSharer getInstance() {
		return singlePocketSharer;
	}

	private SharedPreferences prefs() {
		return GBApplication.getAppContext().getSharedPreferences(POCKET_PREFERENCES, Context.MODE_PRIVATE);
	}

	public boolean isLoggedWithPocket() {
		// Logged in only means a token is stored; it is not checked against the service here.
		return prefs().getString(ACCESS_TOKEN, null) != null;
	}

	/**
	 * Signs in to the read-later service (R.string.pocket_url) in the background: a request token,
	 * then the access token it was authorized for, which is stored. The user is told the outcome.
	 */
	public void loginWithPocket(final Activity a) {
		final String base = a.getString(R.string.pocket_url);
		final String key = a.getString(R.string.pocket_consumer_key);
		inBackground(a, R.string.pocket_signed_in, new Request() {
			@Override
			public void run() throws IOException {
				// A missing code throws IOException, and the user is told the service is
				// unavailable.
				String code = answer(DataManager.httpPost(base + "/v3/oauth/request", "consumer_key=" + encode(key)), "code");
				String token = answer(DataManager.httpPost(base + "/v3/oauth/authorize", "consumer_key=" + encode(key)
						+ "&code=" + encode(code)), "access_token");
				// Written only after both requests succeed, so a failed login keeps the previous
				// state; the key is stored with the token it was issued for.
				prefs().edit().putString(ACCESS_TOKEN, token).putString(CONSUMER_KEY, key).commit();
			}
		});
	}

	/**
	 * Sends the url to the account in the background, then tells the user whether it was saved.
	 */
	public void addItemToPocket(final String url, final Activity a) {
		final String base = a.getString(R.string.pocket_url);
		// Callers must be logged in first; the key and token are read now, on the calling thread,
		// not when the request runs.
		final String form = "url=" + encode(DataManager.instance().getItemsAbsoluteUrl(url)) + "&consumer_key="
				+ encode(prefs().getString(CONSUMER_KEY, "")) + "&access_token=" + encode(prefs().getString(ACCESS_TOKEN, null));
		inBackground(a, R.string.pocket_saved, new Request() {
			@Override
			public void run() throws IOException {
				DataManager.httpPost(base + "/v3/add", form);
			}
		});
	}

	private interface Request {
		void run() throws IOException;
	}

	/**
	 * Runs the request off the main thread, then shows doneMessage, or that the service is not
	 * available when the request failed.
	 */
	private static void inBackground(final Activity a, final int doneMessage, final Request request) {
		// Created before the thread starts, on the main looper, so the toast is shown on the UI
		// thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					request.run();
					done = true;
				} catch (IOException e) {
					GBLog.w(TAG, "Pocket request failed: " + e.getMessage());
				}
				final boolean ok = done;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Any IOException, including a missing answer value, shows
						// pocket_unavailable.
						Toast.makeText(a, ok ? doneMessage : R.string.pocket_unavailable, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	/**
	 * A value of the service's url-encoded answer.
	 */
	private static String answer(String form, String name) throws IOException {
		// The "?" prefix makes Uri read the answer as a query string: "code=abc&state=x" gives
		// "abc" for "code", percent-decoded.
		String value = Uri.parse("?" + form).getQueryParameter(name);
		if (value == null) {
			throw new IOException("no " + name + " in " + form);
		}
		return value;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
