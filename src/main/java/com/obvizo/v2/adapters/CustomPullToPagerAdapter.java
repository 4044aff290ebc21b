/*
 * Base pager adapter that supplies the extra pages around a list of items. It builds a
 * pull-to-refresh page at position 0 and, when more items can be loaded, a release-to-load-more
 * page just after the last item. Subclasses provide the count and instantiateItem, and call
 * getPullToViewIfRightPosition to build these two pages. Both kinds of page write into the same
 * arrowImg and progressBar fields and share the alreadyAnimated flag, so the animation and loading
 * calls act on whichever page was built last. Callers flip the arrow with doPTRAnimation or
 * doRTLMAnimation, swap it for the spinner with doLoadingAnimation, and drop both view references
 * with resetPullToView.
 */
package com.obvizo.v2.adapters;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;

public class CustomPullToPagerAdapter extends PagerAdapter {
	
	private SimpleNavbarListFragment mSimpleNavbarListFragment;
	private String TAG = CustomPullToPagerAdapter.class.getSimpleName();
	
	protected int mSectionIndex;
	
	/**
	 * Whether a load-more page follows the items; read by getPullToNbCells and
	 * getPullToViewIfRightPosition.
	 */
	protected boolean hasMoreItems;
	
	public CustomPullToPagerAdapter(int sectionIndex, SimpleNavbarListFragment simpleNavbarListFragment) {
		mSimpleNavbarListFragment = simpleNavbarListFragment;
		mSectionIndex = sectionIndex;

		arrowColor = Settings.getGbsettingsNavbarPulltorefresh ();
	}
	
	public void setHasMore(boolean pHasMore) {
		hasMoreItems = pHasMore;
	}
	
	public boolean getHasMore() {
		return hasMoreItems;
	}
	
	/**
	 * Counts the extra pages beyond the items: 1 for the refresh page, plus 1 for the load-more
	 * page when hasMoreItems is set. With 10 items and more to load, the items sit at positions 1
	 * to 10 and the load-more page at 11.
	 */
	protected int getPullToNbCells () {
		return hasMoreItems ? 2 : 1;
	}
	
	public int getCount() {
		return 0;
	}
	
	/**
	 * Views of the most recently built pull page. They are null until a page is built and again
	 * after resetPullToView; the initialize and animation methods check for that.
	 */
	private ImageView arrowImg = null;
	private ProgressBar progressBar = null;
	/**
	 * True once the arrow has swung to its release angle; both page kinds share this flag.
	 */
	private boolean alreadyAnimated = false;
	
	/**
	 * Color read from settings in the constructor and used to tint the arrow bitmap.
	 */
	private int arrowColor = 0;
	
