/*
 * Measures an image view from its drawable's intrinsic size. The width is the parent's offered
 * width, or the drawable's own width when stretching is off and the offer is larger, and is raised
 * to a set minimum. The height is then either a fixed 0.5625 of the width or follows the
 * drawable's aspect ratio, capped at the offered height. The setters only store flags that the
 * next measure pass reads.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioPhotoDetailImageView extends ImageView {

	private static final String TAG = AspectRatioPhotoDetailImageView.class.getSimpleName();
	
	private boolean allowStrech = true;
	private int customMinWidth;
	private boolean is169 = false;
	
	public AspectRatioPhotoDetailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AspectRatioPhotoDetailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioPhotoDetailImageView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int width, height;
	    Drawable d = getDrawable();
	    // Without a usable intrinsic size there is no ratio to keep, so the normal ImageView
	    // measuring applies.
	    if (d == null || d.getIntrinsicWidth()<=0 || d.getIntrinsicHeight()==-1) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    } else {
	        int intinsicW = d.getIntrinsicWidth();
	        int intinsicH = d.getIntrinsicHeight();
	        
	        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	        
	        if(widthSize <= intinsicW || allowStrech){
	        	width = widthSize;
	        }else{
	        	width = intinsicW;
	        }
	        
	        if(width < customMinWidth)width = customMinWidth;
	        if(is169){
	        	// For example, a width of 640 gives a height of 360; the offered height is not
	        	// checked on this path.
	        	height = (int)(width*.5625f);
	        }else{
	        	// For example, an 800x600 drawable offered 400x250 first gets a height of 300,
	        	// which exceeds 250, so the height becomes 250 and the width 250*800/600 = 333.
	        	height = width  * intinsicH / intinsicW;
		        
		        if(height > heightSize){
		        	height = heightSize;
		        	width = height * intinsicW/intinsicH;
		        }
	        }
	        setMeasuredDimension(width, height);
	    }
	}
	
	public void setAllowStrech(boolean allowStrech) {
		this.allowStrech = allowStrech;
	}
	
	public void setMinWidth(int minWidth){
		customMinWidth = minWidth;
	}

	public void setIs169(boolean is169) {
		this.is169 = is169;
	}	
	
}
