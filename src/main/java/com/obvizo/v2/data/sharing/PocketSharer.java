package com.obvizo.v2.data.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.utils.GBLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Read-later (Pocket) account: the login state (access token) is kept in SharedPreferences, and
 * an article url is added through the service's add request.
 */
public class PocketSharer {
	private static final String TAG = PocketSharer.class.getSimpleName();

	private static final String POCKET_PREFERENCES = "GB_pocket_preferences";
	private static final String ACCESS_TOKEN = "accessToken";
	private static final String CONSUMER_KEY = "consumerKey";
	private static final String POCKET_ADD_URL = "https://getpocket.com/v3/add";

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
		return prefs().getString(ACCESS_TOKEN, null) != null;
	}

	/**
	 * The read-later service cannot be reached from this app (no authorization flow): the user is
	 * told it is unavailable and stays logged out.
	 */
	public void loginWithPocket(Activity a) {
		GBLog.w(TAG, "Pocket login unavailable");
		Toast.makeText(a, R.string.pocket_unavailable, Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends the url to the account in the background, then tells the user whether it was saved.
	 */
	public void addItemToPocket(final String url, final Activity a) {
		final String token = prefs().getString(ACCESS_TOKEN, null);
		final String key = prefs().getString(CONSUMER_KEY, "");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(POCKET_ADD_URL).openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					c.setConnectTimeout(10000);
					c.setReadTimeout(10000);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					String body = "url=" + URLEncoder.encode(url, "UTF-8") + "&consumer_key=" + URLEncoder.encode(key, "UTF-8")
							+ "&access_token=" + URLEncoder.encode(token, "UTF-8");
					OutputStream os = c.getOutputStream();
					os.write(body.getBytes("UTF-8"));
					os.close();
					saved = c.getResponseCode() == HttpURLConnection.HTTP_OK;
					c.disconnect();
				} catch (Exception e) {
					GBLog.w(TAG, "Pocket add failed: " + e.getMessage());
				}
				final boolean ok = saved;
				main.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(a, ok ? R.string.pocket_saved : R.string.pocket_unavailable, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}
}
