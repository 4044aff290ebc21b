package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ArticleDetailClassicToolbar
 * 
 * Screen | Detail | Article: the bottom toolbar of the classic template, one button per cell.
 */
public class ArticleDetailClassicToolbar extends AbstractToolbar {

	private LinearLayout mRow;

	public ArticleDetailClassicToolbar(Context context, AttributeSet attrs) {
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
