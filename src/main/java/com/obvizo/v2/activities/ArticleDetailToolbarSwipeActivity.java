/*
 * Shows a section's articles in a ViewPager with a page-position strip, and puts the article
 * toolbar in a right-side sliding menu opened from the navbar's overflow button. onCreate needs
 * the inherited article list, section index, selected index and adapter ready after
 * super.onCreate. It then builds the navbar, toolbar, background and pager, and finally the
 * sliding menu that takes the toolbar. The initial page and each page change run
 * setCurrentSelection, which refreshes the toolbar's favorite, comment and like controls from the
 * current article and records statistics. Like callbacks store the new flag for the current page
 * before redrawing the button.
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
import com.obvizo.v2.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

public class ArticleDetailToolbarSwipeActivity extends ArticleDetailActivity {

    private static final String             TAG                 = ArticleDetailToolbarSwipeActivity.class.getSimpleName();
    
    private ArticleDetailToolbarSwipe   mTb;
    private ArticleDetailToolbarUpViewPager mToolbarPager;
    private SlidingMenu mToolbarSwipeSliding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.article_detail_toolbar_swipe_activity);

        // * INIT UI

        // NAVBAR
        nb = (CommonNavbar) findViewById(R.id.navbar);
        nb.initUI(this, mSectionIndex, -1);
        nb.setNavbarEffect(Settings.getGbsettingsSectionsNavbarEffect(mSectionIndex), mSectionIndex);
        CommonNavbarButton backButton = CommonNavbarButton.createBackButton(this, mSectionIndex);
        nb.addLeftButton(backButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        CommonNavbarButton more = CommonNavbarButton.createOverflowButton(this, mSectionIndex);
        nb.addRightButton(more, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // mToolbarSwipeSliding is created near the end of onCreate; clicks arrive only
                // after onCreate returns, so it is set by then.
                mToolbarSwipeSliding.showMenu();
            }
        });

        // TOOLBAR
        mTb = new ArticleDetailToolbarSwipe(this);
        mTb.initUI(this, mSectionIndex, this);
        // Like state is initialised only when the toolbar shows a like button.
        if (mTb.isLikeButtonVisible())
            launchLikeInit();

        // VIEWPAGER ARTICLES
        ImageView background = (ImageView) findViewById(R.id.main_background);
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
        background.setImageDrawable(backgroundDrawable);

        // The pager strip's height is stored as extra bottom padding in the inherited field.
        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // Expects the launching intent to carry an extras bundle; a missing key gives false.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Returning page number as result, the first page being sent as -555
                if (needToReturnPageNumber) {
                    // Page 0 is sent as -555 so it cannot be read as RESULT_CANCELED, which is 0;
                    // page 2 is sent as 2.
                    setResult(position == 0 ? -555 : position);
                    GBLog.v(TAG, "need to return number with position == " + position);

                }

                // Keeps the inherited selected index on the page now shown.
                mSelectedIndex = position;

                setCurrentSelection(mSelectedIndex);

                // Calls the inherited scroll handler with zero offsets after the page switch.
                onScroll(0, 0);

                // The banner refresh on page change is skipped when no banner manager exists.
                if (bannerManager != null)
                    bannerManager.refreshBanner(ArticleDetailToolbarSwipeActivity.this);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        mToolbarPager = (ArticleDetailToolbarUpViewPager) findViewById(R.id.custom_view_pager);
        // The strip receives the article count so its positions line up with the pager's pages.
        mToolbarPager.initUI(this, mSectionIndex, mArticles.size());
        
        mPager.setAdapter(mPagerAdapter);
        // For an initial index of 0 the pager is already there and fires no onPageSelected, so the
        // explicit setCurrentSelection below is what syncs the toolbar; no result is set until a
        // swipe.
        mPager.setCurrentItem(mSelectedIndex);
        // Once the pager shows mSelectedIndex, the toolbar and stats follow that article.
        setCurrentSelection(mPager.getCurrentItem());
        mPagerAdapter.notifyDataSetChanged();
        
        //Sidebar
        mToolbarSwipeSliding = new SlidingMenu(this);
        // RIGHT places the menu on the right edge, matching the overflow button on the navbar's
        // right side.
        mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
        mToolbarSwipeSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mToolbarSwipeSliding.setMenu(mTb);
        
        mAdView = (ViewGroup) findViewById(R.id.ad_view);
    }
    
    /**
     * pos feeds the strip and the like state, while the article comes from the pager's current
     * item; both callers pass that same index, which mArticles must contain.
     */
    private void setCurrentSelection(int pos) {
        mToolbarPager.setSelection(pos);
        
        GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());
        
        // Favorite and comment controls are reset from the article each time, so no state carries
        // over from the previous page.
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
        mTb.showCommentButtonUsingVisibilityGone(currentArticle.isCommentsEnabled(), currentArticle.getNbComments());
        mTb.refreshLikeButton(isItemLikedWithItsPosition(pos),getNbLikesItemWithITsPosition(pos));
        // The initial page and each later selection count one ArticleDetail page view and offer
        // the article to the stats list under the section's id.
        GBApplication.mStatsManager.trackPageView("ArticleDetail");
        GBApplication.mStatsManager.checkListAndAddItemForStats(currentArticle,
                currentArticle.getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
    }
    
    // *------------------------------------------------------------------------*
    // * LIKE
    // *------------------------------------------------------------------------*
    /**
     * Article successfully liked, showing the dialog and marking the like button as liked
     */
    @Override
    public void onLikeSuccess() {
        //The article has been liked, we change the button's status and what index in the UI listView
        setItemLikedOnList(mPager.getCurrentItem(), true);
        // The flag stored just above is what isItemLikedWithItsPosition returns when this page is
        // revisited; the button shows liked with the count held for this position.
        mTb.refreshLikeButton(true,getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
        showLikeStatus(this, true);
    }

    /**
     * Error during like, showing the dialog
     */
    @Override
    public void onLikeError() {
        // On failure only the status is shown; the button keeps its previous state.
        showLikeStatus(this, false);
    }

    // UNLIKE

    /**
     * Article successfully unliked, showing the dialog and switching the like button to not like
     */
    @Override
    public void onUnlikeSuccess() {
        //The article has been unliked, we change the button's status and what index in the UI listView
        setItemLikedOnList(mPager.getCurrentItem(), false);
        // As in onLikeSuccess, the flag is cleared first so later visits to this page show it as
        // not liked.
        mTb.refreshLikeButton(false,getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
        
        showUnlikeStatus(this, true);
    }

    /**
     * Error during unlike, showing the dialog
     */
    @Override
    public void onUnlikeError() {
        // Only the failure status is shown; the stored like flag is not changed.
        showUnlikeStatus(this, false);
    }
}
