/*
 * Reads the Admob publisher ids for list banners and for the splash ad from the strategy node;
 * AdsBannerManager.createHandler passes the item to AdmobHandler.
 */
package com.obvizo.v2.data.ads.admob;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.utils.GBLog;

public class AdmobAdItem extends AdItem {

	private static final String TAG = AdmobAdItem.class.getSimpleName();
	private String listPublisherId;
	private String splashscreenPublisherId;

	public AdmobAdItem(JsonNode strategy) {
		mType = SettingsConstants.AdType.ADMOB;

		// A missing key leaves its id null, which makes the matching request fail at once.
		try {
			// textValue gives null for a value that is not text, such as a number, so such a value
			// also leaves the id null.
			listPublisherId = strategy.get(SettingsConstants.GBSETTINGS_ADS_STRATEGY_LISTPUBLISHERID).textValue();
		} catch (Exception e) {
			GBLog.w(TAG, "list publisher id impossible to get");
		}
		try {
			// Read in its own try, so a missing list id does not stop this one from being read.
			splashscreenPublisherId = strategy.get(SettingsConstants.GBSETTINGS_ADS_STRATEGY_SPLASHCREENPUBLISHERID).textValue();
		} catch (Exception e) {
			GBLog.w(TAG, "splashscreen publisher id impossible to get");
		}
	}

	public String getListPublisherId() {
		return listPublisherId;
	}

	public String getSplashscreenPublisherId() {
		return splashscreenPublisherId;
	}

}
