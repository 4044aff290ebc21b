package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.fragments.photos.PhotoDetailFragment;
import com.obvizo.v2.models.GBPhoto;

import java.util.ArrayList;

/**
 * Swipes between the photos of a list, one PhotoDetailFragment per page, starting at the tapped
 * photo. Intent: "items" (or "items_parcel") photo list, "selectedItem", "sectionIndex", optional
 * "pageNumberReturn".
 */
public class PhotoDetailActivity extends DetailSwipeActivity {

	private ArrayList<GBPhoto> mPhotos;
	private int mSectionIndex;
	private int mSelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		mSectionIndex = bundle.getInt("sectionIndex");
		mSelectedIndex = bundle.getInt("selectedItem");
		mPhotos = getIntentItems();

		// The layout is set before initNavbarAndBackground and findViewById, which read its views.
		setContentView(R.layout.photo_detail_activity);

		initNavbarAndBackground(mSectionIndex);

		final boolean needToReturnPageNumber = bundle.getBoolean("pageNumberReturn", false);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 0 would read as RESULT_CANCELED: the first page is reported as -555.
				if (needToReturnPageNumber)
					setResult(position == 0 ? -555 : position);
				GBApplication.mStatsManager.trackPageView("PhotoDetail");
			}
		});
		// ViewPager clamps an out-of-range index to the first or last page. A missing
		// "selectedItem" opens the first photo.
		mPager.setCurrentItem(mSelectedIndex);
		// The page shown at start is counted here. Later pages are counted by the listener.
		GBApplication.mStatsManager.trackPageView("PhotoDetail");
	}

	@Override
	protected Fragment newFragment(int position) {
		// Each call builds a new fragment. DetailSwipeActivity reuses the live ones.
		return new PhotoDetailFragment(mSectionIndex, mPhotos.get(position));
	}

	@Override
	protected int nbFragments() {
		return mPhotos.size();
	}
}
