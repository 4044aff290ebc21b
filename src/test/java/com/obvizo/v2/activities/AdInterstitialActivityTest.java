/*
 * Tests when AdInterstitialActivity closes itself: on its close button, when its splash timer runs
 * out, when the network interstitial is dismissed, and at once when the settings hold no ad
 * strategy. Each test loads its settings through Settings.load before building the activity. One
 * test also checks that resuming cancels the timer started by create.
 */
package com.obvizo.v2.activities;

import static org.junit.Assert.*;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialActivityTest {

	/**
	 * Minimal settings: only ads.strategy, of type admob, with a splash publisher id.
	 */
	private static final String ADMOB = "{\"gbsettings\":{\"ads\":{\"strategy\":{\"type\":\"admob\",\"splashscreenPublisherId\":\"pub-2\"}}}}";

	private AdInterstitialActivity start(String settings) throws Exception {
		Settings.load(new ObjectMapper().readTree(settings));
		return Robolectric.buildActivity(AdInterstitialActivity.class).setup().get();
	}

	@Test
	public void showsTheHandedSplashAndClosesOnItsButton() throws Exception {
		AdInterstitialActivity a = start(ADMOB);
		View ad = new View(a);
		// In these tests, (true, false) comes with a visible close button and (false, true) with
		// the timed close.
		a.onSplashExists(ad, true, false);
		ShadowLooper.idleMainLooper(); // the view is added through runOnUiThread
		assertSame(ad, ((ViewGroup) a.findViewById(R.id.splash_ad)).getChildAt(0));
		View close = a.findViewById(R.id.close_splash_button);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertFalse(a.isFinishing());
		close.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void closesWhenTheSplashTimerEnds() throws Exception {
		AdInterstitialActivity a = start(ADMOB);
		a.onSplashExists(new View(a), false, true);
		// Checking at 4 s and again at 6 s brackets the close: it must not happen before 4 s, and
		// it must have happened by 6 s.
		Thread.sleep(4000); // java.util.Timer runs on real time
		assertFalse(a.isFinishing());
		Thread.sleep(2000);
		assertTrue(a.isFinishing());
	}

	@Test
	public void closesWhenTheNetworkAdIsDismissed() throws Exception {
		AdInterstitialActivity a = start(ADMOB);
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount()); // the interstitial lies over the layout
		// Clicking that overlay stands in for the user dismissing the ad.
		content.getChildAt(1).performClick();
		assertTrue(a.isFinishing());
	}

	/** Whether t was cancelled: a cancelled Timer takes no task. */
	private static boolean cancelled(Timer t) {
		try {
			// Timer.schedule throws IllegalStateException once the timer is cancelled; otherwise
			// the no-op task is queued 60 s ahead and does not run during the test.
			t.schedule(new TimerTask() { @Override public void run() { } }, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	@Test
	public void aResumeReplacesTheFallbackTimerOfCreate() throws Exception {
		Settings.load(new ObjectMapper().readTree(ADMOB));
		ActivityController<AdInterstitialActivity> c = Robolectric.buildActivity(AdInterstitialActivity.class).create();
		// The field is read after create() only, before start() and resume() run.
		Timer beforeResume = ReflectionHelpers.getField(c.get(), "activityTimer");
		c.start().resume();
		assertTrue(cancelled(beforeResume));
	}

	@Test
	public void closesWhenTheManagerFails() throws Exception {
		// With an empty gbsettings the ad manager fails, and the activity finishes during setup().
		assertTrue(start("{\"gbsettings\":{}}").isFinishing());
	}
}
