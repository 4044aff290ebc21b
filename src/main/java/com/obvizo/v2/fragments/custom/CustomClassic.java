package com.obvizo.v2.fragments.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.CustomWebViewClient;

import java.io.Serializable;

/**
 * Custom section (other than the "GBModuleTypeCustomUrl" template) and plugin section: the
 * section's page (setting "url", relative urls on the backend) in a WebView. A plugin's
 * {@link PluginParams} say what its page may use: scripts run for plugins only, and the location
 * is shared only with LOCATION_ACCESS.
 */
public class CustomClassic extends SimpleNavbarFragment {

	/**
	 * Bundle key for the plugin's PluginParams. A null value under it marks a custom section.
	 */
	private static final String ARG_PLUGIN_PARAMS = "pluginParams";

	/**
	 * Capabilities granted to a plugin page; all false by default.
	 */
	public static class PluginParams implements Serializable {
		/**
		 * A fixed serial version lets a stored PluginParams read back after fields are added.
		 */
		private static final long serialVersionUID = 1L;

		public boolean LOCATION_ACCESS;
		public boolean MEDIA_ACCESS;
		public boolean ALERT_ACCESS;
		public boolean SHARE_ACCESS;
		public boolean AUTHENTICATE_ACCESS;
		public boolean HTTPREQUEST_ACCESS;
		public boolean NAVIGATION_PUSH_ACCESS;
		public boolean NAVIGATION_MODAL_ACCESS;
		public boolean NAVIGATION_BACK_ACCESS;
		public boolean GET_REACHABILITY_ACCESS;
		public boolean GET_PREFERENCES_ACCESS;
		public boolean SET_PREFERENCES_ACCESS;
		public boolean CREATE_SECTION_ACCESS;
		public boolean GET_PLAYING_LIVE_SECTION_ACCESS;

		public PluginParams() {
		}
	}

	private WebView mWebview;

	public CustomClassic() {
		super();
	}

	public CustomClassic(int pSectionIndex, int pSubsectionIndex, SettingsConstants.ModuleType type) {
		this(pSectionIndex, pSubsectionIndex, type, null, null);
	}

	/**
	 * @param params the plugin's capabilities, null for a custom section
	 * @param extra unused (always null)
	 */
	public CustomClassic(int pSectionIndex, int pSubsectionIndex, SettingsConstants.ModuleType type, PluginParams params, Object extra) {
		super(pSectionIndex, pSubsectionIndex);
		// Null is stored as well; onCreateView reads it back and takes null to mean a custom
		// section.
		createOrGetBundle().putSerializable(ARG_PLUGIN_PARAMS, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		final PluginParams params = (PluginParams) createOrGetBundle().getSerializable(ARG_PLUGIN_PARAMS);

		// The layout is attached into the content view, which is why the WebView is then found
		// from v.
		inflater.inflate(R.layout.custom_classic_fragment, getContentView(), true);
		mWebview = (WebView) v.findViewById(R.id.custom_webview);
		mWebview.setBackgroundColor(Color.TRANSPARENT);
		// Only plugin pages run JavaScript; a custom section's page is shown without scripts.
		mWebview.getSettings().setJavaScriptEnabled(params != null);
		// The setting and the prompt answer below both hang on LOCATION_ACCESS, so a page without
		// it never gets a position.
		mWebview.getSettings().setGeolocationEnabled(params != null && params.LOCATION_ACCESS);
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// The last argument (retain) is false, so the answer is not remembered and each
				// request comes through here again.
				callback.invoke(origin, params != null && params.LOCATION_ACCESS, false);
			}
		});
		mWebview.setWebViewClient(new CustomWebViewClient());
		// The section url goes through getItemsAbsoluteUrl so that relative urls resolve on the
		// backend.
		mWebview.loadUrl(DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsUrl(mSectionIndex)));
		return v;
	}
}
