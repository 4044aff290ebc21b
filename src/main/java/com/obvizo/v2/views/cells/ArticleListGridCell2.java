package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvizo.v2.models.GBArticle;

/**
 * Row of the Grid article list: two articles side by side (ArticleListGridUneCell2's row), each
 * half reporting the index of its own item in the list when tapped.
 */
public class ArticleListGridCell2 extends ArticleListGridUneCell2 {

	public ArticleListGridCell2(Context context) {
		super(context);
	}

	/**
	 * right may be null (odd item count): the right half is then left empty.
	 */
	public void refresh(GBArticle left, GBArticle right, Bitmap defaultIcon, int leftPos, int rightPos) {
		// Overwrites the positions 1 and 2 set by initUI, so a tap on each half reports this row's
		// own list index.
		leftCell.mPosition = leftPos;
		rightCell.mPosition = rightPos;
		refresh(left, right, defaultIcon);
	}
}
