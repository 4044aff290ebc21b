/*
 * Shows a count as white text in a red rounded box, which disappears when the count is not
 * positive. init styles the badge and sets it to 0, so it starts hidden; setNumber updates the
 * text and the visibility together.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small rounded badge showing a count (comments, likes). A count of 0 or less hides it.
 */
public class NumericBadge extends TextView {

	public NumericBadge(Context context) {
		super(context);
		init();
	}

	public NumericBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setTextColor(Color.WHITE);
		// 3dp in pixels; the horizontal padding is twice that, 6dp per side.
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(2 * pad, 0, 2 * pad, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(bg);
		setNumber(0);
	}

	public void setNumber(int number) {
		setText(String.valueOf(number));
		// GONE rather than INVISIBLE, so a hidden badge takes no room in its parent.
		setVisibility(number > 0 ? View.VISIBLE : View.GONE);
	}
}
