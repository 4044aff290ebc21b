package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * ArticleDetailToolbarSwipe
 * 
 * Screen | Detail | Article: the buttons listed in the side panel the overflow button opens (ToolBarSwipe template).
 */
public class ArticleDetailToolbarSwipe extends AbstractToolbar {

	private LinearLayout mRow;

	public ArticleDetailToolbarSwipe(Context context) {
		super(context);
	}

	public void initUI(Activity a, int sectionIndex, AbstractToolbar.CommonToolbarListener listener) {
		// Vertical for the side panel; false here against true in the navbar toolbar, whose row
		// sits on its own background.
		mRow = ArticleDetailToolbarItems.initRow(this, mRow, a, sectionIndex, listener, LinearLayout.VERTICAL, false);
	}
}
