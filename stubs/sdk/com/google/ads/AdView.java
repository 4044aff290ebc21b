// Plain stand-in for the Google AdMob SDK (com.google.ads.AdView): no ad network is reached; the
// banner is a coloured box with the word "Ad".
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner view. loadAd answers asynchronously on the main thread: the placeholder is the ad, so
 * the listener is told it was received.
 */
public class AdView extends LinearLayout implements Ad {

	private AdListener mListener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (size.getHeight() * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x4A, 0x90, 0xD9));
		TextView label = new TextView(activity);
		label.setText("Ad");
		label.setTextColor(Color.WHITE);
		addView(label);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * This always succeeds and ignores the request, while the SDK may report onFailedToReceiveAd.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}
