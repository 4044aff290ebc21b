package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.admob.AdmobAdItem;
import com.obvizo.v2.data.ads.admob.AdmobHandler;
import com.obvizo.v2.data.ads.mobpartner.MobpartnerAdItem;
import com.obvizo.v2.data.ads.mobpartner.MobpartnerHandler;
import com.obvizo.v2.data.ads.widespace.WidespaceAdItem;
import com.obvizo.v2.data.ads.widespace.WidespaceHandler;
import com.obvizo.v2.utils.GBLog;

/**
 * Gets the banner of a list or detail screen from the network named by the settings strategy
 * ("ads" > "strategy" > "type"). Every request is answered: onAdExists with the banner view, or
 * onAdFailed when the network fails or no network with a handler is configured (detail screens
 * attach their pager only in these callbacks).
 */
public class AdsBannerManager implements AdsHandlerListener {

	private static final String TAG = AdsBannerManager.class.getSimpleName();
	private final AdsManagerListener mListener;
	private final IAdsHandler mHandler;

	/**
	 * Requests a first banner at once.
	 * @param isDetail true from detail screens, false from lists; the strategy has no
	 *                 screen-specific ids, so both get the list banner.
	 */
	public AdsBannerManager(Activity a, AdsManagerListener l, boolean isDetail) {
		mListener = l;
		// Built once, so a strategy changed later in the settings is not picked up by this
		// manager.
		mHandler = createHandler(this);
		// Must come after mListener is set: with no handler, onAdFailed is called at once, inside
		// this constructor.
		refreshBanner(a);
	}

	/**
	 * Requests a new banner; the listener is called back again.
	 */
	public void refreshBanner(Activity a) {
		if (mHandler == null) {
			mListener.onAdFailed();
		} else {
			mHandler.getBanner(a);
		}
	}

	/**
	 * Builds the item and handler of the strategy's network, answering to l; null when the
	 * strategy is missing or names a network without a handler.
	 */
	static IAdsHandler createHandler(AdsHandlerListener l) {
		// path() gives a missing node instead of null, so an absent "ads" or "strategy" node
		// yields an empty type and no handler.
		JsonNode strategy = Settings.getGbsettingsNode().path(SettingsConstants.GBSETTINGS_ADS).path(SettingsConstants.GBSETTINGS_ADS_STRATEGY);
		String type = strategy.path(SettingsConstants.GBSETTINGS_ADS_STRATEGY_TYPE).asText("");
		// The type is the network name in any case ("admob", "mobpartner", "widespace").
		SettingsConstants.AdType adType = SettingsConstants.AdType.UNKNOWN;
		for (SettingsConstants.AdType t : SettingsConstants.AdType.values()) {
			// A type of "unknown" matches UNKNOWN and still falls to the default branch.
			if (t.name().equalsIgnoreCase(type)) {
				adType = t;
				break;
			}
		}
		switch (adType) {
		case ADMOB:
			return new AdmobHandler(new AdmobAdItem(strategy), l);
		case MOBPARTNER:
			return new MobpartnerHandler(new MobpartnerAdItem(strategy), l);
		case WIDESPACE:
			return new WidespaceHandler(new WidespaceAdItem(strategy), l);
		default:
			GBLog.d(TAG, "no ad handler for strategy type '" + type + "'");
			return null;
		}
	}

	@Override
	public void didGetBanner(View v) {
		mListener.onAdExists(v);
	}

	@Override
	public void didFailGetBanner() {
		mListener.onAdFailed();
	}

	@Override
	public void didGetSplash(View v, boolean needCustomCloseButton, boolean needTimer) {
		// Banner managers never request a splash, so this is only logged and the screen is not
		// told.
		GBLog.w(TAG, "splash ad received by a banner manager");
	}

	@Override
	public void didFailGetSplash() {
		// Still answers the screen, so it gets one call for the request.
		mListener.onAdFailed();
	}

	/**
	 * A banner has nothing to close.
	 */
	@Override
	public void didClosed() {
	}
}
