/*
 * Wraps an expandable list so that dragging past its top or bottom edge becomes a pull gesture. A
 * PullToRefreshDelegate, which calls back into this view, turns touch moves into pull distances,
 * and this view forwards them to the listener given to initUI. Touches go to the delegate only
 * while the first child sits exactly at the top margin, or while the last item's bottom is within
 * the margin of the list's bottom; all other touches, and any the delegate declines, reach the
 * list itself. When a navbar effect is set, scroll callbacks report the last stored scroll state
 * to the listener.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.ArticleListClassicCell;

public class PullToRefreshExpandableListView extends ExpandableListView implements 
																			PullToRefreshDelegate.OnPullListener,
																			AbsListView.OnScrollListener{
	
	/**
	 * Created in initUI, so touch events before initUI would find it null.
	 */
	private PullToRefreshDelegate delegate;
	private PullToRefreshDelegate.OnPullListener listener;
	
	private int marginTop;
	
	private static final String TAG = PullToRefreshListView.class.getSimpleName();
	
	public PullToRefreshExpandableListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}
	
	public PullToRefreshExpandableListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
	
	public PullToRefreshExpandableListView(Context pContext) {
		super(pContext);
	}
	
	/**
	 * The scroll listener, and so the onMove reports, is attached only when a navbar effect other
	 * than NONE is given.
	 */
	public void initUI(PullToRefreshDelegate.OnPullListener pListener,int pMarginTop,SettingsConstants.NavbarEffect navbareffect){
		listener = pListener;
		delegate = new PullToRefreshDelegate(this);
		UiUtils.reinitListView(this);
		this.marginTop = pMarginTop;
		if(navbareffect != SettingsConstants.NavbarEffect.NONE) setOnScrollListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		boolean passToList;
		
		// This uses exact equality, so a list scrolled even one pixel below or above the margin is
		// treated as not at its top.
		if ((getChildCount()>0 && getFirstVisiblePosition() == 0) &&  getChildAt(0).getTop() == marginTop) {

			passToList = !(delegate.onTouchPTREvent(event));

		}
		else if ((getChildCount()>0 && getLastVisiblePosition() == getCount() - 1) && getChildAt(getChildCount() - 1).getBottom() <= getBottom() - marginTop) {
			passToList = !(delegate.onTouchRTLMEvent(event));
		
		}
		else passToList = true;
		
		// Events not consumed by the pull delegate go to the list itself
		if (passToList) {
			// Resetting on release clears the delegate's coordinates; the delegate treats a touchY
			// of 0 as unset, so the next move starts a fresh baseline.
			if(event.getAction() == MotionEvent.ACTION_UP){
				delegate.touchY = 0;
				delegate.currentY = 0;
			}
			result = super.onTouchEvent(event);
		}
		return result;
	}


	@Override
	public void onPullMove(float currentY, float touchDelta, boolean isPTR) {
		// Change the position of all the elements depending on the touch movement
		if (listener != null) listener.onPullMove(currentY,touchDelta,isPTR);

	}

	@Override
	public void onPullUp(float currentY, boolean isPTR) {
		if (listener != null) listener.onPullUp(currentY,isPTR);
	}

	@Override
	public float getListY() {
		return getTop();
	}
	
	@Override
	public float getFirstChildY(){
		// Assumes at least one visible child; it throws with an empty list.
		return getChildAt(0).getTop();
	}

	@Override
	public void onMove(int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The tag holds the last scroll state stored by onScrollStateChanged; idle until the first
		// change.
		int scrollState = (view.getTag() == null)?SCROLL_STATE_IDLE:(Integer)view.getTag();
		
		listener.onMove(scrollState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// The stored state is what onScroll later reads back from the tag.
		view.setTag(Integer.valueOf(scrollState));
		
		for (int i = 0 ;i<view.getChildCount(); i++) {
			View v = view.getChildAt(i);
			
			// Logs each visible child's size, skipping ArticleListClassicCell rows.
			if (!(v instanceof ArticleListClassicCell)) GBLog.d(TAG, "CHILD = " + v.getWidth() + "/" + v.getHeight());
		}
	}

}
