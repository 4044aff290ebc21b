package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

/**
 * A navbar button: a plain text label (placeholder for the button art) coloured with the section's
 * navbar title colour. Every factory gives the button RelativeLayout.LayoutParams, which callers
 * adjust before adding it to the navbar.
 */
public class CommonNavbarButton extends TextView {

	private static final String TAG = CommonNavbarButton.class.getSimpleName();

	public CommonNavbarButton(Context context) {
		super(context);
	}

	/**
	 * Shared by every factory, so all buttons look alike and differ only by label.
	 */
	private static CommonNavbarButton create(Context c, int sectionIndex, String label) {
		CommonNavbarButton b = new CommonNavbarButton(c);
		b.setText(label);
		b.setGravity(Gravity.CENTER);
		b.setSingleLine(true);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int color = Settings.getGbsettingsSectionsNavbarTitlefontColor(sectionIndex);
		// 0 means "not set": fall back to white, the usual title colour on a navbar.
		b.setTextColor(color != 0 ? color : Color.WHITE);
		int padding = c.getResources().getDimensionPixelSize(R.dimen.common_padding);
		b.setPadding(padding, 0, padding, 0);
		b.setClickable(true);
		// RelativeLayout params: callers add rules to these before placing the button in the
		// navbar. The height fills the navbar and the width follows the label.
		b.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return b;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// ViewHelper (nineoldandroids) sets the alpha also on API levels without View.setAlpha.
		super.setEnabled(enabled);
		// A disabled button is dimmed.
		ViewHelper.setAlpha(this, enabled ? 1f : 0.4f);
	}

	public static CommonNavbarButton createBackButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "<");
	}

	public static CommonNavbarButton createHomeButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "Home");
	}

	public static CommonNavbarButton createPreviousButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "\u2039");
	}

	public static CommonNavbarButton createNextButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "\u203A");
	}

	public static CommonNavbarButton createOkButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "OK");
	}

	public static CommonNavbarButton createOverflowButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "...");
	}

	public static CommonNavbarButton createAddCalendarButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "+");
	}

	public static CommonNavbarButton createSubsectionsButton(Context c, int sectionIndex) {
		return create(c, sectionIndex, "Cat.");
	}
}
