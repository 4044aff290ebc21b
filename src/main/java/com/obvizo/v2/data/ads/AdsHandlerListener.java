package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * What a handler reports to its manager. Calls come on the thread of the request or on the UI
 * thread.
 */
public interface AdsHandlerListener {

	/**
	 * May come off the UI thread, so view work here must allow for that.
	 */
	void didGetBanner(View v);

	void didFailGetBanner();

	/** v may be null when the network shows the splash itself. */
	void didGetSplash(View v, boolean needCustomCloseButton, boolean needTimer);

	void didFailGetSplash();

	/** The splash ad was closed by the user. */
	void didClosed();
}
