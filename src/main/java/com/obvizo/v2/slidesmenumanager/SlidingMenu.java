package com.obvizo.v2.slidesmenumanager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * SlidingMenu
 *
 * A side panel laid over an activity's content: attachToActivity puts it over the content view,
 * it stays hidden until showMenu, and a tap outside the panel closes it. The panel sits on the
 * right (or left) edge with a shadow on its inner side, and the content behind is darkened by the
 * fade degree.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	/** Touches on the content outside the panel close the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private static final int SLIDE_DURATION = 250;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private float mFadeDegree = 0.33f;
	private int mBehindWidth;

	/** Panel = shadow + menu, side by side. */
	private LinearLayout mPanel;
	private View mShadow;
	private View mMenu;

	public SlidingMenu(Activity activity) {
		super(activity);
		// The default panel width is three quarters of the screen width, so 1080 px gives 810 px.
		// setBehindWidthRes overrides it.
		mBehindWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.75f);
		mPanel = new LinearLayout(activity);
		mPanel.setOrientation(LinearLayout.HORIZONTAL);
		// The panel keeps the touches it gets, so only taps outside it close the menu.
		mPanel.setClickable(true);
		mShadow = new View(activity);
		// The shadow starts zero wide and only shows once setShadowWidthRes gives it a width.
		mPanel.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		// The panel starts on the right edge; setMode moves it.
		addView(mPanel, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// The menu stays hidden until showMenu.
		setVisibility(View.GONE);
	}

	public void setMode(int mode) {
		mMode = mode;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPanel.getLayoutParams();
		lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		mPanel.setLayoutParams(lp);
		placeShadow();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int dimenRes) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mShadow.getLayoutParams();
		lp.width = getResources().getDimensionPixelSize(dimenRes);
		mShadow.setLayoutParams(lp);
	}

	public void setShadowDrawable(int drawableRes) {
		mShadow.setBackgroundResource(drawableRes);
	}

	public void setBehindWidthRes(int dimenRes) {
		mBehindWidth = getResources().getDimensionPixelSize(dimenRes);
		if (mMenu != null) {
			// A menu already in place is resized at once. A menu set later takes mBehindWidth when
			// it is added.
			mMenu.getLayoutParams().width = mBehindWidth;
			mMenu.requestLayout();
		}
	}

	public void setFadeDegree(float degree) {
		// Clamped to 0..1 so the fade alpha in showMenu stays within 0..255.
		mFadeDegree = Math.max(0f, Math.min(1f, degree));
	}

	/**
	 * Lays the menu over the activity: with SLIDING_CONTENT over its content view, otherwise over
	 * the whole window.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_CONTENT) {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		} else {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		}
		// A view can have only one parent, and addView throws if it already has one.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			mPanel.removeView(mMenu);
		}
		mMenu = menu;
		// The menu is detached from any previous parent so that adding it to the panel does not
		// throw.
		if (menu.getParent() != null) {
			((ViewGroup) menu.getParent()).removeView(menu);
		}
		mPanel.addView(menu, new LinearLayout.LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
		// Adding the menu may leave it on the wrong side of the shadow, so the shadow is placed
		// again.
		placeShadow();
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (isMenuShowing()) {
			return;
		}
		// The default degree of 0.33 gives alpha 84 over the content.
		setBackgroundColor(Color.argb((int) (255 * mFadeDegree), 0, 0, 0));
		setVisibility(View.VISIBLE);
		bringToFront();
		// The slide covers the menu plus the shadow width, in pixels, so the panel starts just off
		// screen.
		int width = mBehindWidth + mShadow.getLayoutParams().width;
		// Slides in from the right in RIGHT mode and from the left otherwise.
		TranslateAnimation slide = new TranslateAnimation(mMode == RIGHT ? width : -width, 0, 0, 0);
		slide.setDuration(SLIDE_DURATION);
		mPanel.startAnimation(slide);
	}

	public void showContent() {
		// Hides at once, with no slide-out animation.
		setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach this view fell outside the panel: a tap there closes the menu.
		if (mTouchModeAbove == TOUCHMODE_MARGIN && event.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		// While the menu shows, touches that fall outside the panel are consumed and never reach
		// the content behind.
		return isMenuShowing();
	}

	/** The shadow sits on the panel's inner side, between the content and the menu. */
	private void placeShadow() {
		mPanel.removeView(mShadow);
		// In RIGHT mode index 0 puts the shadow left of the menu. Otherwise it goes last, to the
		// menu's right.
		mPanel.addView(mShadow, mMode == RIGHT ? 0 : mPanel.getChildCount());
	}
}
