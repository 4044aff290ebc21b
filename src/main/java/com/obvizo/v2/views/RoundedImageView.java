/*
 * An ImageView that paints its bitmap through a BitmapShader, clipped to a rounded square or a
 * circle. setImageRadius chooses the shape. setImageBitmap scales the bitmap to the view's current
 * size and builds the shader paint that onDraw uses. Call setImageBitmap only after layout, since
 * Bitmap.createScaledBitmap rejects a zero width or height.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.utils.GBLog;

public class RoundedImageView extends ImageView{
   
	private BitmapShader mBitmapShader;
	private Paint mPaint;
	private float mRadius = 0.5f;
	private final RectF mRect = new RectF();
	
	private CommonConstants.RoundedImageViewMode mMode = CommonConstants.RoundedImageViewMode.NONE;
 
	
    public RoundedImageView(Context context) {
        super(context);
    }
   
    public RoundedImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    

	public void setImageRadius(float pRadius){
		GBLog.d("ROUNDED radius", "hey");
		// Values above 1 are clamped, so 1.5 becomes 1 and gives CIRCLE, while 0.5 gives ROUNDED.
		mRadius = pRadius > 1 ? 1 : pRadius;
		if (mRadius == 1)
			mMode = CommonConstants.RoundedImageViewMode.CIRCLE;
		else
			mMode = CommonConstants.RoundedImageViewMode.ROUNDED;
	}
   
    @Override
    protected void onDraw(Canvas canvas) {
    	GBLog.d("ROUNDED onDraw", "hey");
        if(mPaint != null && mBitmapShader != null) {
        	// The drawing area is a square whose side is the view width.
        	mRect.set(0.0f, 0.0f, getWidth(), getWidth());
        	// The corner radius is width/2*mRadius, with integer halving first; a width of 201 and
        	// a radius of 0.5 give 100*0.5 = 50.
        	if (mMode == CommonConstants.RoundedImageViewMode.ROUNDED)
        		canvas.drawRoundRect(mRect, getWidth()/2*mRadius,getWidth()/2*mRadius, mPaint);
        	else if (mMode == CommonConstants.RoundedImageViewMode.CIRCLE)
        		canvas.drawCircle(mRect.centerX(), mRect.centerX(), getWidth()/2, mPaint);
        	else
        		super.onDraw(canvas);
        }
    }
  
    @Override
    public void setImageBitmap(Bitmap bm) {
    	GBLog.d("ROUNDED setImage", "hey");
    	Bitmap bmp = Bitmap.createScaledBitmap(bm, getWidth(), getHeight(), true);
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setShader(mBitmapShader);
        // Only in NONE mode does ImageView draw the scaled bitmap itself; the other modes paint it
        // through mPaint in onDraw.
        if (mMode == CommonConstants.RoundedImageViewMode.NONE)
        	super.setImageBitmap(bmp);
    }
}
