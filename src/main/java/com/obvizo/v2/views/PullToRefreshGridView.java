/*
 * Grid version of the pull gesture. A PullToRefreshDelegate turns drags at the grid's top or
 * bottom edge into pull distances, which this view forwards to the listener from initUI. Touches
 * the delegate consumes never reach GridView. initUI also sets the column count and uses the
 * margin as both the cell spacing and the edge tolerance. Scroll callbacks always forward the last
 * stored scroll state.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.obvizo.v2.utils.UiUtils;

public class PullToRefreshGridView extends GridView implements
																PullToRefreshDelegate.OnPullListener, AbsListView.OnScrollListener{
	private PullToRefreshDelegate delegate;
	private PullToRefreshDelegate.OnPullListener listener;
	
	private int marginTop;
	
	/**
	 * Column counts that callers can pass to initUI.
	 */
	public static final int NB_COLUMNS_ARTICLES = 2;
	public static final int NB_COLUMNS_PHOTOS_CLASSIC = 4;
	
	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The margin does double duty: the spacing between cells in both directions, and the edge
	 * tolerance in onTouchEvent.
	 */
	public void initUI(PullToRefreshDelegate.OnPullListener pListener,int pMarginTop,int pNbColumnsArticles){
		listener = pListener;
		delegate = new PullToRefreshDelegate(this);
		UiUtils.reinitGridView(this);
		setNumColumns(pNbColumnsArticles);
		setHorizontalSpacing(pMarginTop);
		setVerticalSpacing(pMarginTop);
		this.marginTop = pMarginTop;
		setOnScrollListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events consumed by the pull delegate are not passed to the grid
		if ((getChildCount()>0 && getFirstVisiblePosition() == 0) &&  getChildAt(0).getTop() >= marginTop) {
			// Unlike the expandable list, any top at or below the margin counts as the top edge,
			// so a grid pulled further down keeps pulling.
			if (delegate.onTouchPTREvent(event)) return true;
		}
		else if ((getCount()>0 && getLastVisiblePosition() == getCount() - 1) && getChildAt(getChildCount() - 1).getBottom() <= getBottom() - marginTop ) {
			if (delegate.onTouchRTLMEvent(event)) return true;
		}

		// Clears the delegate's baseline after a release it did not consume, so the next gesture
		// measures from its own first move.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			delegate.touchY = 0;
			delegate.currentY = 0;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Forwarded without a null check, so initUI must receive a non-null listener before any pull
	 * starts.
	 */
	@Override
	public void onPullMove(float currentY, float touchDelta, boolean isPTR) {
		// Change the position of all the elements depending on the touch movement
		listener.onPullMove(currentY,touchDelta,isPTR);
	}

	@Override
	public void onPullUp(float currentY, boolean isPTR) {
		listener.onPullUp(currentY,isPTR);
	}

	@Override
	public float getListY() {
		return getTop();
	}
	
	@Override
	public float getFirstChildY(){
		return getChildAt(0).getTop();
	}
	
	@Override
	public void onMove(int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The tag holds the state saved by onScrollStateChanged; idle is reported until the first
		// change.
		listener.onMove((view.getTag() == null)?SCROLL_STATE_IDLE:(Integer)view.getTag());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Autoboxed to Integer, which is the type onScroll casts the tag back to.
		view.setTag(scrollState);
	}
}
