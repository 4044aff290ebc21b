package com.obvizo.v2.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;

/**
 * Row of dots under the minimal lists' pager: one dot per item, the selected one in the section's
 * pager colour and the others in its "off" colour (with the pager opacity).
 */
public class MinimalListPagerIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount = 0;
	private int mSelection = 0;
	private int mOnColor;
	private int mOffColor;
	private int mDotDiameter;
	private int mDotSpacing;

	public MinimalListPagerIndicator(Context context) {
		super(context);
		init();
	}

	public MinimalListPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Resources res = getResources();
		mDotDiameter = res.getDimensionPixelSize(R.dimen.article_detail_pager_diameter);
		mDotSpacing = res.getDimensionPixelSize(R.dimen.article_detail_pager_spacing);
	}

	/**
	 * Reads the section's pager colours and sets the number of dots.
	 */
	public void refreshUI(Context c, int sectionIndex, int count) {
		mOnColor = Settings.getGbsettingsSectionsPagercolor(sectionIndex);
		mOffColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsPageroffcolor(sectionIndex), Settings.getGbsettingsSectionsPageropacity(sectionIndex));
		// A negative count draws nothing, like zero.
		mCount = Math.max(0, count);
		invalidate();
	}

	/**
	 * Marks the dot of the given item; an index out of range leaves every dot off.
	 */
	public void setSelection(int index) {
		mSelection = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One dot high plus padding; the width comes from the parent.
		int height = mDotDiameter + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount == 0) {
			return;
		}
		int step = mDotDiameter + mDotSpacing;
		// The last dot has no spacing after it: 3 dots of 10 px with 6 px spacing give 3 * 16 - 6
		// = 42.
		int total = mCount * step - mDotSpacing;
		float radius = mDotDiameter / 2f;
		// Centre of the first dot, with the row centred; a row wider than the view overflows both
		// edges equally.
		float x = (getWidth() - total) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mSelection ? mOnColor : mOffColor);
			canvas.drawCircle(x + i * step, y, radius, mPaint);
		}
	}
}
