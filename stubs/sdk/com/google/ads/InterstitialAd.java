// Plain stand-in for the Google AdMob SDK (com.google.ads.InterstitialAd): no ad network is
// reached; the interstitial is a full-screen coloured box with the word "Ad", laid over the
// activity, that a tap dismisses.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen ad. loadAd answers asynchronously on the main thread; show() lays the ad over the
 * activity and a tap on it reports onDismissScreen.
 */
public class InterstitialAd implements Ad {

	private final Activity mActivity;
	private AdListener mListener;

	public InterstitialAd(Activity activity, String adUnitId) {
		mActivity = activity;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public void show() {
		final LinearLayout screen = new LinearLayout(mActivity);
		screen.setGravity(Gravity.CENTER);
		screen.setBackgroundColor(Color.rgb(0x4A, 0x90, 0xD9));
		TextView label = new TextView(mActivity);
		label.setText("Ad");
		label.setTextColor(Color.WHITE);
		screen.addView(label);
		screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) screen.getParent()).removeView(screen);
				if (mListener != null) {
					mListener.onDismissScreen(InterstitialAd.this);
				}
			}
		});
		// A view over this activity rather than its own screen, so Back reaches the activity, not
		// the ad.
		mActivity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (mListener != null) {
			mListener.onPresentScreen(this);
		}
	}
}
