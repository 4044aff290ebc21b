/*
 * Reads the Mobpartner pool id from the strategy node; AdsBannerManager.createHandler passes the
 * item to MobpartnerHandler.
 */
package com.obvizo.v2.data.ads.mobpartner;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.utils.GBLog;

public class MobpartnerAdItem extends AdItem {

	private static final String TAG = MobpartnerAdItem.class.getSimpleName();
	private String poolId;

	public MobpartnerAdItem(JsonNode strategy) {
		mType = SettingsConstants.AdType.MOBPARTNER;

		try {
			// A missing key makes get return null, so textValue throws and poolId stays null; a
			// value that is not text also gives null.
			poolId = strategy.get(SettingsConstants.GBSETTINGS_ADS_STRATEGY_POOLID).textValue();
		} catch (Exception e) {
			GBLog.w(TAG, "pool id impossible to get");
		}
	}

	public String getPoolId() {
		return poolId;
	}

}
