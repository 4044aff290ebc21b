/*
 * Loads MobPartner banner and interstitial ads for a pool id and reports results to an
 * AdsHandlerListener. Both requests always go out, with no check on the pool id. Each builds its
 * view on the UI thread and registers this handler as the MobPartner listener. onLoadAdSucceeded
 * and onLoadAdFailed compare the view they receive with the stored mBanner and mInterstitial to
 * choose between the banner and splash callbacks. A loaded interstitial is shown at once, and a
 * success from an unknown view counts as a banner failure.
 */
package com.obvizo.v2.data.ads.mobpartner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.IAdsHandler;
import com.obvizo.v2.utils.GBLog;
import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;
import com.mobpartner.android.publisher.views.MobPartnerAdBanner;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial;
import com.mobpartner.android.publisher.views.MobPartnerAdListener;
import com.mobpartner.android.publisher.views.MobPartnerAdView;

public class MobpartnerHandler extends AbstractAdHandler implements IAdsHandler, MobPartnerAdListener {

	private static final String TAG = MobpartnerHandler.class.getSimpleName();
	private MobpartnerAdItem mItem = null;
	private AdsHandlerListener mListener = null;

	private MobPartnerAdBanner mBanner;
	private MobPartnerAdInterstitial mInterstitial;
	
	/**
	 * Set to this in the constructor, so the Runnables can register the handler rather than
	 * themselves.
	 */
	private MobPartnerAdListener mobPartnerAdListener;
	
	public MobpartnerHandler(MobpartnerAdItem item, AdsHandlerListener pListener) {
		mItem = item;
		mListener = pListener;
		mobPartnerAdListener = this;
	}
	
	@Override
	protected void refreshAdViewBanner(Context c) {
		
	}
	
	@Override
	public void getBanner(final Activity c) {
		c.runOnUiThread(new Runnable() {
			public void run() {
				mBanner = new MobPartnerAdBanner(c, mItem.getPoolId());
				// The banner fills the parent's width and wraps its content's height.
				mBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mBanner.setMobPartnerAdListener(mobPartnerAdListener);
				// Only starts loading; the outcome reaches onLoadAdSucceeded or onLoadAdFailed.
				mBanner.getMobPartnerAd();
			}
	    });
	}

	@Override
	public void getSplash(final Activity c) {
		c.runOnUiThread(new Runnable() {
			public void run() {
				mInterstitial = new MobPartnerAdInterstitial(c, mItem.getPoolId());
				// Starts fetching the interstitial; the load result comes back through this
				// handler's callbacks.
				mInterstitial.fetchAds();
				mInterstitial.setMobPartnerAdListener(mobPartnerAdListener);
			}
	    });
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onAdChanged(MobPartnerAdView arg0, MobPartnerAdObject arg1) {
		GBLog.v(TAG, "onAdChanged");
	}

	@Override
	public void onAdClicked(MobPartnerAdView arg0, MobPartnerAdObject arg1) {
		GBLog.v(TAG, "onAdClicked");
	}

	@Override
	public void onAdDisappeared(MobPartnerAdView arg0) {
		GBLog.v(TAG, "onAdDisappeared");
		// The disappearance of either view is reported as a close.
		mListener.didClosed();
	}

	@Override
	public void onLoadAdFailed(MobPartnerAdView adView, String error) {
		GBLog.v(TAG, "onLoadAdFailed " + error);
		// The view passed in tells which request failed.
		if (mInterstitial != null && adView == mInterstitial)
			mListener.didFailGetSplash();
		else
			mListener.didFailGetBanner();
	}

	@Override
	public void onLoadAdSucceeded(MobPartnerAdView adView, MobPartnerAdCampaign arg1) {
		GBLog.v(TAG, "onLoadAdSucceeded");
		// The view passed in tells which request succeeded.
		if (mBanner != null && adView == mBanner) {
			mListener.didGetBanner(mBanner);
		}
		else if (mInterstitial != null && adView == mInterstitial) {
			// The interstitial is shown as soon as it loads, and the listener gets null and two
			// false flags.
			mInterstitial.show();
			mListener.didGetSplash(null, false, false);
		}
		else {
			// The view is of neither request made on this handler.
			mListener.didFailGetBanner();
		}
	}

	@Override
	public void onStartDownloadAds(MobPartnerAdView arg0) {
		GBLog.v(TAG, "onStartDownloadAds");
	}

}
