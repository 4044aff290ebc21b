// Plain stand-in for the MobPartner publisher SDK (com.mobpartner.android.publisher.views.MobPartnerAdView):
// no ad network is reached; the ad is a coloured box with the word "Ad".
package com.mobpartner.android.publisher.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;

/**
 * Base of the banner and the interstitial: draws the placeholder and answers a load
 * asynchronously on the main thread with success, the placeholder being the ad.
 */
public class MobPartnerAdView extends LinearLayout {

	protected MobPartnerAdListener mListener;

	MobPartnerAdView(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0xE0, 0x7B, 0x39));
		TextView label = new TextView(activity);
		label.setText("Ad");
		label.setTextColor(Color.WHITE);
		addView(label);
	}

	public void setMobPartnerAdListener(MobPartnerAdListener listener) {
		mListener = listener;
	}

	/** Starts a load; the listener is read when the answer is delivered. */
	void load() {
		// Always succeeds on the next main-loop turn without fetching an ad, unlike the SDK.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onStartDownloadAds(MobPartnerAdView.this);
					mListener.onLoadAdSucceeded(MobPartnerAdView.this, new MobPartnerAdCampaign());
				}
			}
		});
	}
}
