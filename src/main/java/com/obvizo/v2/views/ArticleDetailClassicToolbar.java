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
		// mRow is kept so that a second initUI replaces the previous row instead of stacking
		// another. The row gets equal cells on the toolbar background.
		mRow = ArticleDetailToolbarItems.initRow(this, mRow, a, sectionIndex, listener, LinearLayout.HORIZONTAL, false);
	}
}
