/*
 * Widespace ad handler that loads no ads. Every banner or splash request is answered at once with
 * a failure on the listener. refresh does nothing, and the stored item is never read.
 */
package com.obvizo.v2.data.ads.widespace;

import android.app.Activity;
import android.content.Context;

import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.IAdsHandler;

public class WidespaceHandler extends AbstractAdHandler implements IAdsHandler {
 
	@SuppressWarnings("unused")
	private static final String TAG = WidespaceHandler.class.getSimpleName();
	private WidespaceAdItem mItem = null;
	private AdsHandlerListener mListener = null;
	
	
	public WidespaceHandler(WidespaceAdItem item, AdsHandlerListener pListener) {
		mItem = item;
		mListener = pListener;
	}

	@Override
	protected void refreshAdViewBanner(Context c) {
		
	}
	
	@Override
	public void getBanner(final Activity c) {
		// Called synchronously on the caller's thread, unlike handlers that post to the UI thread.
		mListener.didFailGetBanner();
	}

	@Override
	public void getSplash(final Activity c) {
		mListener.didFailGetSplash();
	}

	@Override
	public void refresh() {
	}
	
}
