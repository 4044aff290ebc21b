/*
 * Builds an HTML page for one sound item and shows it in a WebView that reports its scrolling. The
 * page comes from a base page resource and the section's settings: margins, paddings, fonts,
 * colors and the item's own template. onCreate reads the arguments and builds the page into
 * htmlContent. onStart adjusts the top padding, installs the clients and loads the page; after the
 * first page finish each photo is requested, and imageRetrieved later fades it in through a page
 * script. Link taps go to the internal links lookup, whose callbacks open a detail activity or an
 * external viewer, and scroll changes are passed to the host activity.
 */
package com.obvizo.v2.fragments.sound;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.NavigationAndDetailsFactory;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.InternalLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBItemPhoto;
import com.obvizo.v2.models.GBSound;
import com.obvizo.v2.utils.CustomWebChromeClient;
import com.obvizo.v2.utils.CustomWebViewClient;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.ObservableWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SoundPodcastDetailFragment extends Fragment implements IDataManager.ImageListener,
		InternalLinksManager.InternalLinksListener, ObservableWebView.OnScrollChangedCallback {
	static final String TAG = SoundPodcastDetailFragment.class.getSimpleName();

	/**
	 * Arguments bundle keys; the same four are written by the four-argument constructor and read
	 * back by recoverBundle.
	 */
	private static final String SOUND_BUNDLE = "sound";
	public static final String TEXT_SIZE_BUNDLE = "text_size";
	public static final String SECTION_INDEX_BUNDLE = "section_index";
	public static final String MARGIN_BOTTOM_BUNDLE = "margin_bottom";
	static final int ID = R.layout.sound_podcast_detail_classic_fragment;

	private GBSound mSound;
	/**
	 * Cached page built by formatHtml; onStart and the page-finish handler both change this string
	 * before or after it is loaded.
	 */
	private String htmlContent;
	private int mTextFontSize;
	private int mSectionIndex;
	/**
	 * Paddings are only read by formatHtml, which writes them as CSS pixel values.
	 */
	private int mPaddingLeft = 8;
	private int mPaddingRight = 8;
	private int mPaddingTop = 0;
	private int mPaddingBottom = 0;
	private int mAditionnalMarginBottom;

	/**
	 * Passed as the third argument of the page's fadeIn call in imageRetrieved.
	 */
	private static int FADE_IN_TIME = 100;
	private static int BORDER_WIDTH = 1;

	private ObservableWebView mWebView;

	private boolean mIsRtl = false;

	/**
	 * Values are kept only in the arguments bundle; the fields are filled from it when onCreate
	 * runs.
	 */
	public SoundPodcastDetailFragment(int sectionIndex, GBSound sound, int textFontSize, int additionalMarginBottom) {
		Bundle b = new Bundle();
		b.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
		b.putParcelable(SOUND_BUNDLE, sound);
		b.putInt(TEXT_SIZE_BUNDLE, textFontSize);
		b.putInt(MARGIN_BOTTOM_BUNDLE, additionalMarginBottom);
		setArguments(b);
	}

	/**
	 * No-argument form, as Android fragments need; the arguments are read again in onCreate.
	 */
	public SoundPodcastDetailFragment() {
		super();
		Bundle b = getArguments();
		if (b != null) {
			recoverBundle(b);
		}
	}

	/**
	 * Bundle.getInt returns 0 for a missing key, so absent values become section 0, size 0 and no
	 * extra margin.
	 */
	private void recoverBundle(Bundle b) {
		mSectionIndex = b.getInt(SECTION_INDEX_BUNDLE);
		mSound = (GBSound) b.getParcelable(SOUND_BUNDLE);
		mTextFontSize = b.getInt(TEXT_SIZE_BUNDLE);
		mAditionnalMarginBottom = b.getInt(MARGIN_BOTTOM_BUNDLE);
	}

	public void updateFontSize(int size) {
		mTextFontSize = size;
		if (mWebView != null) {
			// Changes the size in the loaded page through its own script, and rebuilds the cached
			// page that onStart loads again.
			htmlContent = formatHtml();
			mWebView.loadUrl("javascript:setFontSize(" + size + ");");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		recoverBundle(b);
		// Right-to-left sections force right alignment of title, subtitle and text in formatHtml,
		// so this flag must be set before the page is built.
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionIndex);

		// The page is built once per creation; updateFontSize rebuilds it.
		htmlContent = formatHtml();
		// Logs the whole built page.
		GBLog.bigString(TAG, new StringBuilder(htmlContent));
	}

	/**
	 * Only replaces the item; the page is not rebuilt until formatHtml runs again.
	 */
	public void setSound(GBSound sound) {
		mSound = sound;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sound_podcast_detail_classic_fragment, container, false);
		mWebView = (ObservableWebView) v.findViewById(R.id.sound_webview);
		// Registers this fragment so onScroll can forward WebView scrolling to the activity.
		mWebView.setOnScrollChangedCallback(this);
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		// Retrieving screen dimensions
		Point screenSizePixels = UiUtils.getScreenDimensions(GBApplication.getAppContext());

		// A new page client is made on each onStart, so its imagesRequested flag starts false
		// again and photos are requested after each reload.
		mWebView.setWebChromeClient(new CustomWebChromeClient());
		mWebView.setWebViewClient(new CustomWebViewClient() {
			// Keeps later page finishes of the same client from requesting the photos again.
			private boolean imagesRequested = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				// No images (null list) means no requests and the flag stays false.
				List<GBItemPhoto> photos = mSound.getImages();
				if (photos != null && !imagesRequested) {
					for (GBItemPhoto p : photos) {
						// Each photo URL is stripped from the cached HTML so the page reloaded in
						// onStart does not show the photo URLs again. The images arrive later
						// through imageRetrieved.
						htmlContent = htmlContent.replaceAll(Pattern.quote(p.getUrl()), "");
						// Each photo is requested at the screen width in pixels, with this
						// fragment as the listener for imageRetrieved.
						DataManager.instance().getItemPhoto(p.getId(), p.getUrl(), SoundPodcastDetailFragment.this,
								screenSizePixels.x, 10);
					}
					imagesRequested = true;
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Null or empty URLs are ignored.
				if (url != null && url.length() > 0) {
					try {
						// A false result from the lookup sends the URL straight to doActionView.
						if (!InternalLinksManager.instance().isInternalLinkMatched(url,
								SoundPodcastDetailFragment.this, mSectionIndex)) {
							doActionView(url);
						}
					} catch (Exception e) {
						// Failures from the lookup or from starting an activity are only logged.
						GBLog.w(TAG, e.getMessage());
					}
				}
				// Returning true in every case keeps the WebView from navigating by itself.
				return true;
			}
		});

		// The javascript: URLs in updateFontSize and imageRetrieved only run with JavaScript
		// enabled.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		Resources res = getResources();
		float screenDensity = res.getDisplayMetrics().density;
		// The navbar height in pixels is divided by the density to get CSS pixels, and only the
		// first padding-top in the page is rewritten. For example, 168 px at density 3.5 becomes
		// 48px.
		htmlContent = htmlContent.replaceFirst("padding-top:\\d+px", "padding-top:" + Math.round(res.getDimensionPixelSize(R.dimen.navbar_height) / screenDensity) + "px");

		// Loads the cached string with no base URL, so no base is set for relative links in it.
		mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
		// The page's own background color, with its settings opacity, is what shows.
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		// setLayerType exists only from API 11.
		if (Utils.hasHoneycomb_API11()) {
			mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		super.onStart();
	}

	/**
	 * Fills the item into the section template, fills every placeholder of the base page from
	 * settings, then inserts the item content last. Because [CONTENT] is replaced after the style
	 * placeholders, placeholder-like text inside the item content stays literal.
	 */
	private String formatHtml() {
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, false);
		// The extra margin from the arguments is added to the setting; for example 10 plus 50
		// gives "60px".
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, false) + mAditionnalMarginBottom;
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, false);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, false);

		String contentHtml = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionIndex);
		contentHtml = mSound.replaceTagsInString(contentHtml);
		// This only adds a style to tags written as "<img " with a single space. Tags with other
		// spacing or letter case are left unchanged.
		contentHtml = contentHtml.replaceAll("<img ", "<img style=\"max-width:100%;height:auto\" ");
		// The same single-space rule applies to iframe tags.
		contentHtml = contentHtml.replaceAll("<iframe ", "<iframe style=\"max-width:100%;height:auto\" ");

		String mainHtml = DataManager.instance().getStringFromResources(R.raw.sound_html);

		String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionIndex);
		// String.replace inserts the custom CSS after every "</style>", so its rules come after
		// the base rules.
		if (customCss != null)
			mainHtml = mainHtml.replace("</style>", "</style>" + "<style type=\"text/css\">" + customCss
					+ "</style>");

		// Fixes the viewport to the device width with zoom disabled.
		mainHtml = mainHtml.replace("[VIEWPORT]", String.format(
				"width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
				"device-width"));

		// Pattern.quote is needed because the square brackets of each placeholder are regex
		// metacharacters.
		mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px");
		mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px");
		mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINTOP]"), marginTop + "px");
		mainHtml = mainHtml.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px");

		mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
		mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
		mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGTOP]"), mPaddingTop + "px");
		mainHtml = mainHtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

		String titleFontName = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionIndex);
		int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionIndex);
		int titleFontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionIndex);
		String titleAlign = null;
		// Right-to-left forces right alignment; otherwise the title alignment setting is used, and
		// the same rule follows for subtitle and text.
		if (mIsRtl)
			titleAlign = "right";
		else
			titleAlign = Settings.getGbsettingsSectionDetailTitlefontAlign(mSectionIndex);
		String titleCssFont = Utils.fontCss(titleFontName, titleFontSize, titleFontColor, titleAlign);
		// The font face points at the absolute URL that DataManager gives for the configured font
		// file.
		String titleFontFaceCss = Utils.fontFaceCss(titleFontName, DataManager.instance().getItemsAbsoluteUrl(
				Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionIndex)));

		String subtitleFontName = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionIndex);
		int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionIndex);
		int subtitleFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionIndex);
		String subtitleAlign = null;
		if (mIsRtl)
			subtitleAlign = "right";
		else
			subtitleAlign = Settings.getGbsettingsSectionDetailSubtitlefontAlign(mSectionIndex);
		String subtitleCssFont = Utils.fontCss(subtitleFontName, subtitleFontSize, subtitleFontColor, subtitleAlign);
		String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFontName, DataManager.instance().getItemsAbsoluteUrl(
				Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionIndex)));

		String textFontName = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionIndex);
		int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionIndex);
		String textAlign = null;
		if (mIsRtl)
			textAlign = "right";
		else
			textAlign = Settings.getGbsettingsSectionDetailTextfontAlign(mSectionIndex);
		// Text uses mTextFontSize instead of a setting, so updateFontSize changes it when the page
		// is rebuilt.
		String textCssFont = Utils.fontCss(textFontName, mTextFontSize, textFontColor, textAlign);
		String textFontFaceCss = Utils.fontFaceCss(textFontName, DataManager.instance().getItemsAbsoluteUrl(
				Settings.getGbsettingsSectionDetailTextfontUrl(mSectionIndex)));

		// Inserting CSS fonts into html
		mainHtml = mainHtml.replace("[FONT-FACE]",
				String.format("%s\n%s\n%s\n", titleFontFaceCss, subtitleFontFaceCss, textFontFaceCss));
		mainHtml = mainHtml.replaceAll(Pattern.quote("[TITLEFONT]"), titleCssFont);
		mainHtml = mainHtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCssFont);
		mainHtml = mainHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textCssFont);

		// [FONTSIZE] gets the same size as the text font.
		mainHtml = mainHtml.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

		// Links reuse the subtitle color.
		int linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionIndex);
		mainHtml = mainHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

		int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex);
		float backgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionIndex);
		// The list background color gets the section opacity before conversion to CSS.
		mainHtml = mainHtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"),
				UiUtils.colorForCss(UiUtils.addOpacity(backgroundColor, backgroundOpacity)));

		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionIndex);
		mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
		mainHtml = mainHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

		int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionIndex);
		mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));

		// The separator type setting is mapped to a CSS border style.
		String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionIndex));
		mainHtml = mainHtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

		mainHtml = mainHtml.replace("[CONTENT]", contentHtml);
		List<GBItemPhoto> photos = mSound.getImages();
		if (photos != null) {
			for (GBItemPhoto p : photos) {
				// Every occurrence of each photo URL is removed from the finished page, item
				// content included, so photos appear only through imageRetrieved.
				mainHtml = mainHtml.replaceAll(Pattern.quote(p.getUrl()), "");
			}
		}
		return mainHtml;
	}

	@Override
	public void imageRetrieved(String photoId, String absoluteUrl) {
		GBLog.i(TAG, "Image retrieved " + absoluteUrl);
		if (mWebView != null) {
			String jsCommand = String.format(Locale.getDefault(), "javascript:fadeIn('%s', '%s', %d, %d);", photoId,
					"file://" + absoluteUrl, FADE_IN_TIME, -1);
			GBLog.d(TAG, "Load image in Webview : " + jsCommand);
			mWebView.loadUrl(jsCommand);
		}
	}

	public GBSound getSound() {
		return mSound;
	}

	/**
	 * Little helper to check intent
	 * 
	 * @param intent
	 *            intent to check
	 * @return true if an app is available to resolve intent.
	 */
	private boolean canResolveIntent(Intent intent) {
		// True when one or more activities match the intent.
		List<ResolveInfo> resolveInfo = this.getActivity().getPackageManager()
				.queryIntentActivities(intent, 0);
		return resolveInfo != null && !resolveInfo.isEmpty();
	}

	/**
	 * Does nothing when no activity can handle the URL.
	 */
	private void doActionView(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (canResolveIntent(intent)) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void internalLinkNotFound(String url) {
		// The lookup may finish after the fragment has left its activity.
		if (this.isAdded())
			doActionView(url);
	}

	@Override
	public void internalLinkFound(GBItem item, int sectionIndex) {
		// This skips navigation when the fragment is no longer added to its activity, since the
		// lookup may finish after that.
		if (this.isAdded()) {
			// The found item is opened alone, as a one-element list at index 0.
			Intent i = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(getActivity(), sectionIndex,
					new ArrayList<GBItem>(Arrays.asList(item)), 0);
			// A null intent means no navigation happens.
			if (i != null) {
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}
		}
	}

	@Override
	public void onScroll(int oldY, int newY) {
		// Forward scroll events to the host activity
		((SoundPodcastDetailActivity) getActivity()).onScroll(oldY, newY);
	}
}
