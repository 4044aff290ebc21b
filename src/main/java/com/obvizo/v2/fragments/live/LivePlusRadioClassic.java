package com.obvizo.v2.fragments.live;

import android.text.Html;

import com.obvizo.v2.CommonConstants;

import java.util.Properties;

/**
 * Live+ radio: the live radio screen, whose stream, title and off-air text may come from a
 * plugin's parameters (CommonConstants.STREAMURL, LIVE_TITLE, LIVE_OFF_DESCRIPTION[_HTML_ENABLED |
 * _HTML]) instead of the section settings.
 */
public class LivePlusRadioClassic extends LiveRadioClassic {

	private static final String ARG_PARAMS = "liveParams";

	public LivePlusRadioClassic() {
		super();
	}

	public LivePlusRadioClassic(int pSectionIndex) {
		super(pSectionIndex);
	}

	public LivePlusRadioClassic(int pSectionIndex, Properties params) {
		super(pSectionIndex);
		// Kept in the fragment bundle for readStreamData. Without it, the section settings are
		// used.
		createOrGetBundle().putSerializable(ARG_PARAMS, params);
	}

	@Override
	protected void readStreamData() {
		Properties params = (Properties) createOrGetBundle().getSerializable(ARG_PARAMS);
		if (params == null) {
			super.readStreamData();
			return;
		}
		// A missing key gives "" instead of null.
		mStreamUrl = params.getProperty(CommonConstants.STREAMURL, "");
		mLiveTitle = params.getProperty(CommonConstants.LIVE_TITLE, "");
		// Only "true" (any case) turns HTML on; a missing key means plain text. The HTML is
		// reduced to plain text and trimmed.
		if (Boolean.parseBoolean(params.getProperty(CommonConstants.LIVE_OFF_DESCRIPTION_HTML_ENABLED, "false"))) {
			mOffText = Html.fromHtml(params.getProperty(CommonConstants.LIVE_OFF_DESCRIPTION_HTML, "")).toString().trim();
		} else {
			mOffText = params.getProperty(CommonConstants.LIVE_OFF_DESCRIPTION, "");
		}
	}
}
