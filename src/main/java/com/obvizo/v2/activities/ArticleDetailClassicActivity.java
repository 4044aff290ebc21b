/*
 * Classic article detail screen: it sets up a navbar with a back button, a toolbar and the section
 * background, then attaches the pager adapter straight away in onCreate. Because the adapter is
 * already attached, the ad callbacks in the parent only notify fragments. Each page change updates
 * the stored position, the toolbar state, the stats and the banner, and it restores the navbar's
 * scroll. Like and unlike callbacks update the parent's per-position lists and then refresh the
 * toolbar's like button.
 */
package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.views.ArticleDetailClassicToolbar;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

public class ArticleDetailClassicActivity extends ArticleDetailActivity {
	
	@SuppressWarnings("unused")
	private static final String TAG = ArticleDetailClassicActivity.class.getSimpleName();
	
	private ArticleDetailClassicToolbar mTb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail_classic_activity);
		
		// Navbar
		nb = (CommonNavbar) findViewById(R.id.navbar);
		nb.initUI(this, mSectionIndex, -1);
		nb.setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex), mSectionIndex);
		CommonNavbarButton b = CommonNavbarButton.createBackButton(this, mSectionIndex);
		nb.addLeftButton(b, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Toolbar
		mTb = (ArticleDetailClassicToolbar) findViewById(R.id.toolbar);
		mTb.initUI(this, mSectionIndex, this);
		
		// Like data is requested only when the toolbar shows the like button.
		if(mTb.isLikeButtonVisible()) {
			launchLikeInit();
		}
		
		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
		background.setImageDrawable(backgroundDrawable);
		
		

		// we need to add a padding at the bottom to be sure the content isn't masked by the toolbar
		mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
		
		mPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter is attached here, before any ad callback, so the fragments are built with
		// mHasAdView false.
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(mSelectedIndex);
		
		setCurrentSelection(mSelectedIndex);

		final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn");
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(needToReturnPageNumber) {
					// With "pageNumberReturn", the result code is the page position, but position
					// 0 is sent as -555 because 0 equals Activity.RESULT_CANCELED.
					setResult(position ==0 ? -555  : position);
				}
				mSelectedIndex = position;
				setCurrentSelection(mSelectedIndex);
				// Resets the navbar to full size and its position at 0 on each new page.
				onScroll(0, 0);
				if( bannerManager != null)
					bannerManager.refreshBanner(ArticleDetailClassicActivity.this);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		mPagerAdapter.notifyDataSetChanged();
		
		// Must be set before onResume creates the banner manager, because the ad callbacks use
		// mAdView without a null check.
		mAdView = (ViewGroup)findViewById(R.id.ad_view);
	}
	
	private void setCurrentSelection(int index) {
		// The article is read from the pager's current item, while the likes use index; callers
		// pass the current position, so the two match.
		GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));		
		mTb.showCommentButton(currentArticle.isCommentsEnabled(), false, currentArticle.getNbComments());		
		mTb.refreshLikeButton(isItemLikedWithItsPosition(index), getNbLikesItemWithITsPosition(index));
		
		GBApplication.mStatsManager.trackPageView("ArticleDetail");
		GBApplication.mStatsManager.checkListAndAddItemForStats(currentArticle, currentArticle.getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
	}

	@Override
	public void onLikeSuccess() {
		// Updates the flag and the count first, so the button shows the count with this like
		// included.
		setItemLikedOnList(mPager.getCurrentItem(), true);
		mTb.refreshLikeButton(true, getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
		showLikeStatus(this, true);
	}

	@Override
	public void onLikeError() {
		showLikeStatus(this, false);
	}

	@Override
	public void onUnlikeSuccess() {
		setItemLikedOnList(mPager.getCurrentItem(), false);
		mTb.refreshLikeButton(false, getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
		showUnlikeStatus(this, true);
	}

	@Override
	public void onUnlikeError() {
		showUnlikeStatus(this, false);
	}
}
