package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width: 16:9 when is169 is set, otherwise the drawable's own
 * ratio. Near copy of AspectRatioPhotoDetailImageView, without the stretch and min width options.
 */
public class AspectRatioImageView extends ImageView {

	private boolean is169 = false;

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (is169) {
			// 16:9 ratio: a width of 640 gives a height of 360.
			setMeasuredDimension(width, (int) (width * .5625f));
			return;
		}
		Drawable d = getDrawable();
		// Without a drawable of known size the normal ImageView measurement applies.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Multiplies before dividing so integer math keeps the ratio: width 300 with a 400x200
			// drawable gives 300 * 200 / 400 = 150.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
		}
	}

	/**
	 * Asks for a new measure pass so the changed ratio applies at once.
	 */
	public void setIs169(boolean is169) {
		this.is169 = is169;
		requestLayout();
	}
}
