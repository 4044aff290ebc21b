package com.obvizo.v2.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager that reports taps, horizontal scrolls and flings to an OnPagerListener (used by the
 * slideshow cells: a tap opens the current page's item).
 */
public class CustomViewPager extends ViewPager {

	public interface OnPagerListener {
		void onScroll(float scrollX);

		void onFling(float deltaX);

		void onPagerClick();
	}

	private OnPagerListener mOnPagerListener;
	private GestureDetector mGestureDetector;

	public CustomViewPager(Context context) {
		super(context);
		init(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to report the rest of the
				// gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnPagerListener != null) {
					mOnPagerListener.onPagerClick();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mOnPagerListener != null) {
					// Distance of the last step only, positive when the finger moves left.
					mOnPagerListener.onScroll(distanceX);
				}
				// The result is ignored; the pager still handles the drag.
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mOnPagerListener != null && e1 != null) {
					// Total horizontal travel, positive for a leftward fling: down at x 400, up at
					// x 100 gives 300.
					mOnPagerListener.onFling(e1.getX() - e2.getX());
				}
				return false;
			}
		});
	}

	public void setOnPagerListener(OnPagerListener listener) {
		mOnPagerListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the pager and its pages consume them.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
