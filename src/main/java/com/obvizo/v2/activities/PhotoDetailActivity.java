package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.photos.PhotoDetailFragment;
import com.obvizo.v2.models.GBPhoto;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

import java.util.ArrayList;

/**
 * Swipes between the photos of a list, one PhotoDetailFragment per page, starting at the tapped
 * photo. Intent: "items" (or "items_parcel") photo list, "selectedItem", "sectionIndex", optional
 * "pageNumberReturn".
 */
public class PhotoDetailActivity extends DetailSwipeActivity {

	private static final String TAG = PhotoDetailActivity.class.getSimpleName();

	private ArrayList<GBPhoto> mPhotos;
	private int mSectionIndex;
	private int mSelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		mSectionIndex = bundle.getInt("sectionIndex");
		mSelectedIndex = bundle.getInt("selectedItem");
		mPhotos = getIntent().getParcelableArrayListExtra("items_parcel");
		if (mPhotos == null)
			mPhotos = getIntent().getParcelableArrayListExtra("items");
		if (mPhotos == null)
			mPhotos = new ArrayList<GBPhoto>();

		setContentView(R.layout.photo_detail_activity);

		CommonNavbar nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, mSectionIndex, -1);
		nb.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionIndex), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);

		final boolean needToReturnPageNumber = bundle.getBoolean("pageNumberReturn", false);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 0 would read as RESULT_CANCELED: the first page is reported as -555.
				if (needToReturnPageNumber)
					setResult(position == 0 ? -555 : position);
				mSelectedIndex = position;
				GBApplication.mStatsManager.trackPageView("PhotoDetail");
			}
		});
		mPager.setCurrentItem(mSelectedIndex);
		GBApplication.mStatsManager.trackPageView("PhotoDetail");
	}

	@Override
	protected Fragment newFragment(int position) {
		return new PhotoDetailFragment(mSectionIndex, mPhotos.get(position));
	}

	@Override
	protected int nbFragments() {
		return mPhotos.size();
	}
}
