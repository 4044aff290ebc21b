package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.fragments.video.VideoDetailFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonToolbarItem;

import java.util.ArrayList;

/**
 * Base of the 4 video detail templates: swipes between the videos of the intent ("items" or
 * "items_parcel", "selectedItem", "sectionIndex", optional "pageNumberReturn"), one
 * VideoDetailFragment per video. Subclasses give the layout (an article detail one) and build
 * their toolbar, whose share and favourite buttons act on the current video.
 */
public abstract class VideoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener, AdsManagerListener {

	protected int mSectionIndex;
	protected ArrayList<GBItem> mVideos;
	protected int mSelectedIndex;

	protected CommonNavbar nb;
	protected AbstractToolbar mTb;
	private ArticleDetailToolbarUpViewPager mToolbarPager;
	private ViewGroup mAdView;
	private AdsBannerManager mBannerManager;
	private int mPaddingBottom;

	/**
	 * Builds the toolbar of the template once the layout and the navbar are set; returns it.
	 */
	protected abstract AbstractToolbar createToolbar();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the extras are read here; subclasses call initUI after this.
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		mSectionIndex = bundle.getInt("sectionIndex");
		mSelectedIndex = bundle.getInt("selectedItem");
		mVideos = getIntentItems();
	}

	/**
	 * Sets the layout, navbar, background, toolbar and pager; pageBottomPadding keeps the page's
	 * end above a bottom toolbar.
	 */
	protected void initUI(int layoutId, int pageBottomPadding) {
		setContentView(layoutId);
		mPaddingBottom = pageBottomPadding;

		nb = initNavbarAndBackground(mSectionIndex);

		mAdView = (ViewGroup) findViewById(R.id.ad_view);
		mToolbarPager = (ArticleDetailToolbarUpViewPager) findViewById(R.id.custom_view_pager);
		if (mToolbarPager != null) {
			mToolbarPager.initUI(this, mSectionIndex, mVideos.size());
		}
		// After setContentView and the navbar, since the toolbar is found in the layout.
		mTb = createToolbar();
		// Videos have no comments: the comment button is hidden.
		mTb.showCommentButtonUsingVisibilityGone(false, 0);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
		// The listener is set before the adapter and start page.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 0 is sent as -555 because 0 equals RESULT_CANCELED; the caller maps it back.
				if (needToReturnPageNumber) {
					setResult(position == 0 ? -555 : position);
				}
				mSelectedIndex = position;
				setCurrentSelection();
				if (mBannerManager != null) {
					mBannerManager.refreshBanner(VideoDetailActivity.this);
				}
			}
		});
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(mSelectedIndex);
		// Moving to the current page (index 0) calls no onPageSelected, so the first selection is
		// applied here.
		setCurrentSelection();
	}

	private void setCurrentSelection() {
		// mSelectedIndex must be within mVideos; an empty list throws here.
		GBItem current = mVideos.get(mSelectedIndex);
		if (mToolbarPager != null) {
			mToolbarPager.setSelection(mSelectedIndex);
		}
		// The favourite button follows each video shown.
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(current));
		GBApplication.mStatsManager.trackPageView("VideoDetail");
		GBApplication.mStatsManager.checkListAndAddItemForStats(current, current.getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
	}

	@Override
	protected Fragment newFragment(int position) {
		return new VideoDetailFragment(mSectionIndex, mVideos.get(position), mPaddingBottom);
	}

	@Override
	protected int nbFragments() {
		return mVideos.size();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Built on the first resume; later resumes only refresh the banner.
		if (mBannerManager == null) {
			mBannerManager = new AdsBannerManager(this, this, true);
		} else {
			mBannerManager.refreshBanner(this);
		}
	}

	@Override
	public void onAdExists(View v) {
		// Any earlier ad view is replaced, not stacked.
		mAdView.removeAllViews();
		mAdView.addView(v);
		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailed() {
		mAdView.setVisibility(View.GONE);
	}

	/**
	 * Share and favourite act on the current video; the article-only buttons do nothing here.
	 */
	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem i) {
		// Acts on the page shown in the pager.
		GBItem current = mVideos.get(mPager.getCurrentItem());
		switch (i.getType()) {
		case FAVORITE:
			if (i.isSelected()) {
				DataManager.instance().deleteFavorite(current);
			} else {
				DataManager.instance().addFavorite(current, mSectionIndex);
				GBApplication.mStatsManager.trackItemFavorite(current, Settings.getGbsettingsSectionsId(mSectionIndex), current.getThumbnail());
			}
			// Re-read from storage, so the button shows what was actually saved.
			i.setSelected(DataManager.instance().isFavorite(current));
			break;
		case SHARE:
			// Items that are not GBVideo are shared with a null url, which shares the title alone.
			String url = current instanceof GBVideo ? DataManager.instance().getItemsAbsoluteUrl(((GBVideo) current).getVideoUrl()) : null;
			SharingManagerActivity.startActivity(this, mSectionIndex, current.getTitle(), url, current.getId());
			break;
		default:
			break;
		}
	}
}
