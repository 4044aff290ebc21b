package com.obvizo.v2.data.ads;

import static org.junit.Assert.*;
import android.app.Activity;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The banner manager picks the handler from the settings strategy and always answers. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private View mView;
	private int mAnswers, mFailures;

	private AdsBannerManager request(String ads) throws Exception {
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
		m.refreshBanner(Robolectric.buildActivity(Activity.class).setup().get());
		ShadowLooper.idleMainLooper();
		assertEquals(2, mAnswers);
		request("\"ads\":{\"strategy\":{\"type\":\"MobPartner\",\"poolId\":\"42\"}}");
		assertTrue(mView instanceof com.mobpartner.android.publisher.views.MobPartnerAdBanner);
		assertEquals(0, mFailures);
	}

	@Test
	public void failsWithoutAStrategyAnUnknownTypeOrMissingIds() throws Exception {
		request("\"lg\":\"fr\"");
		request("\"ads\":{\"strategy\":{\"type\":\"dfp\"}}");
		request("\"ads\":{\"strategy\":{\"type\":\"admob\"}}");
		request("\"ads\":{\"strategy\":{\"type\":\"widespace\"}}");
		assertNull(mView);
		assertEquals(4, mFailures);
	}
}
