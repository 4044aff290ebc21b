package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The side-menu root's layout: its first child is the menu, its second the content, which slides
 * right by the menu width to uncover the menu (which is invisible while closed). A tap on the
 * uncovered content closes the menu.
 */
public class SwipeLayout extends FrameLayout {

	/**
	 * Told around each slide of the content.
	 */
	public interface SwipeAnimationListener {
		void onSwipeAnimationStart(boolean isMenuCurrentlyOpen);
		void onSwipeAnimationEnd(boolean isCurrentlyOpen);
	}

	private static final int DURATION_MS = 250;

	private boolean mOpen;
	/**
	 * -1, or any value of 0 or less, means 80% of the current width, e.g. 1080 px gives 864.
	 */
	private int mMenuWidth = -1;
	private SwipeAnimationListener mListener;

	public SwipeLayout(Context context) {
		super(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Width of the menu in pixels; -1 means 80% of the layout width.
	 */
	public void setMenuWidth(int px) {
		mMenuWidth = px;
		requestLayout();
	}

	public void setSwipeAnimationListener(SwipeAnimationListener l) {
		mListener = l;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void toggle() {
		slide(!mOpen);
	}

	public void close() {
		if (mOpen) {
			slide(false);
		}
	}

	private int menuWidth() {
		return mMenuWidth > 0 ? mMenuWidth : (int) (getWidth() * 0.8f);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildAt(0) != null) {
			// The menu starts hidden, matching mOpen false.
			getChildAt(0).setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// the menu keeps its width on the left, the content covers the whole layout
		View menu = getChildAt(0);
		if (menu != null) {
			// Laid out again after super, so the menu keeps menuWidth whatever FrameLayout gave
			// it; the content keeps the full size and only moves by translationX.
			menu.layout(0, 0, menuWidth(), bottom - top);
		}
	}

	private void slide(final boolean open) {
		// Needs both children: the content is checked here, and the menu child is used below
		// without a check.
		View content = getChildAt(1);
		if (content == null) {
			return;
		}
		final boolean wasOpen = mOpen;
		// mOpen changes at once, so a toggle during a slide reverses it; wasOpen keeps the old
		// state for the start callback.
		mOpen = open;
		if (open) {
			// The menu is shown before the slide, so it is uncovered while the content moves.
			getChildAt(0).setVisibility(VISIBLE);
		}
		ObjectAnimator a = ObjectAnimator.ofFloat(content, "translationX", open ? menuWidth() : 0);
		a.setDuration(DURATION_MS);
		a.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (mListener != null) {
					mListener.onSwipeAnimationStart(wasOpen);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Reads mOpen, not open, so a close that ends after a newer open leaves the menu
				// visible.
				if (!mOpen) {
					getChildAt(0).setVisibility(INVISIBLE);
				}
				if (mListener != null) {
					mListener.onSwipeAnimationEnd(open);
				}
			}
		});
		a.start();
	}

	/**
	 * Only touches right of the menu are taken while open, so the menu's own children still get
	 * theirs.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// while open, the uncovered content only closes the menu
		return mOpen && ev.getX() > menuWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes the whole gesture on the uncovered content; only the release closes the menu.
		if (mOpen && ev.getX() > menuWidth()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
