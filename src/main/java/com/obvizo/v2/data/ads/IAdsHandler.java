package com.obvizo.v2.data.ads;

import android.app.Activity;

/**
 * An ad network as the managers see it; every request is answered through the
 * AdsHandlerListener given to the handler's constructor.
 */
public interface IAdsHandler {

	/** Requests a banner; answers didGetBanner or didFailGetBanner. */
	void getBanner(Activity c);

	/** Requests a splash (interstitial) ad; answers didGetSplash or a failure, then didClosed. */
	void getSplash(Activity c);

	/**
	 * Not called by the shown managers, which request anew through getBanner or getSplash.
	 */
	void refresh();
}
