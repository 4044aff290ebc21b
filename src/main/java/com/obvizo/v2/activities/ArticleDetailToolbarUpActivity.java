/*
 * Shows a section's articles in a ViewPager with a page-position strip, with the article toolbar
 * added to the navbar and a back button as the navbar's only button. onCreate relies on the
 * inherited article list, section index, selected index and adapter being ready after
 * super.onCreate. It builds the navbar and toolbar before the pager. The initial page and each
 * page change run setCurrentSelection, which resets favorite, comment and like controls from the
 * current article and records page-view statistics. Like callbacks store the new flag for the
 * current page, then redraw the toolbar's like button.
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
import com.obvizo.v2.views.ArticleDetailToolbarUp;
import com.obvizo.v2.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonNavbarButton;

public class ArticleDetailToolbarUpActivity extends ArticleDetailActivity {

    private static final String             TAG                 = ArticleDetailToolbarUpActivity.class.getSimpleName();

    ArticleDetailToolbarUp                  mTb;
    private ArticleDetailToolbarUpViewPager mToolbarPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_toolbarup_activity);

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

        // TOOLBAR
        mTb = new ArticleDetailToolbarUp(this);
        // The toolbar is created in code and is shown by being added to the navbar on the next
        // line.
        mTb.initUI(this, mSectionIndex, this);
        nb.addToolbar(mTb, false, false);
        // Like state is initialised only when the toolbar shows a like button.
        if (mTb.isLikeButtonVisible())
            launchLikeInit();

        // VIEWPAGER ARTICLES
        ImageView background = (ImageView) findViewById(R.id.main_background);
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex));
        background.setImageDrawable(backgroundDrawable);

        // The pager strip's height becomes extra bottom padding in the inherited field.
        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // Needs an extras bundle on the launching intent; without the key the flag is false.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Returning page number as result, the first page being sent as -555
                if (needToReturnPageNumber) {
                    // Because a result code of 0 means RESULT_CANCELED, page 0 is returned as
                    // -555, while page 4 is returned as 4.
                    setResult(position == 0 ? -555 : position);
                }

                // Keeps the inherited selected index on the page just shown.
                mSelectedIndex = position;

                setCurrentSelection(mSelectedIndex);

                onScroll(0, 0);
                
                // Refreshes the banner for the new page only if a banner manager exists.
                if (bannerManager != null)
                    bannerManager.refreshBanner(ArticleDetailToolbarUpActivity.this);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        mToolbarPager = (ArticleDetailToolbarUpViewPager) findViewById(R.id.custom_view_pager);
        // The strip gets the article count so its positions match the pager's pages.
        mToolbarPager.initUI(this, mSectionIndex, mArticles.size());

        mPager.setAdapter(mPagerAdapter);
        // If the initial index is 0 the pager is already on that page and no onPageSelected fires,
        // so the explicit call below does the first sync and no result is set before a swipe.
        mPager.setCurrentItem(mSelectedIndex);
        // Once the pager shows mSelectedIndex, the toolbar and stats follow that article.
        setCurrentSelection(mPager.getCurrentItem());
        mPagerAdapter.notifyDataSetChanged();

        mAdView = (ViewGroup) findViewById(R.id.ad_view);
    }

    /**
     * pos drives the strip and like state, while the article is read from the pager's current
     * item; both callers pass that same index, which mArticles must contain.
     */
    private void setCurrentSelection(int pos) {
        mToolbarPager.setSelection(pos);

        GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());

        mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
        // This toolbar's comment method takes an extra flag, passed as true here.
        mTb.showCommentButton(currentArticle.isCommentsEnabled(), true, currentArticle.getNbComments());
        mTb.refreshLikeButton(isItemLikedWithItsPosition(pos), getNbLikesItemWithITsPosition(pos));
        // The initial page and each later selection add one ArticleDetail page view and offer the
        // article to the stats list under the section's id.
        GBApplication.mStatsManager.trackPageView("ArticleDetail");
        GBApplication.mStatsManager.checkListAndAddItemForStats(currentArticle, currentArticle.getThumbnail(), Settings.getGbsettingsSectionsId(mSectionIndex));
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
        // The flag for this page was stored just above, so returning to it later shows it as liked
        // through isItemLikedWithItsPosition.
        mTb.refreshLikeButton(true, getNbLikesItemWithITsPosition(mPager.getCurrentItem()));
        showLikeStatus(this, true);
    }

    /**
     * Error during like, showing the dialog
     */
    @Override
    public void onLikeError() {
        // On failure only the status is shown; button and stored flag are unchanged.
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
        // The flag is cleared before the redraw, so later visits to this page show not liked.
        mTb.refreshLikeButton(false, getNbLikesItemWithITsPosition(mPager.getCurrentItem()));

        showUnlikeStatus(this, true);
    }

    /**
     * Error during unlike, showing the dialog
     */
    @Override
    public void onUnlikeError() {
        // Only the failure status is shown; the page's like state stays as it was.
        showUnlikeStatus(this, false);
    }

}
