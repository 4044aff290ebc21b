package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GCMIntentService;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.GBLog;

import java.util.Iterator;

/**
 * The launcher (and the target of push notifications): loads the settings and language, shows the
 * splash ad when the ads strategy has one, then opens the root activity of the settings' root type
 * with the push extras ("url", "sectionId", "notif_id").
 */
public class SplashscreenActivity extends Activity implements IDataManager.SettingsListener {

	private static final String TAG = SplashscreenActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		DataManager.instance().loadSettingsAndLanguage(this);
	}

	@Override
	public void settingsLoaded() {
		// Settings can arrive after the user has left; nothing is started then.
		if (isFinishing()) {
			return;
		}
		if (hasSplashAd()) {
			// The ad and the root are both started from this callback.
			startActivity(new Intent(this, AdInterstitialActivity.class));
		}
		Intent root = new Intent(this, rootActivityClass(Settings.getGbsettingsRootType()));
		Intent push = getIntent();
		// Only extras that are present are copied, read as strings.
		for (String key : new String[] { GCMIntentService.URL, CommonConstants.SECTION_ID, CommonConstants.NOTIF_ID }) {
			if (push.hasExtra(key)) {
				root.putExtra(key, push.getStringExtra(key));
			}
		}
		startActivity(root);
		// The splash finishes so Back never returns to it.
		finish();
	}

	@Override
	public void settingsNotLoaded() {
		GBLog.w(TAG, "no settings: the app cannot start");
		// No retry from here: the progress gives way to the error view.
		findViewById(R.id.splash_progress).setVisibility(View.GONE);
		findViewById(R.id.splash_error).setVisibility(View.VISIBLE);
	}

	/**
	 * True when the ads strategy names a splash ad (a non-empty "splashscreen..." id).
	 */
	static boolean hasSplashAd() {
		// path() never yields null; a missing strategy has no field names, so the result is false.
		JsonNode strategy = Settings.getGbsettingsNode().path(SettingsConstants.GBSETTINGS_ADS).path(SettingsConstants.GBSETTINGS_ADS_STRATEGY);
		Iterator<String> names = strategy.fieldNames();
		while (names.hasNext()) {
			String name = names.next();
			// A splashscreen key with a missing or empty value does not count.
			if (name.startsWith("splashscreen") && strategy.path(name).asText("").length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The root activity of a root type; types with no root of their own open the side menu.
	 */
	public static Class<? extends RootActivity> rootActivityClass(SettingsConstants.RootType type) {
		switch (type) {
		case LITTLE_SWIPE:
			return LittleSwipeActivity.class;
		case TABBAR:
		case TABBAR_CLASSIC:
			return TabbarActivity.class;
		case SLATE:
			return SlateActivity.class;
		case TYPO:
		case LARGE_TYPO:
			return TypoActivity.class;
		default:
			// SWIPE and every other type.
			return SwipeActivity.class;
		}
	}
}
