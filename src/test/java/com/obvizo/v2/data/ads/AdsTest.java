/*
 * Checks AdsBannerManager and the two ad handlers it can create. request loads a settings tree
 * holding only the given gbsettings fields, builds a fresh activity and a manager whose listener
 * records the last view and counts answers and failures, then idles the main looper so the ad
 * callbacks have run before assertions. The last test calls MobpartnerHandler and AdmobHandler
 * directly and checks which AdsHandlerListener callbacks fire, and in which order.
 */
package com.obvizo.v2.data.ads;

import static org.junit.Assert.*;
import android.app.Activity;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.mobpartner.android.publisher.views.MobPartnerAdInterstitial;
import com.mobpartner.android.publisher.views.MobPartnerAdView;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.admob.AdmobHandler;
import com.obvizo.v2.data.ads.mobpartner.MobpartnerHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner manager picks the handler from the settings strategy and always answers. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Last view passed to onAdExists or didGetBanner; stays null if none arrived.
	 */
	private View mView;
	/**
	 * These fields are never reset between request calls, so counts add up across calls within one
	 * test: mAnswers counts both outcomes, mFailures only failures.
	 */
	private int mAnswers, mFailures;

	private AdsBannerManager request(String ads) throws Exception {
		// The argument is spliced raw into the JSON text, so callers pass complete field text such
		// as a quoted key and value.
		Settings.load(new ObjectMapper().readTree("{\"gbsettings\":{" + ads + "}}"));
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AdsBannerManager m = new AdsBannerManager(a, new AdsManagerListener() {
			@Override public void onAdExists(View v) { mView = v; mAnswers++; }
			@Override public void onAdFailed() { mFailures++; mAnswers++; }
		}, false);
		ShadowLooper.idleMainLooper(); // the stand-in SDKs answer through the main looper
		return m;
	}

	@Test
	public void configuredStrategyHandsABannerViewOnEveryRequest() throws Exception {
		AdsBannerManager m = request("\"ads\":{\"strategy\":{\"type\":\"admob\",\"listPublisherId\":\"pub-1\"}}");
		assertTrue(mView instanceof com.google.ads.AdView);
		// A refresh must answer too, so one request plus one refresh gives two answers.
		m.refreshBanner(Robolectric.buildActivity(Activity.class).setup().get());
		ShadowLooper.idleMainLooper();
		assertEquals(2, mAnswers);
		// A MobPartner strategy with a poolId selects the MobPartner banner, still without any
		// failure.
		request("\"ads\":{\"strategy\":{\"type\":\"MobPartner\",\"poolId\":\"42\"}}");
		assertTrue(mView instanceof com.mobpartner.android.publisher.views.MobPartnerAdBanner);
		assertEquals(0, mFailures);
	}

	@Test
	public void failsWithoutAStrategyAnUnknownTypeOrMissingIds() throws Exception {
		// No ads block, an unrecognised type, admob with no publisher id and widespace with no
		// further fields each end in onAdFailed: four failures and no view.
		request("\"lg\":\"fr\"");
		request("\"ads\":{\"strategy\":{\"type\":\"dfp\"}}");
		request("\"ads\":{\"strategy\":{\"type\":\"admob\"}}");
		request("\"ads\":{\"strategy\":{\"type\":\"widespace\"}}");
		assertNull(mView);
		assertEquals(4, mFailures);
	}

	@Test
	public void handlersReportSplashAndBannerOutcomesToTheirOwnCallbacks() throws Exception {
		// Records callback names in arrival order so the order itself can be asserted.
		final List<String> calls = new ArrayList<String>();
		AdsHandlerListener l = new AdsHandlerListener() {
			@Override public void didGetBanner(View v) { mView = v; calls.add("banner"); }
			@Override public void didFailGetBanner() { calls.add("banner failed"); }
			@Override public void didGetSplash(View v, boolean closeButton, boolean timer) { calls.add("splash"); }
			@Override public void didFailGetSplash() { calls.add("splash failed"); }
			@Override public void didClosed() { }
		};
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.load(new ObjectMapper().readTree("{\"gbsettings\":{\"ads\":{\"strategy\":{\"type\":\"MobPartner\",\"poolId\":\"42\"}}}}"));
		// createHandler picks the handler class from the strategy loaded just before, so the cast
		// only holds for that settings tree.
		MobpartnerHandler mobpartner = (MobpartnerHandler) AdsBannerManager.createHandler(l);
		mobpartner.getBanner(a);
		ShadowLooper.idleMainLooper();
		mobpartner.getSplash(a);
		ShadowLooper.idleMainLooper();
		// The network fails the next load of each ad.
		mobpartner.onLoadAdFailed(TestApp.find(a.findViewById(android.R.id.content), MobPartnerAdInterstitial.class), "no fill");
		mobpartner.onLoadAdFailed((MobPartnerAdView) mView, "no fill");
		// Successes come in request order, then failures in the order they were injected: a
		// failure on the interstitial reaches the splash callback, and one on the banner view
		// reaches the banner callback.
		assertEquals(Arrays.asList("banner", "splash", "splash failed", "banner failed"), calls);

		calls.clear();
		Settings.load(new ObjectMapper().readTree("{\"gbsettings\":{\"ads\":{\"strategy\":{\"type\":\"admob\",\"splashscreenPublisherId\":\"pub-2\"}}}}"));
		AdmobHandler admob = (AdmobHandler) AdsBannerManager.createHandler(l);
		admob.getSplash(a);
		ShadowLooper.idleMainLooper();
		// Reads the private interstitial field so the failure is reported for the same ad object
		// the handler created.
		admob.onFailedToReceiveAd((Ad) ReflectionHelpers.getField(admob, "mInterstitial"), AdRequest.ErrorCode.NO_FILL);
		assertEquals(Arrays.asList("splash", "splash failed"), calls);
	}
}
