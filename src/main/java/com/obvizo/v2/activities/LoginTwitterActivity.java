package com.obvizo.v2.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.GBLog;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter OAuth login, started by TwitterSharer.doLoginToTwitter. A background thread asks
 * Twitter for a request token, the WebView shows the authorization page, and the callback url
 * gives the verifier that is exchanged for the access token, handed to
 * TwitterSharer.setTwitterdata. A failed step shows its message; back closes the screen.
 */
public class LoginTwitterActivity extends Activity {

	private static final String TAG = LoginTwitterActivity.class.getSimpleName();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private WebView mWebView;
	private TextView mMessage;
	private Twitter mTwitter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_twitter_activity);
		mWebView = (WebView) findViewById(R.id.login_twitter_webview);
		mMessage = (TextView) findViewById(R.id.login_twitter_message);
		mMessage.setText(R.string.twitter_login_loading);

		final TwitterSharer sharer = TwitterSharer.getInstance();
		// The keys are set by doLoginToTwitter; the resources are the fallback.
		String key = sharer.getTwitterConsumerKey() != null ? sharer.getTwitterConsumerKey() : getString(R.string.twitter_consumer_key);
		String secret = sharer.getTwitterConsumerSecret() != null ? sharer.getTwitterConsumerSecret()
				: getString(R.string.twitter_consumer_secret_key);
		mTwitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(key).setOAuthConsumerSecret(secret)
				.build()).getInstance();

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The callback url is caught here and never loaded. Returning true keeps the
				// WebView from following it.
				if (url.startsWith(sharer.getCallbackUrlforTwitter())) {
					// getQueryParameter returns null when the url carries no oauth_verifier.
					String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					mWebView.setVisibility(View.GONE);
					mMessage.setText(R.string.twitter_login_loading);
					getAccessToken(verifier);
					return true;
				}
				return false;
			}
		});

		// Network calls run off the main thread, where Android refuses them. Views are touched
		// only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RequestToken token = mTwitter.getOAuthRequestToken(sharer.getCallbackUrlforTwitter());
					// The request token is kept in the sharer because getAccessToken reads it back
					// from there.
					sharer.setTwitterRequestToken(token);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mMessage.setVisibility(View.GONE);
							mWebView.setVisibility(View.VISIBLE);
							mWebView.loadUrl(token.getAuthorizationURL());
						}
					});
				} catch (TwitterException e) {
					fail(e);
				}
			}
		}).start();
	}

	/**
	 * Exchanges the verifier for the access token and the user, then closes the screen.
	 */
	private void getAccessToken(final String verifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TwitterSharer sharer = TwitterSharer.getInstance();
					final AccessToken accessToken = mTwitter.getOAuthAccessToken(sharer.getTwitterRequestToken(), verifier);
					final User user = mTwitter.showUser(accessToken.getUserId());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The account data is handed over on the main thread, before the
							// screen closes.
							TwitterSharer.getInstance().setTwitterdata(accessToken, mTwitter, user);
							finish();
						}
					});
				} catch (TwitterException e) {
					fail(e);
				}
			}
		}).start();
	}

	/**
	 * This is called from the background threads, so the views are updated through mHandler.
	 */
	private void fail(final TwitterException e) {
		GBLog.w(TAG, "Twitter login failed: " + e);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Twitter's own error text, else the network cause (e.g. "UnknownHostException: api.twitter.com").
				Throwable cause = e.getCause();
				String reason = e.getErrorMessage() != null ? e.getErrorMessage()
						: cause != null ? cause.getClass().getSimpleName() + ": " + cause.getMessage() : e.getMessage();
				mWebView.setVisibility(View.GONE);
				mMessage.setVisibility(View.VISIBLE);
				mMessage.setText(getString(R.string.twitter_login_failed, reason));
			}
		});
	}
}
