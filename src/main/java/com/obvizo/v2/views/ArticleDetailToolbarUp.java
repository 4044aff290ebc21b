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

	public void initUI(Activity a, int sectionIndex, AbstractToolbar.CommonToolbarListener listener) {
		setListener(listener);
		itemsList.clear();
		if (mRow != null) {
			removeView(mRow);
		}
		mRow = new LinearLayout(a);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		// On the navbar's own background
		ArticleDetailToolbarItems.addItems(this, mRow, a, sectionIndex, false);
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}
}
