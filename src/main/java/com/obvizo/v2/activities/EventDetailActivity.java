/*
 * Shows a swipeable pager of event details for one section, built from the events list, section
 * index and selected index passed in the Intent. The pager adapter is attached only when the ad
 * banner manager created in onResume reports back through onAdExists or onAdFailed; the fragments
 * then learn through mHasAdView whether a banner takes space. Each page change updates
 * mSelectedIndex, records stats, may return the page as the activity result and refreshes the
 * banner. The navbar offers back and an add-to-calendar action for the current event, and onScroll
 * slides, shrinks and fades the navbar and moves the ad view under the HIDE navbar effect.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.fragments.events.EventDetailFragment;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;
import com.obvizo.v2.views.CommonToolbarItem;

import java.util.ArrayList;

public class EventDetailActivity extends DetailSwipeActivity implements
						AbstractToolbar.CommonToolbarListener, AdsManagerListener {

	@SuppressWarnings("unused")
	private static final String TAG = EventDetailActivity.class.getSimpleName();
	
	private ArrayList<GBEvent> mEvents;
	private int mSectionIndex;
	/**
	 * Index of the page shown; it starts from the Intent and is updated in onPageSelected, and the
	 * ad callbacks use it to pick the page or fragment.
	 */
	private int mSelectedIndex;
	private CommonNavbar nb;
	private Activity mActivity;
	/**
	 * Read when each fragment is created in newFragment, so it must be set before the adapter
	 * builds fragments, which happens in the ad callbacks.
	 */
	private boolean mHasAdView;

	//Ads
	private AdsBannerManager bannerManager;
	
	private ViewGroup mAdView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		
	    Bundle bundle = this.getIntent().getExtras();
	    this.mSectionIndex = bundle.getInt("sectionIndex");
	    this.mSelectedIndex = bundle.getInt("selectedItem");

	    // The events list must hold an item at selectedItem, since onCreate calls
	    // get(mSelectedIndex) on it before any page is shown.
	    this.mEvents = this.getIntent().getParcelableArrayListExtra("items");
		setContentView(R.layout.event_detail_activity);

		nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, mSectionIndex, -1);
		
		// left navbar buttons
		CommonNavbarButton backButton = CommonNavbarButton.createBackButton(this, mSectionIndex);
		nb.addLeftButton(backButton, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		CommonNavbarButton addCalendarButton = CommonNavbarButton.createAddCalendarButton(this, mSectionIndex);
		nb.addRightButton(addCalendarButton, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The event is taken from the pager's current item, and its fields fill a calendar
				// edit intent so the user can save the event in a calendar app.
				GBApplication.mStatsManager.trackEvent("Event add calendar","Clicked",mEvents.get(mPager.getCurrentItem()).getTitle());
				GBEvent currentEvent = mEvents.get(mPager.getCurrentItem());
				final Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", currentEvent.getDateObject(currentEvent.getDate()).getTime());
				intent.putExtra("allDay", currentEvent.isAllDay());
				intent.putExtra("endTime", currentEvent.getDateObject(currentEvent.getEndDate()).getTime());
				intent.putExtra("title", currentEvent.getTitle());
				intent.putExtra("description", currentEvent.getContent());
				intent.putExtra("eventLocation", currentEvent.getAddress());
				startActivity(intent);
			}
		});
		
		// background
		ImageView background = (ImageView)findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		
		GBApplication.mStatsManager.trackPageView("EventDetail");
		// Called before the adapter is set, so the selected event is counted by its index.
		GBApplication.mStatsManager.checkListAndAddItemForStats(mEvents.get(mSelectedIndex), mEvents.get(mSelectedIndex).getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
		
		// When the caller asks for it, each page change is also set as this activity's result
		// code.
		final boolean needToReturnPageNumber =  getIntent().getExtras().getBoolean("pageNumberReturn",false);
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (needToReturnPageNumber)
				{
					// Page 0 is sent as -555 rather than 0; any other position is sent as is.
					setResult((position == 0 ? -555 : position));
				}
				
				mSelectedIndex = position;
				
				GBApplication.mStatsManager.trackPageView("EventDetail");
				GBApplication.mStatsManager.checkListAndAddItemForStats(mEvents.get(mPager.getCurrentItem()), mEvents.get(mPager.getCurrentItem()).getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));

				// Null until the first onResume has created the manager, so a page change before
				// that skips the banner refresh.
				if ( bannerManager != null ) bannerManager.refreshBanner(mActivity);
			}

		});

		mAdView = (ViewGroup)findViewById(R.id.ad_view);

	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item) {
		
	}
		
	@Override
	public void onResume()
	{
		super.onResume();

		// The first resume creates the manager with this activity as its listener; later resumes
		// only refresh the banner.
		if ( bannerManager == null ) {
			bannerManager = new AdsBannerManager(this, this, true);
		} else {
			bannerManager.refreshBanner(this);
		}
		
	}

	@Override
	protected Fragment newFragment(int position) {
		// Each fragment gets mHasAdView as it stands at creation time.
		return new EventDetailFragment(mSectionIndex, mEvents.get(position) ,mHasAdView);
	}

	@Override
	protected int nbFragments() {
		return mEvents.size();
	}

	@Override
	public void onAdExists(View v) {
		
		mAdView.removeAllViews();
		mAdView.addView(v);
		mAdView.setVisibility(View.VISIBLE);
		mHasAdView = true;
		// The first ad callback attaches the adapter and jumps to the selected page; later
		// callbacks only notify the fragment at mSelectedIndex.
		if ( mPager.getAdapter() == null ) {
			mPager.setAdapter(mPagerAdapter);
			mPager.setCurrentItem(mSelectedIndex);
		} else {
			EventDetailFragment f = (EventDetailFragment) mPagerAdapter.getItem(mSelectedIndex);
			f.onAdRetrieved();
		}

	}

	@Override
	public void onAdFailed() {
		mAdView.setVisibility(View.GONE);
		// A failed ad hides the ad view and still attaches the adapter, so the events are shown
		// with or without a banner.
		mHasAdView = false;
		if ( mPager.getAdapter() == null ) {
			mPager.setAdapter(mPagerAdapter);
			mPager.setCurrentItem(mSelectedIndex);
		} else {
			EventDetailFragment f = (EventDetailFragment) mPagerAdapter.getItem(mSelectedIndex);
			f.onAdRetrieved();
		}
	}
	
	public void onScroll(float oldScrollY, float newScrollY)
	{

		// Runs only under the HIDE navbar effect; with any other effect, scrolling leaves the
		// navbar and ad view in place.
		if(nb.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE){
			float transY;
			float dimen;
			Resources res = getResources();
			
			SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
			if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP){
				// The slide distance is the toolbar height for the toolbar-up detail template and
				// the navbar height otherwise.
				dimen = res.getDimension(R.dimen.toolbar_height);
			}else{
				dimen = res.getDimension(R.dimen.navbar_height);
			}
			transY = -newScrollY;
			// Example: with dimen 100 px, oldScrollY 20 and newScrollY 40, the navbar is laid out
			// from -40 to 60, and its children scale and fade from 0.8 to 0.6.
			float scale = (1-(Math.abs(newScrollY)/dimen));
			float lastScale = (1-(Math.abs(oldScrollY)/dimen));
			
			
			int width = res.getDisplayMetrics().widthPixels;
			 
			// replacer la navbar là où il faut si elle est visible
			nb.layout(0, (int)transY, width, (int)(transY+dimen));	
			setAspectScaleAnim(nb, lastScale, scale);
			
			//adview
			if ( mAdView != null && mAdView.isShown() ) {
				// The ad view sits right under the shifted navbar: with dimen 100 and newScrollY
				// 40 its top is 60, and a scroll of 150 would give -50, clamped to 0 so it stays
				// on screen.
				int adViewT = (int) (dimen - newScrollY);
				if ( adViewT < 0 ) adViewT = 0;
				mAdView.layout(0, adViewT, width, adViewT+res.getDimensionPixelSize(R.dimen.toolbar_height));
			}
			
		}
	
	}
	
	private void setAnim(Animation anim, int dure, View vw){
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		// Called with a duration of 0, so together with fill-after the end scale and alpha apply
		// at once and stay in place after the animation.
		anim.setDuration(dure);
		vw.setAnimation(anim);	
		vw.startAnimation(anim);
	}
	
	private void setAspectScaleAnim(ViewGroup vg, float lastScale, float scale){
		 for (int i = 0; i < vg.getChildCount(); i++) {
             View child = vg.getChildAt(i);
             // The navbar banner child is left unscaled; every other child shrinks and fades
             // around its bottom-center point, from pivot 0.5 across and 1.0 down.
             if(child.getId() != R.id.template_navbar_banner){
	             AnimationSet animSet=new AnimationSet(true);
	             Animation scaleAnim = new ScaleAnimation(lastScale, scale, lastScale, scale, Animation.RELATIVE_TO_SELF,0.5f , Animation.RELATIVE_TO_SELF, 1f);
	             animSet.addAnimation(scaleAnim);
	             Animation alphaAnim = new AlphaAnimation(lastScale, scale);
	             animSet.addAnimation(alphaAnim);
	 			 setAnim(animSet, 0, child);
             }
         }
	}

}
