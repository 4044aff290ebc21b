// Plain stand-in for the Google AdMob SDK (com.google.ads.AdRequest): no ad network is reached.
package com.google.ads;

/**
 * One ad request; the stand-in needs no targeting data.
 */
public class AdRequest {

	/** Reason given to onFailedToReceiveAd. */
	public enum ErrorCode {
		/**
		 * Only NO_FILL here, while the SDK has more codes.
		 */
		NO_FILL
	}

	public AdRequest() {
	}
}
