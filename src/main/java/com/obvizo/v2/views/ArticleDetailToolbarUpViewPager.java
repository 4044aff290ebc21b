/*
 * Shows one round dot per page and lights the dot of the current page. initUI must run first: it
 * reads the section's on and off colours, replaces any earlier dots with count new ones, all off,
 * and clears the selection. setSelection then recolours just two dots: the previous one goes off
 * and the new one goes on.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

/**
 * ArticleDetailToolbarUpViewPager
 * 
 * Screen | Detail | Page indicator: one dot per article, the dot of the shown article in the
 * section's pager colour, the others in its pager-off colour.
 */
public class ArticleDetailToolbarUpViewPager extends LinearLayout {

	private int mOnColor;
	private int mOffColor;
	/**
	 * -1 means no dot is lit; setDotColor ignores it, so the first setSelection only lights a dot.
	 */
	private int mSelection = -1;

	public ArticleDetailToolbarUpViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void initUI(Activity a, int sectionIndex, int count) {
		mOnColor = Settings.getGbsettingsSectionsPagercolor(sectionIndex);
		mOffColor = Settings.getGbsettingsSectionsPageroffcolor(sectionIndex);

		Resources res = a.getResources();
		int spacing = res.getDimensionPixelOffset(R.dimen.article_detail_pager_spacing);
		int diameter = res.getDimensionPixelOffset(R.dimen.article_detail_pager_diameter);

		removeAllViews();
		for (int i = 0; i < count; i++) {
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.setIntrinsicWidth(diameter);
			dot.setIntrinsicHeight(diameter);
			dot.getPaint().setColor(mOffColor);
			ImageView iv = new ImageView(a);
			iv.setImageDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(diameter, diameter);
			// Half the spacing on each side gives a full spacing between neighbouring dots.
			lp.setMargins(spacing / 2, 0, spacing / 2, 0);
			addView(iv, lp);
		}
		// All new dots are off, so no earlier index may stay recorded.
		mSelection = -1;
	}

	public void setSelection(int index) {
		setDotColor(mSelection, mOffColor);
		setDotColor(index, mOnColor);
		mSelection = index;
	}

	private void setDotColor(int index, int color) {
		// Indexes out of range, including -1, are ignored rather than throwing.
		if (index >= 0 && index < getChildCount()) {
			ImageView iv = (ImageView) getChildAt(index);
			((ShapeDrawable) iv.getDrawable()).getPaint().setColor(color);
			iv.invalidate();
		}
	}
}
