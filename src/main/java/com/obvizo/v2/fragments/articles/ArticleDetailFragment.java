package com.obvizo.v2.fragments.articles;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.utils.CustomWebViewClient;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.ObservableWebView;

/**
 * ArticleDetailFragment
 * 
 * Screen | Detail | Article: one page of the article detail pager, a web page built from the
 * section's detail html template. The font size changes through the page's setFontSize script, and
 * the top padding grows while a banner is shown under the navbar.
 */
public class ArticleDetailFragment extends Fragment implements ObservableWebView.OnScrollChangedCallback {
	private static final String TAG = ArticleDetailFragment.class.getSimpleName();

	private static final String ARTICLE_BUNDLE = "article";
	private static final String SECTION_INDEX_BUNDLE = "section_index";
	private static final String TEXT_SIZE_BUNDLE = "text_size";
	private static final String PADDING_BOTTOM_BUNDLE = "padding_bottom";
	private static final String HAS_AD_BUNDLE = "has_ad";

	private int mSectionIndex;
	private GBArticle mArticle;
	private int mTextFontSize;
	private int mAdditionalPaddingBottom;
	private boolean mHasAdView;

	private ObservableWebView mWebView;

	/**
	 * Used by the system when it rebuilds the fragment: the arguments are read back in onCreate.
	 */
	public ArticleDetailFragment() {
		super();
	}

