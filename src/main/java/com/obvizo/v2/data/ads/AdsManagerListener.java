package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * What a banner manager reports to its screen: exactly one of the two calls for every request.
 */
public interface AdsManagerListener {

	void onAdExists(View v);

	void onAdFailed();

	/**
	 * What a splash manager reports to its screen.
	 */
	public interface AdsSplashManagerListener {

		/** v may be null when the network shows the splash itself. */
		void onSplashExists(View v, boolean needCustomCloseButton, boolean needTimer);

		/**
		 * Can come inside the AdsSplashManager constructor, when no network handler exists.
		 */
		void onSplashFailed();

		void onClosedAd();
	}
}
