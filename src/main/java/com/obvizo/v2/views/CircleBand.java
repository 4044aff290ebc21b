/*
 * Shows a section's subsection titles as a horizontal scrolling strip and highlights the chosen
 * one. The constructors build an empty row. initUI fills it from settings, replacing earlier
 * titles, reads the four colours and lights the first title. A tap recolours the row through
 * selectSubsection and then passes the index to the listener, if one is set. selectSubsection can
 * also be called from outside to move the highlight without telling the listener.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.data.Settings;

/**
 * Circle band of the CIRCLEBAND categories template: a horizontal, scrollable row of the section's
 * subsection titles under the navbar. A tap selects the subsection and tells the listener.
 * Colours come from the section's "categories" > "circle" settings.
 */
public class CircleBand extends HorizontalScrollView {

	private static final String TAG = CircleBand.class.getSimpleName();

	private LinearLayout mRow;
	private RootActivity.SubsectionChangeListener mListener;
	/**
	 * Starting values; initUI hands each current value to Settings.color together with the
	 * matching settings node.
	 */
	private int mNormalBackgroundColor = Color.DKGRAY;
	private int mSelectedBackgroundColor = Color.LTGRAY;
	private int mTitleColor = Color.WHITE;
	private int mTitleSelectedColor = Color.BLACK;

	public CircleBand(Context context) {
		super(context);
		init(context);
	}

	public CircleBand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleBand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		// The row wraps its content in width, so it can grow past the band and be scrolled.
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds one title per subsection, in settings order (the position is the subsection index).
	 */
	public void initUI(Context context, int sectionIndex, RootActivity.SubsectionChangeListener listener) {
		mListener = listener;
		mRow.removeAllViews();

		// Jackson's path never returns null: a missing key or index yields a missing node, so the
		// chain does not throw when the section has no circle settings.
		JsonNode circle = Settings.getGbsettingsNode().path("sections").path(sectionIndex).path("categories").path("circle");
		mNormalBackgroundColor = Settings.color(circle.path("normalBackgroundColor"), mNormalBackgroundColor);
		mSelectedBackgroundColor = Settings.color(circle.path("selectedBackgroundColor"), mSelectedBackgroundColor);
		mTitleColor = Settings.color(circle.path("titleFont").path("color"), mTitleColor);
		mTitleSelectedColor = Settings.color(circle.path("titleSelectedColor"), mTitleSelectedColor);
		// The strip uses the unselected colour, so the space after the last title matches the
		// unselected titles.
		setBackgroundColor(mNormalBackgroundColor);

		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionIndex);
		for (int i = 0; i < count; i++) {
			TextView title = new TextView(context);
			title.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionIndex, i));
			title.setGravity(Gravity.CENTER);
			title.setPadding(2 * padding, 0, 2 * padding, 0);
			title.setSingleLine(true);
			// Copied into a final local so each click listener keeps its own index.
			final int subsectionIndex = i;
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The highlight moves before the listener is told.
					selectSubsection(subsectionIndex);
					if (mListener != null) {
						mListener.notifyChangeSubsection(subsectionIndex);
					}
				}
			});
			mRow.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The first subsection starts selected; with no subsections the call does nothing.
		selectSubsection(0);
	}

	/**
	 * Highlights the given subsection and un-highlights the others.
	 */
	public void selectSubsection(int subsectionIndex) {
		for (int i = 0; i < mRow.getChildCount(); i++) {
			TextView title = (TextView) mRow.getChildAt(i);
			// Every title is reset, so exactly one is highlighted when the index is in range and
			// none otherwise.
			boolean selected = i == subsectionIndex;
			title.setSelected(selected);
			title.setBackgroundColor(selected ? mSelectedBackgroundColor : mNormalBackgroundColor);
			title.setTextColor(selected ? mTitleSelectedColor : mTitleColor);
		}
	}

}
