/*
 * Extends WebView so one callback hears of each scroll change with the old and new vertical
 * offsets; horizontal offsets are dropped.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scroll changes.
 */
public class ObservableWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScroll(int oldY, int newY);
	}

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			// The old top offset comes first, then the new one: scrolling down from 0 to 120 gives
			// onScroll(0, 120).
			mOnScrollChangedCallback.onScroll(oldt, t);
		}
	}
}
