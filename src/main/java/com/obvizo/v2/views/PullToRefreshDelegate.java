package com.obvizo.v2.views;

import android.view.MotionEvent;

import com.obvizo.v2.utils.GBLog;

public class PullToRefreshDelegate {

	public interface OnPullListener{
		/**
		 * currentY is the distance pulled before this step, touchDelta the step itself; isPTR is
		 * true for a downward pull and false for an upward one.
		 */
		public void onPullMove(float currentY, float touchDelta, boolean isPTR);
		public void onMove(int scrollState);
		public void onPullUp(float currentY, boolean isPTR);
		public float getListY();
		public float getFirstChildY();
	}

	private OnPullListener listener;

	/**
	 * Zero means no start position recorded yet, so a touch exactly at y 0 is taken as a fresh
	 * start.
	 */
	public float touchY;
	public float currentY;

	private boolean shouldPull;

	private static final int MIN_MOVE_LIMIT = 4;

	private static final String TAG = PullToRefreshDelegate.class.getSimpleName();

	public PullToRefreshDelegate(OnPullListener listener) {
		this.listener = listener;
	}

	/**
	 * Handles a downward drag. It returns true when the event belongs to the pull, so callers skip
	 * the list's own handling. A cancelled gesture ends like a release.
	 */
	public boolean onTouchPTREvent(MotionEvent event) {
		boolean result = false;
		switch(event.getAction()){
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			if (shouldPull) {
				this.listener.onPullUp(this.currentY, true);
				this.touchY = 0;
				this.currentY = 0;
				this.shouldPull = false;

				result = true; //The event was well consumed, the pull up has been done !
			}
			else {
				this.touchY = 0;
				this.currentY = 0;	
				GBLog.d(TAG, "touchY UP = " + this.touchY);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// On the first move the current y becomes the reference, so that step has a delta of
			// 0.
			this.touchY = (this.touchY==0)?y:this.touchY;
			float listY = y - this.touchY;

			if (!shouldPull) {
				// The pull starts only once the drag goes more than 4 px down from the reference.
				if (listY > MIN_MOVE_LIMIT) {
					shouldPull = true;
				}
			}
			if (shouldPull) {
				// For example, reference 100, y 106 gives a delta of 6, so the pull starts and
				// onPullMove(0, 6) is called. currentY becomes 6 and the reference 106, and the
				// next y 110 gives onPullMove(6, 4).
				currentY = currentY > 0 ? currentY : 0;
				this.listener.onPullMove(currentY, listY, true);
				currentY += listY;
				this.touchY = y;
				result = true; //The event was well consumed, the refresh will happen ! avoid the triggering of the click event
			}
			break;
		}

		return result;
	}


	/**
	 * Same as onTouchPTREvent for an upward drag: the delta is reference minus y. On ACTION_UP
	 * without a pull, the positions are not reset here.
	 */
	public boolean onTouchRTLMEvent(MotionEvent event) {
		boolean result = false;
		switch(event.getAction()){
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			if (shouldPull) {
				listener.onPullUp(currentY, false);
				touchY = 0;
				currentY = 0;
				shouldPull = false;

				result = true; //The event was well consumed, the pull up has been done !
			}

			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			this.touchY = (this.touchY==0)?y:this.touchY;
			float listY = this.touchY - y;

			if (!this.shouldPull) {
				if (listY > MIN_MOVE_LIMIT){
					this.shouldPull = true;
				}
			}
			if (this.shouldPull) {
				currentY = currentY > 0 ? currentY : 0;
				listener.onPullMove(currentY, listY, false);
				currentY += listY;
				touchY = y;
				
				result = true; //The event was well consumed, the refresh will happen ! avoid the triggering of the click event
			}
			break;
		}

		return result;
	}
}
