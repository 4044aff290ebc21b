// Plain stand-in for the MobPartner publisher SDK (com.mobpartner.android.publisher.views.MobPartnerAdBanner):
// no ad network is reached; the banner is a coloured box with the word "Ad".
package com.mobpartner.android.publisher.views;

import android.app.Activity;

/**
 * Banner of one pool.
 */
public class MobPartnerAdBanner extends MobPartnerAdView {

	/**
	 * poolId is ignored here.
	 */
	public MobPartnerAdBanner(Activity activity, String poolId) {
		super(activity);
		setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}

	public void getMobPartnerAd() {
		load();
	}
}
