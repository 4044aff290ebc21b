package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.AdsSplashManager;
import com.obvizo.v2.utils.GBLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one interstitial splash ad and closes itself when the manager fails or the ad closes, when
 * an optional 5 s splash timer ends, when a 15 s safety timer runs out, or when the close button
 * is tapped.
 */
public class AdInterstitialActivity extends Activity implements AdsManagerListener.AdsSplashManagerListener{

	private static final String TAG = AdInterstitialActivity.class.getSimpleName();

	private Timer splashTimer;
	private Timer activityTimer;

	private RelativeLayout splashAd;
	private ImageView closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_interstital_activity);

		activityTimer = new Timer();
		splashTimer = new Timer();

		closeButton = (ImageView) findViewById(R.id.close_splash_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		splashAd = (RelativeLayout) findViewById(R.id.splash_ad);

		GBLog.i(TAG, "Lauching splash manager");
		new AdsSplashManager(this, this);
	}
	
	
	@Override
	public void onStart() {
		GBApplication.incrementCounter(); // Increment counter for open state
		if (!GBApplication.mStatsManager.getIfStatManagerIsTracking())
			GBApplication.mStatsManager.startTracking();
		GBApplication.mStatsManager.startTrackingExternStats(this);
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A non-null activityTimer means the splash manager has not called back yet, so a fresh 15
		// s fallback replaces the earlier one on each resume; null means it already answered, so
		// resuming just closes the screen.
		if (activityTimer != null) { //the splash manager has not answered yet
			activityTimer.cancel();
			activityTimer = new Timer();
			activityTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					GBLog.v(TAG, "Timer will finish activity");
					finish();
				}
			}, 15000);
		}
		else { //the splash manager has already answered
			finish();
		}
	}

	@Override
	public void onStop() {
		GBApplication.decrementCounter(); // decrement the counter who check for open state
		if (GBApplication.getCounterStateForBackground() == 0) {
			GBApplication.mStatsManager.stopTracking();
		}
		GBApplication.mStatsManager.stopTrackingExternStats(this);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (activityTimer != null)
			activityTimer.cancel();
		splashTimer.cancel();
		splashTimer = null;
		super.onDestroy();
	}

	@Override
	public void onSplashExists(final View v, final boolean needCustomCloseButton, boolean needTimer) {
		// Cancelling and nulling the fallback timer marks that the manager has answered; onResume
		// relies on that null.
		if (activityTimer != null) {
			activityTimer.cancel();
			activityTimer.purge();
			activityTimer = null;
		}
		if(v != null){
			// The callback may arrive off the UI thread, so view changes are posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					splashAd.addView(v);
					if (needCustomCloseButton) {
						closeButton.setVisibility(View.VISIBLE);
						closeButton.bringToFront();
					}
				}
			});
		}
		if (needTimer && splashTimer != null) {
			// splashTimer is created in onCreate and released in onDestroy, after which a late
			// answer needs no timer.
			splashTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					GBLog.v(TAG, "Timer will suppress splash");
					finish();
				}
			}, 5000);
		}
	}

	@Override
	public void onSplashFailed() {
		if (activityTimer != null) {
			activityTimer.cancel();
			activityTimer = null;
		}
		finish();
	}
	
	@Override
	public void onClosedAd() {
		if (activityTimer != null) {
			activityTimer.cancel();
			activityTimer = null;
		}
		finish();
	}


}
