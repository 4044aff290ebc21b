package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that reports its measured height after each measure pass, so a sibling (the minimal
 * cells' fake background views) can follow it.
 */
public class MeasurableTextView extends TextView {

	public interface OnMesureListener {
		void onMesuredHeight(int mesuredHeight, int viewId);
	}

	private OnMesureListener mListener;

	public MeasurableTextView(Context context) {
		super(context);
	}

	public MeasurableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasurableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMesureListener(OnMesureListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The listener runs after super, so getMeasuredHeight holds this pass's height. It fires
		// on every measure pass, possibly several per layout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mListener != null) {
			// The view id lets one listener serve several text views.
			mListener.onMesuredHeight(getMeasuredHeight(), getId());
		}
	}
}
