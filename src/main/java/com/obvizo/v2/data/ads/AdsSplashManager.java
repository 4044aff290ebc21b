package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.view.View;

import com.obvizo.v2.utils.GBLog;

/**
 * Gets the splash (interstitial) ad from the network named by the settings strategy, as
 * AdsBannerManager does for banners, and reports it to the splash screen: onSplashExists, then
 * onClosedAd when the user closes it, or onSplashFailed.
 */
public class AdsSplashManager implements AdsHandlerListener {

	private static final String TAG = AdsSplashManager.class.getSimpleName();
	private final AdsManagerListener.AdsSplashManagerListener mListener;

	/**
	 * Requests the splash ad at once.
	 */
	public AdsSplashManager(Activity a, AdsManagerListener.AdsSplashManagerListener l) {
		mListener = l;
		// Uses the same strategy lookup as the banners, so the splash comes from the network named
		// there.
		IAdsHandler handler = AdsBannerManager.createHandler(this);
		// mListener is set first because a missing handler reports failure before the constructor
		// returns.
		if (handler == null) {
			mListener.onSplashFailed();
		} else {
			handler.getSplash(a);
		}
	}

	@Override
	public void didGetSplash(View v, boolean needCustomCloseButton, boolean needTimer) {
		mListener.onSplashExists(v, needCustomCloseButton, needTimer);
	}

	@Override
	public void didFailGetSplash() {
		mListener.onSplashFailed();
	}

	@Override
	public void didClosed() {
		mListener.onClosedAd();
	}

	@Override
	public void didGetBanner(View v) {
		// Only logged; the splash screen is not told.
		GBLog.w(TAG, "banner received by a splash manager");
	}

	/**
	 * A handler reports an answer that matches none of its requests as a banner failure; the
	 * splash then ends as failed.
	 */
	@Override
	public void didFailGetBanner() {
		mListener.onSplashFailed();
	}
}
