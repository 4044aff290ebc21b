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
		setListener(listener);
		itemsList.clear();
		if (mRow != null) {
			removeView(mRow);
		}
		mRow = new LinearLayout(a);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(ArticleDetailToolbarItems.backgroundColor(sectionIndex));
		ArticleDetailToolbarItems.addItems(this, mRow, a, sectionIndex, true);
		addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
