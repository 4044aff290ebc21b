package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ArticleDetailToolbarAndroid
 * 
 * Screen | Detail | Article: the toolbar the overflow button shows and hides (ToolBarSlide template).
 */
public class ArticleDetailToolbarAndroid extends AbstractToolbar {

	private LinearLayout mRow;

	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(Activity a, int sectionIndex, AbstractToolbar.CommonToolbarListener listener) {
		// Passing the previous row lets a later initUI replace it rather than add a second one.
		// The row gets equal cells on the toolbar's own background.
		mRow = ArticleDetailToolbarItems.initRow(this, mRow, a, sectionIndex, listener, LinearLayout.HORIZONTAL, false);
	}
}
