package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * ArticleDetailToolbarUp
 * 
 * Screen | Detail | Article: the buttons shown in the navbar (ToolBarUp template).
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {

	private LinearLayout mRow;

	public ArticleDetailToolbarUp(Context context) {
		super(context);
	}

	/**
	 * Builds the navbar buttons as one horizontal row; mRow is passed back in on every call and
	 * replaced by the returned row.
	 */
	public void initUI(Activity a, int sectionIndex, AbstractToolbar.CommonToolbarListener listener) {
		// In the navbar, on its own background
		mRow = ArticleDetailToolbarItems.initRow(this, mRow, a, sectionIndex, listener, LinearLayout.HORIZONTAL, true);
	}
}
