// Plain stand-in for the MobPartner publisher SDK (com.mobpartner.android.publisher.views.MobPartnerAdListener):
// no ad network is reached.
package com.mobpartner.android.publisher.views;

import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;

/**
 * Callbacks of a banner or an interstitial; they arrive on the main thread.
 */
public interface MobPartnerAdListener {

	void onLoadAdSucceeded(MobPartnerAdView view, MobPartnerAdCampaign campaign);

	/**
	 * Never called by these stubs, nor are onAdChanged and onAdClicked.
	 */
	void onLoadAdFailed(MobPartnerAdView view, String error);

	void onAdChanged(MobPartnerAdView view, MobPartnerAdObject ad);

	void onAdClicked(MobPartnerAdView view, MobPartnerAdObject ad);

	void onAdDisappeared(MobPartnerAdView view);

	void onStartDownloadAds(MobPartnerAdView view);
}
