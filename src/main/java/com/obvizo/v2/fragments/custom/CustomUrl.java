/*
 * Shows a section's web page in a WebView, with home, back and forward buttons in the navbar. The
 * section URL is resolved to an absolute URL once and reused by the first load and by the home
 * button. Link taps go through shouldOverrideUrlLoading. It hands media files and store links to
 * other apps, hands tel, mailto and sms links to other apps after a confirmation dialog built by
 * showAlert, rewrites PDF links to the Google Docs viewer, and passes anything else to the base
 * client. Geolocation requests from the page are also confirmed through showAlert before the
 * WebView gets the answer.
 */
package com.obvizo.v2.fragments.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.CustomWebViewClient;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.CommonNavbarButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomUrl extends SimpleNavbarFragment {

	private static final String TAG = CustomUrl.class.getSimpleName();
	private WebView mWebview;

	public CustomUrl() {
		super();
	}

	public CustomUrl(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = super.onCreateView(inflater, container, savedInstanceState);

		// Declared final so the home button and the initial load both use this same absolute URL.
		final String url = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsUrl(mSectionIndex));

		// Create buttons
		CommonNavbarButton homeButton = CommonNavbarButton.createHomeButton(
				getActivity(), mSectionIndex);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
		lp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.common_padding), 0);
		homeButton.setLayoutParams(lp);
		// The click handlers read mWebview only when tapped, so it does not matter that the field
		// is assigned further down, after the layout is inflated.
		mNavbar.addRightButton(homeButton, new View.OnClickListener() {
			public void onClick(View v) {
				mWebview.loadUrl(url);				
			}			
		});
		
		final CommonNavbarButton previousButton = CommonNavbarButton
				.createPreviousButton(getActivity(), mSectionIndex);
		mNavbar.addRightButton(previousButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebview.goBack();				
			}});
		
		final CommonNavbarButton nextButton = CommonNavbarButton.createNextButton(
				getActivity(), mSectionIndex);
		lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
		lp.setMargins(getResources().getDimensionPixelSize(R.dimen.common_cell_border_width), 0, 0, 0);
		nextButton.setLayoutParams(lp);
		mNavbar.addRightButton(nextButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebview.goForward();				
			}});
		
		// INVISIBLE keeps the hidden buttons' space in the navbar, and their handlers stay
		// attached.
		if (Settings.getGbsettingsSectionsHidenavbarbuttons(mSectionIndex)) {
			homeButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
		}
		
		//Configure View
		inflater.inflate(R.layout.custom_classic_fragment, getContentView(), true);

		mWebview = (WebView) v.findViewById(R.id.custom_webview);
		// Fully transparent, letting the section background show through.
		mWebview.setBackgroundColor(Color.TRANSPARENT);
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Geolocation works only together with the chrome client below, which answers each site's
		// permission prompt.
		mWebview.getSettings().setGeolocationEnabled(true);
		
		// Wide viewport plus overview mode lets the page lay out at its own width and then zoom
		// out to fit the screen.
		if (Settings.getGbsettingsSectionsScalespagetofit(mSectionIndex)){
			mWebview.getSettings().setUseWideViewPort(true);
			mWebview.getSettings().setLoadWithOverviewMode(true);
		}
		
		mWebview.requestFocus(View.FOCUS_DOWN);

		mWebview.setWebChromeClient(new WebChromeClient() {
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				DialogInterface.OnClickListener allowHandler = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// invoke(origin, allow, retain) is called here with allow true and retain
						// false, so the choice is not remembered and the site is asked again next
						// time.
						callback.invoke(origin, true, false);
					}
				};
				DialogInterface.OnClickListener denyHandler = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				};
				// Cancel is wired to deny and OK to allow; no neutral button is added because its
				// label is null.
				showAlert(origin, "Share your location with this site?", denyHandler, allowHandler, "OK", null, null);
			}
		});

		mWebview.setWebViewClient(new CustomWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				GBLog.d(TAG, "shouldOverride: " + url);
				// Returning true tells the WebView this URL was handled here and must not be
				// loaded by it; only the final branch can return false, through the base client.
				boolean handled = true;
				if (url.endsWith(".mp3")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "audio/*");
					view.getContext().startActivity(intent);
				} else if (url.endsWith(".mp4")
						|| url.endsWith(".3gp")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					view.getContext().startActivity(intent);
				} else if (url.contains("market://")) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(marketIntent);
				} else if(url.startsWith("tel:")){
					startTel(url);
				} else if(url.startsWith("mailto:")){
					startMail(url);
				} else if(url.startsWith("sms:")){
					startSMS(url);
				} else if(url.endsWith(".pdf") && !url.startsWith("http://docs.google.com/gview?embedded=true&url=") && !url.startsWith("https://docs.google.com/gview?embedded=true&url=")){
					view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
				} else {
					handled = super.shouldOverrideUrlLoading(view, url);
				}
			
				return handled;
			}

			@Override
			public void onLoadResource(WebView webView, String url) {
				// Runs for every resource the page loads, keeping back and forward enabled only
				// while there is history in that direction.
				previousButton.setEnabled(webView.canGoBack());
				nextButton.setEnabled(webView.canGoForward());
			}

		});
		mWebview.loadUrl(url);
		return v;
	}
	
	private void startMail(String url){
		final MailTo mt = MailTo.parse(url);
		// Rebuilds the mailto URI from the parsed parts so only to, subject and body are passed to
		// the mail app; a missing part is empty, and each part is encoded again.
		final String uriText = String.format("mailto:%s?subject=%s&body=%s", mt.getTo(),
				Uri.encode(mt.getSubject() != null ? mt.getSubject() : ""), Uri.encode(mt.getBody() != null ? mt.getBody() : ""));
		final Uri uri = Uri.parse(uriText);
		
		/* Send it off to the Activity-Chooser */
		final Intent send = new Intent(Intent.ACTION_SENDTO);
		send.setData(uri);
		
		// The chooser lets the user pick which mail app receives the rebuilt mailto URI.
		startActivity(Intent.createChooser(send, null));
	}
	
	private void startSMS(String url){
		// For "sms:5550100?body=Hi%20there" this gives address "5550100" and body "Hi%20there",
		// which is decoded below to "Hi there"; a missing part yields an empty string.
		String address = findParam(url, "sms:([^&\\?]+)", ""); 
		String body = findParam(url, ".*[?&]body=([^&]+)", "");
		
		try {
			// URLDecoder also turns "+" into a space; Java always supports UTF-8, so the catch is
			// not reached in practice.
			body = URLDecoder.decode(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// The intent carries no data URI; the recipient and the text travel as the "address" and
		// "sms_body" extras.
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("address", address);
		smsIntent.putExtra("sms_body", body);
		
		DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(smsIntent);
			}
		};
		// The SMS app opens only if the user taps OK; Cancel just closes the dialog because its
		// handler is null.
		showAlert(Languages.getPluginAlertSMSTitle(), address, null, clickHandler, "OK", null, null);
	}
	
	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, so this dialog is the
	 * only confirmation the user sees.
	 */
	private void startTel(final String url){
		DialogInterface.OnClickListener callButtonHandler = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				startActivity(intent);
			}
		};
		showAlert(Languages.getPluginAlertTelTitle(), url, null, callButtonHandler, "OK", null, null);
	}
	
	/**
	 * find() searches anywhere in the URL, not only from its start, and returns capture group 1 of
	 * the first match, so each pattern must define that group.
	 */
	private String findParam(String url, String pattern, String defaultValue){
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(url);
		
		return m.find() ? m.group(1) : defaultValue;
	}
	
	/**
	 * The Cancel button is always added, even with a null handler, while the neutral and positive
	 * buttons appear only when their label is non-null.
	 */
	private void showAlert(String title, String message, DialogInterface.OnClickListener negativeHandler, DialogInterface.OnClickListener positiveHandler, String positiveBtn, DialogInterface.OnClickListener neutralHandler, String neutralBtn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(Languages.getCancel(), negativeHandler);
		if (neutralBtn != null) {
			builder.setNeutralButton(neutralBtn, neutralHandler);
		}
		if (positiveBtn != null) {
			builder.setPositiveButton(positiveBtn, positiveHandler);
		}
		builder.show();
	}
}
