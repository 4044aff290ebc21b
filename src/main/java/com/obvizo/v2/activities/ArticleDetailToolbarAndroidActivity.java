/*
 * Shows a section's articles in a horizontal ViewPager, with a fixed toolbar, a page-position
 * strip and page-view statistics that follow the page on screen. onCreate builds the navbar,
 * toolbar, background and pager in that order. It relies on the inherited article list, section
 * index, selected index and adapter being ready once super.onCreate returns. The initial page and
 * each page change run setCurrentSelection, which refreshes the favorite, comment and like
 * controls from the current article and records stats. The overflow button shows or hides the
 * toolbar with an animation. The like callbacks store the new like flag for the page on screen and
 * redraw the button.
 */
package com.obvizo.v2.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.views.ArticleDetailToolbarAndroid;
import com.obvizo.v2.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

public class ArticleDetailToolbarAndroidActivity extends ArticleDetailActivity {

    private static final String             TAG                 = ArticleDetailToolbarAndroidActivity.class.getSimpleName();

    private ArticleDetailToolbarAndroid         mTb;
    private ArticleDetailToolbarUpViewPager mToolbarPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_toolbar_android_activity);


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
                // isShown is true only when the toolbar and every ancestor are visible, so this
                // branch hides it. mTb is assigned later in onCreate, but clicks can only arrive
                // after onCreate has finished, so it is set by then.
                if (mTb.isShown()) {
                    Animation animation = AnimationUtils.loadAnimation(ArticleDetailToolbarAndroidActivity.this, R.anim.toolbar_article_detail_android_animation_out);
                    // reset rewinds the freshly loaded animation and clearAnimation cancels any
                    // animation still running, so a quick second tap starts from the first frame.
                    animation.reset();
                    mTb.clearAnimation();
                    mTb.startAnimation(animation);
                    mTb.setVisibility(View.GONE);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(ArticleDetailToolbarAndroidActivity.this, R.anim.toolbar_article_detail_android_animation_in);
                    animation.reset();
                    mTb.clearAnimation();
                    // Visibility is switched on before the in animation starts, so the animation
                    // plays on a visible view.
                    mTb.setVisibility(View.VISIBLE);
                    mTb.startAnimation(animation);
                }
                
            }
        });

        // TOOLBAR
        mTb = (ArticleDetailToolbarAndroid) findViewById(R.id.toolbar_android);
        mTb.initUI(this, mSectionIndex, this);
        // Like state is initialised only when the toolbar actually shows a like button.
        if (mTb.isLikeButtonVisible())
            launchLikeInit();

        // Moves the navbar to the end of its parent's child order so it draws over overlapping
        // siblings such as the toolbar.
        nb.bringToFront();

        // VIEWPAGER ARTICLES
        ImageView background = (ImageView) findViewById(R.id.main_background);
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
        background.setImageDrawable(backgroundDrawable);

        // The pager strip's height is kept in the inherited field as extra bottom padding.
        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // Expects the launching intent to carry an extras bundle; the flag is false when the key
        // is absent.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Returning page number as result, the first page being sent as -555
                if (needToReturnPageNumber) {
                    // A result code of 0 would read as RESULT_CANCELED, so page 0 is reported as
                    // -555, while page 3 is reported as 3.
                    setResult(position == 0 ? -555 : position);
                }

                // Keeps the inherited selected index equal to the page now shown.
                mSelectedIndex = position;

                setCurrentSelection(mSelectedIndex);

                // Calls the inherited scroll handler with zero offsets for the newly selected
                // page.
                onScroll(0, 0);

                // The banner is refreshed on a page change only when a banner manager exists.
                if (bannerManager != null)
                    bannerManager.refreshBanner(ArticleDetailToolbarAndroidActivity.this);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        mToolbarPager = (ArticleDetailToolbarUpViewPager) findViewById(R.id.custom_view_pager);
        // The position strip is given the article count, the same list the pages are read from.
        mToolbarPager.initUI(this, mSectionIndex, mArticles.size());
        
        mPager.setAdapter(mPagerAdapter);
        // When mSelectedIndex is 0 the pager is already on page 0, so setCurrentItem fires no
        // onPageSelected; the explicit call below still syncs the toolbar, and no result is set
        // until the user swipes.
        mPager.setCurrentItem(mSelectedIndex);
        // Once the pager shows mSelectedIndex, the toolbar and stats follow that article.
        setCurrentSelection(mPager.getCurrentItem());
        mPagerAdapter.notifyDataSetChanged();

        mAdView = (ViewGroup) findViewById(R.id.ad_view);
    }
    
    /**
     * pos drives the strip and the like state, while the article is read from the pager's current
     * item; both callers pass that same index, and mArticles must contain it.
     */
    private void setCurrentSelection(int pos) {
        mToolbarPager.setSelection(pos);
        
        GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());
        
        // Favorite and comment controls are set from the article on every call, so nothing carries
        // over from the previous page.
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
        mTb.showCommentButtonUsingVisibilityGone(currentArticle.isCommentsEnabled(), currentArticle.getNbComments());
        mTb.refreshLikeButton(isItemLikedWithItsPosition(pos),getNbLikesItemWithITsPosition(pos));
        // Each selection, the initial page included, counts one ArticleDetail page view and offers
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
        // The flag for this page was stored just above, so revisiting the page reads it back
        // through isItemLikedWithItsPosition; the button now shows liked, with the count held for
        // this position.
        mTb.refreshLikeButton(true,getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
        showLikeStatus(this, true);
    }

    /**
     * Error during like, showing the dialog
     */
    @Override
    public void onLikeError() {
        // On failure only the status is shown; the button and stored flag keep their previous
        // state.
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
        // Mirrors onLikeSuccess: the stored flag is cleared first, then the button shows not liked
        // with the count for this position.
        mTb.refreshLikeButton(false,getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
        
        showUnlikeStatus(this, true);
    }

    /**
     * Error during unlike, showing the dialog
     */
    @Override
    public void onUnlikeError() {
        // Only the failure status is shown; the like state of the page is left as it was.
        showUnlikeStatus(this, false);
    }
}
