package com.obvizo.v2.data.ads;

import com.obvizo.v2.data.SettingsConstants;

/**
 * The ids of one ad network, read from the "ads" > "strategy" node of the settings. Subclasses
 * set mType and read their own keys.
 */
public class AdItem {

	/**
	 * UNKNOWN until a subclass constructor sets the network it reads.
	 */
	protected SettingsConstants.AdType mType = SettingsConstants.AdType.UNKNOWN;
}
