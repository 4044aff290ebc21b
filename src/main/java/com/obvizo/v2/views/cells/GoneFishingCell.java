package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

/**
 * The "gone fishing" page, shown in place of the list when the backend says the app is
 * deactivated: a centred message on the list background, filling the parent below topOffset.
 */
public class GoneFishingCell extends CommonCell {

	static final String MESSAGE = "Gone fishing!\nThis app is taking a break. Please come back later.";

	private TextView mMessage;

	public GoneFishingCell(Context context) {
		super(context);
		mMessage = new TextView(context);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setText(MESSAGE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mContent.addView(mMessage, lp);
		// A full page, not a row: no borders and no divider.
		showBorders(false, false, false, false);
		showDivider(false);
	}

	/**
	 * @param listBackgroundColor background of the page
	 * @param topOffset height above the page (navbar spacer) that it must leave free
	 * @param parent the list or pager the page is shown in, whose height the page fills
	 */
	public void initUI(Context c, int listBackgroundColor, int topOffset, int sectionIndex, ViewGroup parent) {
		setBackgroundColor(listBackgroundColor);
		int color = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
		// An unset section title colour reads as 0: dark grey is used instead.
		mMessage.setTextColor(color != 0 ? color : Color.DKGRAY);
		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		mContent.setPadding(padding, padding, padding, padding);
		// A null parent gives 0, and a parent not yet laid out gives a height at or below 0. In
		// both cases the floor below applies.
		int height = parent != null ? parent.getHeight() - topOffset : 0;
		// Floor of three navbar heights. For example, parent 1000 and topOffset 150 give 850; with
		// a navbar of 140 the floor is 420, so 850 is used.
		mContent.setMinimumHeight(Math.max(height, getResources().getDimensionPixelSize(R.dimen.navbar_height) * 3));
	}
}