	/**
	 * Returns the refresh view for position 0 and the load-more view for position item count + 1
	 * when hasMoreItems is set. Any other position returns null, which tells the caller to build a
	 * normal item page.
	 */
	protected View getPullToViewIfRightPosition(int position, ViewGroup container) {
		
		View view = null;
		
    	if (position == 0) {
    		GBLog.v("TAG", "intantiating PTR Layout");
    		view = LayoutInflater.from (container.getContext()).inflate(R.layout.minimal_pulltorefresh_layout, null);
    		arrowImg = (ImageView)view.findViewById(R.id.ptr_img);
    		
    		arrowImg.setImageBitmap(UiUtils.createTexturedOrColoredBitmap(BitmapFactory.decodeResource(container.getResources(), R.drawable.pulltorefresharrowimage_retina), null, arrowColor));
    		
    		progressBar = (ProgressBar)view.findViewById(R.id.ptr_progress);

    		initializePTRInitialState();
    	}
    	else if (hasMoreItems == true && position== mSimpleNavbarListFragment.getmItemsList().size()+1) {
    		GBLog.v("TAG", "intantiating RTLM Layout");
    		view = LayoutInflater.from (container.getContext()).inflate(R.layout.minimal_releasetoloadmore_layout, null);
    		arrowImg = (ImageView)view.findViewById(R.id.ptr_img);
    		
    		arrowImg.setImageBitmap(UiUtils.createTexturedOrColoredBitmap(BitmapFactory.decodeResource(container.getResources(), R.drawable.pulltorefresharrowimage_retina), null, arrowColor));
        		
    		progressBar = (ProgressBar)view.findViewById(R.id.ptr_progress);
    		
    		initializeRTLMInitialState();
    	}
    	
		return view;
	}
	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return null;
	}
	
	/**
	 * Identity test, so instantiateItem implementations must return the page view itself as the
	 * key.
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	protected void resetPullToView() {
		GBLog.w(TAG, "RESETING VIEWS !!!!!!!!!!!!!!!!!!!!!");
		arrowImg = null;
		progressBar = null;
	};

	/**
	 * Fill-after keeps the view at the animation's end angle once it finishes; with a duration of
	 * 0 the rotation is applied at once.
	 */
	private void setAnim (Animation anim, int animDuration, View view) {
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setDuration(animDuration);
		view.startAnimation(anim);
	}
	
	/**
	 * Sets the refresh arrow at rest at -90 degrees with the spinner hidden. Does nothing until a
	 * page has set both views.
	 */
	public void initializePTRInitialState () {
		if (arrowImg != null && progressBar != null) {
			GBLog.i(TAG, "initializing PTR to initial state");
			arrowImg.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);

			RotateAnimation animImg = new RotateAnimation (0, -90, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
			setAnim (animImg, 0, arrowImg); 
		}
	}
	
	/**
	 * Load-more counterpart that rests the arrow at +90 degrees, the opposite of the refresh
	 * arrow.
	 */
	public void initializeRTLMInitialState () {
		if (arrowImg != null && progressBar != null) {
			GBLog.i(TAG, "initializing RTLM to initial state");
			arrowImg.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			
			RotateAnimation animImg = new RotateAnimation (0, 90, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
			setAnim (animImg, 0, arrowImg); 

		}
	}
	
	/**
	 * Rotates the refresh arrow from -90 to 90 degrees over 300 ms when animatedState turns true,
	 * and back when it turns false. A call with an unchanged state, or a call made while the arrow
	 * is not on screen, changes nothing.
	 */
	public void doPTRAnimation (boolean animatedState) {
		if (arrowImg != null) {
			if (animatedState != alreadyAnimated && arrowImg.isShown()) {
				
				Animation anim = null;
				if (!alreadyAnimated) {
					anim = new RotateAnimation (-90,90, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
					setAnim (anim, 300, arrowImg); 
				} else {
					anim = new RotateAnimation (90, -90, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
					setAnim (anim, 300, arrowImg); 
				} 

				
				alreadyAnimated = animatedState;
				
			}
		}
	}
	
	/**
	 * Mirror of doPTRAnimation for the load-more arrow, swinging from 90 to -90 degrees and back.
	 */
	public void doRTLMAnimation (boolean animatedState) {
		if (arrowImg != null) {
			if (animatedState != alreadyAnimated && arrowImg.isShown()) {
				
				Animation anim = null;
				if (!alreadyAnimated) {
					anim = new RotateAnimation (90,-90, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
					setAnim (anim, 300, arrowImg); 
				} else {
					anim = new RotateAnimation (-90, 90, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
					setAnim (anim, 300, arrowImg); 
				} 
				
				
				alreadyAnimated = animatedState;
				
			}
		}
	}

	/**
	 * Uses arrowImg and progressBar directly, so it needs a built pull page that has not been
	 * reset. clearAnimation drops the fill-after rotation before the arrow is hidden.
	 */
	public void doLoadingAnimation () {
		GBLog.i(TAG, "doing loading animation");
		arrowImg.clearAnimation();
		arrowImg.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}
}
