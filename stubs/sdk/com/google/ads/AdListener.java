// Plain stand-in for the Google AdMob SDK (com.google.ads.AdListener): no ad network is reached.
package com.google.ads;

/**
 * Callbacks of a banner or an interstitial; they arrive on the main thread.
 */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
