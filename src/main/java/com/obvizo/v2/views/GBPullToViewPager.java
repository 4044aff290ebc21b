package com.obvizo.v2.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used by the minimal lists. Its adapter (a CustomPullToPagerAdapter) puts a
 * pull-to-refresh page first and, while more items exist, a release-to-load-more page last; those
 * two pages are the drag targets. The OnPageChangeListener it takes is ViewPager's.
 */
public class GBPullToViewPager extends ViewPager {

	/**
	 * Adds no behaviour; CustomGBPullToViewPager adds the pull-to handling.
	 */
	public GBPullToViewPager(Context context) {
		super(context);
	}

	public GBPullToViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
