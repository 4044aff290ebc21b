package com.obvizo.v2.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvizo.v2.adapters.CustomPullToPagerAdapter;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.utils.GBLog;

/**
 * Pull-to pager of the minimal lists. The fragment's page listener arms the refresh (isPtr) or the
 * load-more (isRtlm) while the user drags the first or last page far enough; when the finger is
 * released with one of them armed, the pager starts the refresh or load itself through the
 * fragment. A tap reports onPagerClick and a vertical fling reports onFling (dY &lt; 0: downwards).
 */
public class CustomGBPullToViewPager extends GBPullToViewPager {

	private static final String TAG = CustomGBPullToViewPager.class.getSimpleName();

	public interface OnPagerListener {
		void onPagerClick();

		void onScroll(float dY);

		void onFling(float dY);
	}

	private OnPagerListener mOnPagerListener;
	private SimpleNavbarListFragment mFragment;
	private GestureDetector mGestureDetector;

	/**
	 * Pixel thresholds set by initUI; all three are 0 until it is called.
	 */
	private int mPtrThreshold;
	private int mRtlmThreshold;
	private int mFlingThreshold;

	private boolean mIsPtr = false;
	private boolean mIsRtlm = false;
	/** True from the release that starts a refresh/load until hidePtr/hideRtlm. */
	private boolean mIsLoading = false;
	private boolean mIsFirstLayout = true;

	public CustomGBPullToViewPager(Context context) {
		super(context);
		init(context);
	}

	public CustomGBPullToViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to report taps, scrolls and
				// flings of this gesture.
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
					mOnPagerListener.onScroll(distanceY);
				}
				// The result is ignored by dispatchTouchEvent; the pager always gets the event
				// too.
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the detector did not see the down event.
				if (mOnPagerListener == null || e1 == null) {
					return false;
				}
				// Positive when the finger moved up: down at y 500, up at y 300 gives 200.
				float dY = e1.getY() - e2.getY();
				// Only a mostly vertical fling longer than the threshold counts.
				if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(dY) >= mFlingThreshold) {
					mOnPagerListener.onFling(dY);
				}
				return false;
			}
		});
	}

	public void initUI(SimpleNavbarListFragment f, int ptrThreshold, int rtlmThreshold, int flingThreshold) {
		mFragment = f;
		mPtrThreshold = ptrThreshold;
		mRtlmThreshold = rtlmThreshold;
		mFlingThreshold = flingThreshold;
	}

	public void setOnPagerListener(OnPagerListener listener) {
		mOnPagerListener = listener;
	}

	/**
	 * Drag distance (px) past which the refresh or load-more page arms.
	 */
	public int getDragThresHold() {
		// The smaller of the two, e.g. 120 and 80 give 80.
		return Math.min(mPtrThreshold, mRtlmThreshold);
	}

	/**
	 * True until the pager has been laid out once with pages.
	 */
	public boolean getIsFirstLayout() {
		return mIsFirstLayout;
	}

	/**
	 * Ignored while loading, so a page change during a load can neither re-arm nor disarm; hidePtr
	 * and hideRtlm end the lock.
	 */
	public void setIsPtr(boolean isPtr) {
		if (!mIsLoading) {
			mIsPtr = isPtr;
		}
	}

	public void setIsRtlm(boolean isRtlm) {
		if (!mIsLoading) {
			mIsRtlm = isRtlm;
		}
	}

	/**
	 * Ends a refresh: clears the loading lock so the next drag can arm again, and resets the
	 * adapter's refresh page.
	 */
	public void hidePtr() {
		mIsPtr = false;
		mIsLoading = false;
		if (getAdapter() instanceof CustomPullToPagerAdapter) {
			((CustomPullToPagerAdapter) getAdapter()).initializePTRInitialState();
		}
	}

	public void hideRtlm() {
		mIsRtlm = false;
		mIsLoading = false;
		if (getAdapter() instanceof CustomPullToPagerAdapter) {
			((CustomPullToPagerAdapter) getAdapter()).initializeRTLMInitialState();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A layout without pages does not end the first layout.
		if (getChildCount() > 0) {
			mIsFirstLayout = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event first, so taps and flings are reported whatever the pager
		// does with it.
		mGestureDetector.onTouchEvent(ev);
		// Masked so actions carrying a pointer index compare cleanly.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// mIsLoading blocks a second start until hidePtr or hideRtlm; without a fragment nothing
		// can start.
		if (action == MotionEvent.ACTION_UP && !mIsLoading && mFragment != null) {
			startPullToIfArmed();
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startPullToIfArmed() {
		// Refresh wins when both are armed.
		if (mIsPtr) {
			GBLog.d(TAG, "release on the refresh page: refreshing");
			// Set before the fragment is called, so setIsPtr and setIsRtlm calls made during the
			// load are ignored.
			mIsLoading = true;
			showLoading();
			mFragment.onRefreshPTR();
		} else if (mIsRtlm) {
			GBLog.d(TAG, "release on the load-more page: loading more");
			mIsLoading = true;
			showLoading();
			mFragment.onRefreshRTLM();
		}
	}

	private void showLoading() {
		PagerAdapter adapter = getAdapter();
		if (adapter instanceof CustomPullToPagerAdapter) {
			try {
				((CustomPullToPagerAdapter) adapter).doLoadingAnimation();
			} catch (NullPointerException e) {
				// The adapter drops its arrow views when a pull-to page is destroyed; the load
				// still runs, only the spinner is not shown.
				GBLog.w(TAG, "no pull-to view to animate");
			}
		}
	}
}
