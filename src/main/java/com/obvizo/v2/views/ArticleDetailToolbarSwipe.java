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
		setListener(listener);
		itemsList.clear();
		if (mRow != null) {
			removeView(mRow);
		}
		mRow = new LinearLayout(a);
		mRow.setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(ArticleDetailToolbarItems.backgroundColor(sectionIndex));
		ArticleDetailToolbarItems.addItems(this, mRow, a, sectionIndex, true);
		addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
