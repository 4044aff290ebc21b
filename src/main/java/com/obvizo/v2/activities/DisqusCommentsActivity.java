/*
 * Shows the Disqus comment thread for one article inside a WebView, opened by startActivity with
 * the section index, forum shortname, article URL and title as extras. onCreate loads the comment
 * HTML page (from Settings, or the raw template if Settings has none) with the Disqus base URL.
 * The isCommentsFirstTimeLaunched flag links the page loads: the first finished load injects a
 * loadComments call with the escaped arguments, and a later finish on a login-success or
 * login-cancel URL reloads mainHtml and sets the flag again, so the thread is rebuilt after login.
 * The navbar buttons and the back key move through or leave the WebView history, and the
 * start/stop hooks keep an app-wide counter that drives stats tracking.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.CustomWebViewClient;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

import java.util.Locale;

public class DisqusCommentsActivity extends Activity{
	
	private static final String TAG = "DISQUS";
	
	private static final String DISQUS_BASE_URL = "http://disqus.com";
	/**
	 * Prefixes checked in onPageFinished to detect that a Disqus login flow has ended; a finished
	 * page under any of them makes the activity reload mainHtml.
	 */
	private static final String DISQUS_SUCCESS_LOGIN = "http://disqus.com/next/login-success";
	private static final String DISQUS_FACEBOOK_SUCCESS_LOGIN = "http://disqus.com/_ax/facebook/complete";
	private static final String DISQUS_GOOGLE_SUCCESS_LOGIN = "http://disqus.com/_ax/google/complete";
	private static final String DISQUS_TWITTER_SUCCESS_LOGIN = "http://disqus.com/_ax/twitter/complete";
	/**
	 * Used with the shortname and "#" appended, so for shortname "abc" a finished URL starting
	 * with this prefix followed by "abc#" counts as a return from the login page.
	 */
	private static final String DISQUS_CANCEL_LOGIN = "https://disqus.com/next/login/?forum=";
	private static final String ABOUT_BLANK = "about:blank";
	
	private static final String SECTION_INDEX = "sectionIndex";
	private static final String ARTICLE_TITLE = "articleTitle";
	private static final String ARTICLE_URL = "articleUrl";
	private static final String SHORTNAME = "shortname";
	
	
	private WebView mWebview;
	/**
	 * Kept as a field so the login-return branch can reload exactly the page that onCreate first
	 * loaded.
	 */
	private String mainHtml;
	
	/**
	 * True means the next onPageFinished must inject loadComments; it is cleared after injecting
	 * and set again whenever mainHtml is reloaded.
	 */
	private boolean isCommentsFirstTimeLaunched = true;
	
	public static void startActivity(Activity from, int sectionIndex, String shortname, String articleUrl, String articleTitle)
	{		
		Intent intent = new Intent (from,DisqusCommentsActivity.class);
		intent.putExtra(SECTION_INDEX, sectionIndex);
		intent.putExtra(SHORTNAME, shortname);
		intent.putExtra(ARTICLE_TITLE, articleTitle);
		intent.putExtra(ARTICLE_URL, articleUrl);
		from.startActivity(intent);
		// The exit animation is set in finish(), so opening and closing slide in opposite
		// directions.
		from.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}

	// escapes a value so it can be placed inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// added before each quote would be doubled too. Example: O'Brien becomes O\'Brien. A null
		// value comes back as null, which String.format then prints as the text null.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// --- WEBVIEW ---
		setContentView(R.layout.custom_browser_activity);
		
		Bundle bundle = getIntent().getExtras();
		// A missing section index falls back to -1, and -1 is passed on as is to the Settings and
		// navbar calls.
		final int mSectionIndex=bundle.getInt(SECTION_INDEX,-1);
		final String disqusShortname= bundle.getString(SHORTNAME);
		final String articleTitle= bundle.getString(ARTICLE_TITLE);
		final String articleUrl= bundle.getString(ARTICLE_URL);
		
		// background	
		ImageView background = (ImageView)findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);

		// navbar
		CommonNavbar nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, mSectionIndex, -1);
		
		// left navbar buttons
		final CommonNavbarButton okButton = CommonNavbarButton.createOkButton(this, mSectionIndex);
		nb.addLeftButton(okButton, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DisqusCommentsActivity.this.finish();
			}
		});
		// right navbar buttons
		final CommonNavbarButton previousButton = CommonNavbarButton.createPreviousButton(this, mSectionIndex);
		nb.addRightButton(previousButton, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebview.goBack();
			}
		});
		final CommonNavbarButton nextButton = CommonNavbarButton.createNextButton(this, mSectionIndex);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
		// Adds a left margin equal to the common_cell_border_width dimension to the next button
		// before it is added.
		lp.setMargins(getResources().getDimensionPixelSize(R.dimen.common_cell_border_width), 0, 0, 0);
		nextButton.setLayoutParams(lp);
		nb.addRightButton(nextButton, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebview.goForward();
			}
		});
		
		mWebview = (WebView) this.findViewById(R.id.custom_browser_webview);
		
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setBuiltInZoomControls(true);
        
		mWebview.setWebChromeClient(new WebChromeClient() {
		});
		
		mWebview.setWebViewClient(new CustomWebViewClient() {
			
			@Override
			public void onLoadResource(WebView webView, String url) {
				GBLog.i("on load ressources", url);
				// Refreshed on every resource load, so the previous and next buttons follow the
				// WebView history as pages change.
				previousButton.setEnabled(webView.canGoBack());
				nextButton.setEnabled(webView.canGoForward());
				
			}
			@Override
			public void onPageFinished(WebView webView, String url) {
				GBLog.d(TAG, "on page finished with "+url);
				// Runs once per load of mainHtml: the injected call is itself a URL load, and
				// clearing the flag stops later finishes from injecting again.
				if(isCommentsFirstTimeLaunched){
					GBLog.d("disqus arguments", disqusShortname+"_______"+articleUrl+"_______"+articleTitle);
					mWebview.loadUrl(String.format(Locale.getDefault(),"javascript:loadComments('%s','%s','%s');",escapeJs(disqusShortname),escapeJs(articleUrl),escapeJs(articleTitle)));
					isCommentsFirstTimeLaunched = false;
				}
				else
				if ((url.startsWith(DISQUS_SUCCESS_LOGIN))
				    || (url.startsWith(DISQUS_FACEBOOK_SUCCESS_LOGIN))
				    || (url.startsWith(DISQUS_GOOGLE_SUCCESS_LOGIN))
				    || (url.startsWith(DISQUS_TWITTER_SUCCESS_LOGIN))
				    || (url.startsWith(DISQUS_CANCEL_LOGIN+ disqusShortname+"#")))
				{
					//refresh comments coming back from disqus login
					mWebview.loadDataWithBaseURL(DISQUS_BASE_URL,mainHtml,"text/html","UTF-8",null);
					// Setting the flag here makes the finish of this reload inject loadComments
					// again.
					isCommentsFirstTimeLaunched=true;
				}

			}
			
		});
		
		
		// The HTML from Settings wins; the raw embed template is used only when Settings returns
		// null.
		mainHtml = Settings.getGbsettingsDisqusHtml();
    	if(mainHtml == null)
    		mainHtml = DataManager.instance().getStringFromResources(R.raw.disqus_static_embed_template);
    	
    	isCommentsFirstTimeLaunched=true;
    	mWebview.loadDataWithBaseURL(DISQUS_BASE_URL,mainHtml,"text/html","UTF-8",null);
    	
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// KEYCODE_BACK ==> 4
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Back walks the WebView history first and closes the activity only when there is no
			// history left; in both cases the key counts as handled.
			if (mWebview.canGoBack())
			{
				mWebview.goBack();
			}
			else
			{
				finish();
			}
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	public void onStart()
	{
		GBApplication.incrementCounter();
	
		if(!GBApplication.mStatsManager.getIfStatManagerIsTracking())
		{
			GBApplication.mStatsManager.startTracking();
		}

		GBApplication.mStatsManager.startTrackingExternStats(this);
		
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		GBApplication.decrementCounter();
	
		// The counter is decremented before the check, so tracking stops only when this stop
		// brings the count to zero.
		if(GBApplication.getCounterStateForBackground() == 0)
		{
			GBApplication.mStatsManager.stopTracking();
		}

		GBApplication.mStatsManager.stopTrackingExternStats(this);
		
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		GBApplication.mStatsManager.trackPageView("ListComment");
		GBApplication.mStatsManager.trackEvent("Custom browser view", "Did Appear", "");
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the slide-out animation replaces the default close
		// transition.
		overridePendingTransition(0,R.anim.swipe_out_top_to_bottom);
	}
	
}
