package com.obvizo.v2.data.ads;

import android.content.Context;

/**
 * Base of the ad network handlers (admob, mobpartner, widespace).
 */
public abstract class AbstractAdHandler {

	/** Refreshes the banner view already handed out, if the network supports it. */
	protected abstract void refreshAdViewBanner(Context c);
}
