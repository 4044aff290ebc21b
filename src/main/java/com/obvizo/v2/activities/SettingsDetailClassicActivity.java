/*
 * Shows the credits page of a settings section: the section background, a navbar titled with the
 * credits label and a back button, and a WebView. The page is the section's HTML credits if
 * present; otherwise it is its plain-text credits, escaped and wrapped in a paragraph.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

/**
 * Detail page of the settings section (credits): the navbar titled with the credits label, a back
 * button, and the section's credits page ("creditsHtml", else the "creditsContent" text).
 */
public class SettingsDetailClassicActivity extends Activity {

	private int mSectionIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_detail_classic_activity);
		// Falls back to section 0 when the extra is missing.
		mSectionIndex = getIntent().getIntExtra("sectionIndex", 0);

		int bgColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex);
		((ImageView) findViewById(R.id.main_background)).setImageDrawable(
				DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex), bgColor));

		CommonNavbar navbar = (CommonNavbar) findViewById(R.id.navbar);
		navbar.initUI(this, mSectionIndex, -1);
		navbar.getTitle().setText(Languages.getCredits());
		navbar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionIndex), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// path never returns null, and asText("") gives "" for a missing key, so a missing section
		// ends up as an empty page rather than an exception.
		JsonNode section = Settings.getGbsettingsNode().path("sections").path(mSectionIndex);
		String html = section.path(SettingsConstants.GBSETTINGS_SECTIONS_CREDITSHTML).asText("");
		if (html.length() == 0) {
			// The plain text is escaped, so characters like "<" and "&" show as written; e.g. "A &
			// B" becomes "<p>A &amp; B</p>".
			html = "<p>" + TextUtils.htmlEncode(section.path(SettingsConstants.GBSETTINGS_SECTIONS_CREDITSCONTENT).asText("")) + "</p>";
		}
		WebView webview = (WebView) findViewById(R.id.settings_detail_webview);
		// Transparent so that the section background image shows behind the page.
		webview.setBackgroundColor(Color.TRANSPARENT);
		// The base url from the resources is used to resolve relative links and images in the
		// credits HTML.
		webview.loadDataWithBaseURL(getString(R.string.base_url), html, "text/html", "UTF-8", null);
	}
}
