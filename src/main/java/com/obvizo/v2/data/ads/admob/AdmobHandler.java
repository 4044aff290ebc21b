/*
 * Loads AdMob banner and interstitial ads and reports each outcome to an AdsHandlerListener.
 * getBanner and getSplash report failure at once when their publisher id is null or empty.
 * Otherwise they build the ad on the UI thread with this handler as its AdListener. The SDK
 * callbacks then compare the Ad they receive with the stored mAdView and mInterstitial to tell the
 * listener whether the banner or the splash succeeded or failed. A received interstitial is shown
 * immediately.
 */
package com.obvizo.v2.data.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.IAdsHandler;
import com.obvizo.v2.utils.GBLog;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class AdmobHandler extends AbstractAdHandler implements IAdsHandler, AdListener {

	private static final String TAG = AdmobHandler.class.getSimpleName();
	private AdmobAdItem mItem = null;
	private AdsHandlerListener mListener = null;
	private AdView mAdView;
	private InterstitialAd mInterstitial;
	
	/**
	 * Holds this handler so the anonymous Runnables below pass the handler, not themselves, as the
	 * ad listener.
	 */
	private final AdListener adListener = this;
	
	public AdmobHandler(AdmobAdItem item, AdsHandlerListener pListener) {
		mItem = item;
		mListener = pListener;
	}
	
	@Override
	protected void refreshAdViewBanner(Context c) {
		
	}
	
	@Override
	public void getBanner(final Activity c) {
		if (mItem.getListPublisherId() != null && mItem.getListPublisherId().length() > 0) {
			// View creation is posted to the UI thread, so this method returns before any ad
			// exists; the result arrives later through onReceiveAd or onFailedToReceiveAd.
			c.runOnUiThread(new Runnable() {
				public void run() {
					AdRequest adRequest = new AdRequest();
					mAdView = new AdView(c, AdSize.BANNER, mItem.getListPublisherId());
					mAdView.setAdListener(adListener);
					mAdView.loadAd(adRequest);
				}
			});
		}
		else {
			mListener.didFailGetBanner();
		}
	}

	@Override
	public void getSplash(final Activity c) {
		if (mItem.getSplashscreenPublisherId() != null && mItem.getSplashscreenPublisherId().length() > 0) {
			c.runOnUiThread(new Runnable() {
				public void run() {
					mInterstitial = new InterstitialAd(c, mItem.getSplashscreenPublisherId());
					AdRequest adRequest = new AdRequest();
					mInterstitial.loadAd(adRequest);
					mInterstitial.setAdListener(adListener);
				}
			});
		}
		else {
			mListener.didFailGetSplash();
		}
	}

	@Override
	public void refresh() {
	}
	
	@Override
	public void onDismissScreen(Ad ad) {
		GBLog.v(TAG, "onDismissCreen");
		// A dismissed full-screen ad is reported as closed, whichever ad it was.
		mListener.didClosed();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		GBLog.w(TAG, "failed to receive ad (" + errorCode + ")" );
		// Failures of both ads arrive here; the ad passed in tells them apart.
		if (mInterstitial != null && mInterstitial == ad)
			mListener.didFailGetSplash();
		else
			mListener.didFailGetBanner();
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		GBLog.v(TAG, "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		GBLog.v(TAG, "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		GBLog.v(TAG, "onReceiveAd");
		if (mAdView != null && mAdView == ad) {
			// The banner is centred horizontally before the listener gets the view.
			mAdView.setGravity(Gravity.CENTER_HORIZONTAL);
			mListener.didGetBanner(mAdView);
			
		}
		else if (mInterstitial != null && mInterstitial == ad) {
			// The interstitial is displayed as soon as it loads; the listener is then given null
			// and two false flags.
			mInterstitial.show();
			mListener.didGetSplash(null, false, false);
			
		}
	}

}