	/**
	 * Everything goes into the arguments, so a page re-created by the system through the empty
	 * constructor is rebuilt the same way in onCreate.
	 */
	public ArticleDetailFragment(int sectionIndex, GBArticle article, int textSize, int webviewAdditionalPaddingBottom, boolean hasAdView) {
		Bundle b = new Bundle();
		b.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
		b.putParcelable(ARTICLE_BUNDLE, article);
		b.putInt(TEXT_SIZE_BUNDLE, textSize);
		b.putInt(PADDING_BOTTOM_BUNDLE, webviewAdditionalPaddingBottom);
		b.putBoolean(HAS_AD_BUNDLE, hasAdView);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Assumes arguments exist; only the argument constructor sets them, since the empty one
		// creates no bundle.
		mSectionIndex = b.getInt(SECTION_INDEX_BUNDLE);
		mArticle = (GBArticle) b.getParcelable(ARTICLE_BUNDLE);
		mTextFontSize = b.getInt(TEXT_SIZE_BUNDLE);
		mAdditionalPaddingBottom = b.getInt(PADDING_BOTTOM_BUNDLE);
		mHasAdView = b.getBoolean(HAS_AD_BUNDLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.article_detail_fragment, container, false);
		mWebView = (ObservableWebView) v.findViewById(R.id.article_webview);
		mWebView.setOnScrollChangedCallback(this);
		// The setFontSize and setPaddingTop calls made after loading need JavaScript.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Transparent, so only the #page block carries the list background colour.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setWebViewClient(new CustomWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links of the article open outside the pager; other schemes go to the base client.
				if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
					try {
						// http and https links go to another app. Returning true, also when no app
						// is found, keeps the page from loading them.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						GBLog.w(TAG, "No application for " + url);
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// Relative URLs in the template resolve against base_url.
		mWebView.loadDataWithBaseURL(getString(R.string.base_url), formatHtml(), "text/html", "UTF-8", null);
		return v;
	}

	@Override
	public void onDestroyView() {
		// Cleared, so updateFontSize and setHasAdView skip their script calls while no view
		// exists.
		mWebView = null;
		super.onDestroyView();
	}

	public GBArticle getArticle() {
		return mArticle;
	}

	/**
	 * The page's text takes the new size at once; a page built later starts with it.
	 */
	public void updateFontSize(int size) {
		mTextFontSize = size;
		// Kept in the arguments too, so onCreate restores the new size after a re-creation.
		getArguments().putInt(TEXT_SIZE_BUNDLE, size);
		if (mWebView != null) {
			// Size in CSS px, applied to every element with class "text".
			mWebView.loadUrl("javascript:setFontSize(" + size + ");");
		}
	}

	/**
	 * A banner now shows under the navbar: the page's top padding makes room for it.
	 */
	public void onAdRetrieved() {
		setHasAdView(true);
	}

	/**
	 * No banner any more: the page's top padding goes back to the navbar's height.
	 */
	public void onAdNotRetrieved() {
		setHasAdView(false);
	}

	private void setHasAdView(boolean hasAdView) {
		mHasAdView = hasAdView;
		if (getArguments() != null) {
			// Kept in the arguments, so a re-created page starts with the matching top padding.
			getArguments().putBoolean(HAS_AD_BUNDLE, hasAdView);
		}
		if (mWebView != null) {
			mWebView.loadUrl("javascript:setPaddingTop(" + paddingTop() + ");");
		}
	}

	/**
	 * Top padding of the page in CSS px: the navbar, plus the banner when one is shown.
	 */
	private int paddingTop() {
		Resources res = getResources();
		// Device pixels, converted at the end: at density 2, 96 + 100 px give 98 CSS px.
		int px = res.getDimensionPixelSize(R.dimen.navbar_height);
		if (mHasAdView) {
			px += res.getDimensionPixelSize(R.dimen.ad_view_height);
		}
		return cssPx(px);
	}

	private int cssPx(int px) {
		float density = getResources().getDisplayMetrics().density;
		// A density of 0 would divide by zero, so the pixels are returned unchanged.
		return density > 0 ? Math.round(px / density) : px;
	}

	/**
	 * The article page: the section's html template filled with the article's tags, in a page
	 * with the section's detail fonts, colours and margins.
	 */
	String formatHtml() {
		String template = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionIndex);
		String content = mArticle.replaceTagsInString(template);
		String title = mArticle.getTitle();
		// The title is added only when the template has no [TITLE] tag, so it is never shown
		// twice.
		if (!template.contains("[TITLE]") && title != null && title.length() > 0) {
			content = "<h1 class=\"title\">" + title + "</h1>" + content;
		}

		boolean isRtl = Settings.getGbsettingsSectionsIsrtl(mSectionIndex);
		String titleFont = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionIndex);
		String textFont = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionIndex);
		// In a right-to-left section, title and text are always right-aligned, whatever the align
		// setting.
		String titleCss = Utils.fontCss(titleFont, Settings.getGbsettingsSectionDetailTitlefontSize(mSectionIndex),
				Settings.getGbsettingsSectionDetailTitlefontColor(mSectionIndex),
				isRtl ? "right" : Settings.getGbsettingsSectionDetailTitlefontAlign(mSectionIndex));
		String textCss = Utils.fontCss(textFont, mTextFontSize, Settings.getGbsettingsSectionDetailTextfontColor(mSectionIndex),
				isRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionIndex));
		String fontFaces = Utils.fontFaceCss(titleFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionIndex)))
				+ Utils.fontFaceCss(textFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionIndex)));
		int background = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionIndex));
		String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionIndex);

		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html").append(isRtl ? " dir=\"rtl\"" : "").append("><head><meta charset=\"utf-8\">");
		html.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1\">");
		html.append("<style type=\"text/css\">").append(fontFaces);
		// CSS shorthand order: top, right, bottom, left.
		html.append("body{margin:").append(Settings.getGbsettingsSectionsMarginTop(mSectionIndex, false)).append("px ")
				.append(Settings.getGbsettingsSectionsMarginRight(mSectionIndex, false)).append("px ")
				.append(Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, false)).append("px ")
				.append(Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, false)).append("px;");
		// Padding top comes from paddingTop(); the bottom is the extra padding in CSS px plus 8,
		// e.g. 8px with no extra.
		html.append("padding:").append(paddingTop()).append("px 8px ").append(cssPx(mAdditionalPaddingBottom) + 8).append("px 8px;}");
		html.append("#page{background-color:").append(UiUtils.colorForCss(background)).append(";padding:8px;}");
		html.append(".title,h1{").append(titleCss).append("}");
		html.append(".text{").append(textCss).append("}");
		html.append("a{color:").append(UiUtils.colorForCss(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionIndex))).append(";}");
		html.append("img,iframe{max-width:100%;height:auto;}</style>");
		// A separate block after the built-in styles, so custom rules win at equal specificity.
		if (customCss != null) {
			html.append("<style type=\"text/css\">").append(customCss).append("</style>");
		}
		html.append("<script type=\"text/javascript\">");
		// updateFontSize and setHasAdView call these two functions by name; renaming either breaks
		// those calls.
		html.append("function setFontSize(size){var t=document.getElementsByClassName('text');for(var i=0;i<t.length;i++){t[i].style.fontSize=size+'px';}}");
		html.append("function setPaddingTop(px){document.body.style.paddingTop=px+'px';}");
		// Content sits inside the .text block that setFontSize resizes.
		html.append("</script></head><body><div id=\"page\"><div class=\"text\">").append(content).append("</div></div></body></html>");
		return html.toString();
	}

	@Override
	public void onScroll(int oldY, int newY) {
		// The host moves its navbar up with the page, by at most the navbar's height
		if (getActivity() instanceof ArticleDetailActivity) {
			// Both offsets are clamped to 0 through the navbar height: with a height of 96, a
			// scroll of 300 passes 96 and overscroll passes 0.
			int max = getResources().getDimensionPixelSize(R.dimen.navbar_height);
			((ArticleDetailActivity) getActivity()).onScroll(Math.min(Math.max(oldY, 0), max), Math.min(Math.max(newY, 0), max));
		}
	}
}
