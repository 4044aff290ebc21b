/*
 * Holds the Widespace space ids for a campaign. The splash id is read from the campaign's
 * splashscreenAdSpaceId field, and the banner id is a fixed string. If reading the campaign
 * throws, the error is logged and the splash id stays null. The banner id is set before the read,
 * so it is never null.
 */
package com.obvizo.v2.data.ads.widespace;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.utils.GBLog;

public class WidespaceAdItem extends AdItem {

	private static final String TAG = WidespaceAdItem.class.getSimpleName();
	private String interstitialSID;
	private String bannerSID;

	public WidespaceAdItem(JsonNode campaign) {
		mType = SettingsConstants.AdType.WIDESPACE;

		try {
			// The banner space id is fixed, not read from the campaign
			bannerSID = "YOUR_WIDESPACE_BANNER_SPACE_ID";
			// A missing field makes get return null, and textValue then throws; the catch below
			// leaves interstitialSID null.
			interstitialSID = campaign.get("splashscreenAdSpaceId").textValue();
		} catch (Exception e) {
			GBLog.w(TAG, "spaceIDs impossible to get, campaign not retrieved");
		}
	}

	public String getListSpaceId() {
		return bannerSID;
	}
	
	public String getSplashscreenSpaceId() {
		return interstitialSID;
	}
	
}
