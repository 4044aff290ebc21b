// Plain stand-in for the MobPartner publisher SDK (com.mobpartner.android.publisher.views.MobPartnerAdInterstitial):
// no ad network is reached; the interstitial is a full-screen coloured box with the word "Ad",
// laid over the activity, that a tap dismisses.
package com.mobpartner.android.publisher.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen ad of one pool. show() lays it over the activity; a tap removes it and reports
 * onAdDisappeared.
 */
public class MobPartnerAdInterstitial extends MobPartnerAdView {

	private final Activity mActivity;

	/**
	 * poolId is ignored here.
	 */
	public MobPartnerAdInterstitial(Activity activity, String poolId) {
		super(activity);
		mActivity = activity;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(MobPartnerAdInterstitial.this);
				if (mListener != null) {
					mListener.onAdDisappeared(MobPartnerAdInterstitial.this);
				}
			}
		});
	}

	public void fetchAds() {
		load();
	}

	public void show() {
		mActivity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
