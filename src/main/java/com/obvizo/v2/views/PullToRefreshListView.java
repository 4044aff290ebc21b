/*
 * A ListView that hands touch gestures to a PullToRefreshDelegate while the list rests at its top
 * or bottom edge, and otherwise scrolls normally. The delegate reports pulls back through
 * onPullMove and onPullUp, which this view forwards to the listener given in initUI. initUI must
 * run before any touch arrives, because it creates the delegate that onTouchEvent uses. When a
 * navbar effect is set, the view also listens to its own scrolling: it stores the scroll state in
 * the view tag and passes it to the listener on each scroll.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListClassicCell;

public class PullToRefreshListView extends ListView implements PullToRefreshDelegate.OnPullListener, AbsListView.OnScrollListener {
	private static final String TAG = PullToRefreshListView.class.getSimpleName();


	private PullToRefreshDelegate delegate;
	private PullToRefreshDelegate.OnPullListener listener;
	private int marginTop;

	public PullToRefreshListView(Context pContext) {
		super(pContext);	
	}

	public PullToRefreshListView(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
	}

	public PullToRefreshListView(Context pContext, AttributeSet attrs, int defStyle) {
		super(pContext, attrs, defStyle);	
	}

	public void initUI(PullToRefreshDelegate.OnPullListener pListener, int pMarginTop, SettingsConstants.NavbarEffect pAnimationType) {
		this.listener = pListener;
		delegate = new PullToRefreshDelegate(this);
		UiUtils.reinitListView(this);
		marginTop = pMarginTop;
		if(pAnimationType != SettingsConstants.NavbarEffect.NONE) {
			setOnScrollListener(this);			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays true when the delegate consumed the event; otherwise it takes ListView's own
		// result.
		boolean result = true;
		boolean consumed = false;
		// Top pull applies only when item 0 is visible and its top sits exactly at marginTop (for
		// example 48 with a 48px margin). Bottom pull applies when the last item is visible and
		// its bottom is at or above the list bottom minus marginTop.
		if(((getChildCount()>0)&&(getFirstVisiblePosition() == 0)&&(getChildAt(0).getTop() == marginTop))){
			consumed = delegate.onTouchPTREvent(event);
		}
		else if(((getChildCount()>0)&&(getLastVisiblePosition() == getCount() - 1)&&(getChildAt(getChildCount() - 1).getBottom() <= getBottom() - marginTop))){
			consumed = delegate.onTouchRTLMEvent(event);
		}
		// Fall back to the default list behaviour when the pull delegate did not consume the event
		if(!consumed) {
			// Clears the delegate's touch coordinates when the finger lifts outside a pull, so the
			// next gesture starts from zero.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				delegate.touchY = 0.0f;
				delegate.currentY = 0.0f;
			}
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void onPullMove(float currentY, float moveDelta, boolean isTopPull) {
		if(listener != null) {
			listener.onPullMove(currentY, moveDelta, isTopPull);
		}
	}

	@Override
	public void onPullUp(float currentY, boolean isTopPull) {
		if(listener != null) {
			listener.onPullUp(currentY, isTopPull);
		}
	}

	@Override
	public float getListY() {
		// The list's top within its parent, which the delegate reads to place the pull.
		return getTop();
	}

	@Override
	public float getFirstChildY() {
		// Needs at least one child.
		return getChildAt(0).getTop();
	}


	@Override
	public void onMove(int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Gives IDLE until onScrollStateChanged has stored a state in the tag.
		int currentScrollState = view.getTag() == null ? SCROLL_STATE_IDLE : (Integer) view.getTag();
		listener.onMove(currentScrollState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// onScroll receives no scroll state, so the latest one is kept in the tag for it to read.
		view.setTag(scrollState);

		// Logs the size of each visible child that is not an ArticleListClassicCell; this changes
		// nothing on screen.
		for(int i = 0; i < view.getChildCount(); i++) {
			View v = view.getChildAt(i);
			if(v instanceof ArticleListClassicCell) continue;
			GBLog.d(TAG, "CHILD = " + v.getWidth() + "/" + v.getHeight());
		}


	}


}
