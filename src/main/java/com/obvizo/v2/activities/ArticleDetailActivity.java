/*
 * Shows one section's articles in a swipeable pager, taking them from the parcelable
 * "items_parcel" list in the intent or, if that is missing, resolving the "items" ids through the
 * DataManager cache. The banner manager created in onResume answers through onAdExists or
 * onAdFailed. Either answer attaches the pager adapter if a subclass has not done so yet, and
 * otherwise tells the existing fragments whether an ad is shown. Toolbar clicks act on the article
 * at the pager's current position. Like flags and like counts live in two lists indexed by pager
 * position; an empty list means the Facebook answer has not arrived. The text size is shared by
 * all fragments and saved in preferences after every change.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.facebook.Session;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.sharing.FacebookSharer;
import com.obvizo.v2.data.sharing.PocketSharer;
import com.obvizo.v2.fragments.articles.ArticleDetailFragment;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.CommonToolbarItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ArticleDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener,
		FacebookSharer.FacebookSharerListener, FacebookSharer.FacebookSharerLikesListener, AdsManagerListener {
	
	private static final String TAG = ArticleDetailActivity.class.getSimpleName();
	
	/**
	 * Each font button click moves the size by FONT_SIZE_GAP and clamps it to [FONT_SIZE_MIN,
	 * FONT_SIZE_MAX]. For example, 15 minus 3 gives 12, which hits the minimum and disables the
	 * minus button.
	 */
	protected static int FONT_SIZE_GAP = 3;
	protected static int FONT_SIZE_MIN = 12;
	protected static int FONT_SIZE_MAX = 25;
	
	/**
	 * Used only when neither the preferences nor the section settings give a size, that is when
	 * the setting returns 0.
	 */
	private static int FONT_SIZE_DEFAULT = 15;
	
	protected int mSectionIndex;
	protected List<GBArticle> mArticles;
	/**
	 * Pager position of the shown article; the subclass updates it on page changes, and the ad
	 * callbacks read it.
	 */
	protected int mSelectedIndex;
	/**
	 * Saved under "textSize" in the "GB_TEXT_FONT_SIZE" preferences, so the chosen size is shared
	 * by every section.
	 */
	protected int mArticleTextSize;
	
	/**
	 * Whether a banner is currently loaded.
	 */
	private boolean mHasAdView;
	
	/**
	 * Current font size item.
	 */
	protected CommonToolbarItem mLastFontItem;

	protected ViewGroup mAdView;
	protected AdsBannerManager bannerManager;

	protected CommonNavbar nb;
	
	/**
	 * Indexed by pager position and filled only by updateLikedItems; readers treat an empty list
	 * as "not liked".
	 */
	private ArrayList<Boolean> mArticlesLikedByUser = new ArrayList<Boolean>();
	/**
	 * Indexed by pager position like mArticlesLikedByUser; an empty list makes
	 * getNbLikesItemWithITsPosition return -1.
	 */
	private ArrayList<Integer> mArticlesNbLikes = new ArrayList<Integer>();
		
	private SharedPreferences mSharedPreferences;
	
	protected boolean isLikeEnabled = false;
	
	/**
	 * Handed to every fragment when it is built, so it must be set before the adapter creates
	 * fragments.
	 */
	protected int mWebviewAdditionnalPaddingBottom = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The intent must carry extras, because they are read here without a null check.
		Bundle bundle = getIntent().getExtras();
		mSectionIndex = bundle.getInt("sectionIndex");
		mSelectedIndex = bundle.getInt("selectedItem");
		int subsectionIndex = bundle.getInt("subsectionIndex");

		mArticles = getIntent().getParcelableArrayListExtra("items_parcel");

		if(mArticles == null) {
			ArrayList<String> ids = bundle.getStringArrayList("items");
			mArticles = (List<GBArticle>) (List) DataManager.instance().getItemsFromCacheForDetails(ids, mSectionIndex,subsectionIndex);
		}
				
		//Init the font size
		mSharedPreferences = getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
		// -1 marks that no size has been stored yet; in that case the section setting is used and
		// saved at once, so later opens skip this branch.
		mArticleTextSize = mSharedPreferences.getInt("textSize", -1);
		if (mArticleTextSize == -1) {
			mArticleTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionIndex);
			mArticleTextSize = mArticleTextSize == 0 ? FONT_SIZE_DEFAULT : mArticleTextSize;
			SharedPreferences.Editor e = mSharedPreferences.edit();
			e.putInt("textSize", mArticleTextSize);
			e.commit();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();	
		// The first resume creates the manager, which answers through onAdExists or onAdFailed.
		// Later resumes only ask it for a new banner.
		if (bannerManager == null) {
			bannerManager = new AdsBannerManager(this, this, true);
		}
		else {
			bannerManager.refreshBanner(this);
		}
	}


	@Override
	public void onAdExists(View v) {
		// Clears the previous banner first, so a refresh never stacks two ad views.
		mAdView.removeAllViews();
		mAdView.addView(v);
		mAdView.setVisibility(View.VISIBLE);
		//Notify the fragments if we didn't have any ad before
		if(!mHasAdView) {
			// Only the change from no ad to an ad reaches the fragments; later banners just swap
			// the view.
			mHasAdView = true;
			
			// If no adapter is attached yet, attaching it now builds the fragments through
			// newFragment with mHasAdView already true, so no notification is needed.
			if(mPager.getAdapter() == null) {
				mPager.setAdapter(mPagerAdapter);
				mPager.setCurrentItem(mSelectedIndex);
			}else{
				ArticleDetailFragment f = (ArticleDetailFragment) mPagerAdapter.getItem(mSelectedIndex);
				f.onAdRetrieved();
				// Also update the neighbouring fragments
				try {
					if (mSelectedIndex != mPagerAdapter.getCount()-1) {
						f = (ArticleDetailFragment) mPagerAdapter.getItem(mSelectedIndex + 1);
						if (null != f) {	f.onAdRetrieved();	}
					}
					if (mSelectedIndex != 0) {
						f = (ArticleDetailFragment) mPagerAdapter.getItem(mSelectedIndex - 1);
						if (null != f) {	f.onAdRetrieved();	}
					}
				} catch (Exception e) { GBLog.e(TAG, "Error on Updating detail with ads", e); }
			}
		}
	}

	@Override
	public void onAdFailed() {
		mAdView.setVisibility(View.GONE);
		mHasAdView = false;
		// Attaches the adapter if still missing, so the articles appear even when no ad loads.
		// Only the selected fragment is told about the failure.
		if(mPager.getAdapter() == null) {
			mPager.setAdapter(mPagerAdapter);
			mPager.setCurrentItem(mSelectedIndex);
		}else {
			ArticleDetailFragment f = (ArticleDetailFragment) mPagerAdapter.getItem(mSelectedIndex);
			f.onAdNotRetrieved();
		}
	}

	@Override
	protected Fragment newFragment(int position) {
		// A new fragment takes the current text size and ad state. Later changes reach live
		// fragments through setFontSizeInFragments or onAdRetrieved.
		return new ArticleDetailFragment(mSectionIndex, mArticles.get(position), mArticleTextSize, mWebviewAdditionnalPaddingBottom, mHasAdView);
	}

	@Override
	protected int nbFragments() {
		return mArticles.size();
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem i) {		
		// The article comes from the pager's current item, not from mSelectedIndex.
		GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());
	
		switch(i.getType()) {
		case FONT_MINUS:
			// Moving the other way re-enables the button that may have been disabled at a limit.
			// For example, at 24 a plus click gives 27, which is clamped to 25 and disables plus;
			// a minus click then re-enables plus and gives 22.
			if(mLastFontItem != null) {
				mLastFontItem.setEnabled(true);
			}
			mLastFontItem = i;
			mArticleTextSize -= FONT_SIZE_GAP;
			if(mArticleTextSize <= FONT_SIZE_MIN) {
				mArticleTextSize = FONT_SIZE_MIN;
				i.setEnabled(false);
			} else {
				i.setEnabled(true);
			}
			GBApplication.mStatsManager.trackEvent("Article font", "Decreased", currentArticle.getTitle()); //third param for label !!!
			setFontSizeInFragments();
			GBLog.d(TAG, "New font size is " + mArticleTextSize);
			break;
		case FONT_PLUS:
			if(mLastFontItem != null) {
				mLastFontItem.setEnabled(true);
			}
			mLastFontItem = i;
			mArticleTextSize += FONT_SIZE_GAP;
			if(mArticleTextSize >= FONT_SIZE_MAX) {
				mArticleTextSize = FONT_SIZE_MAX;
				i.setEnabled(false);
			} else {
				i.setEnabled(true);
			}
			GBApplication.mStatsManager.trackEvent("Article font", "Increased", currentArticle.getTitle());
			setFontSizeInFragments();
			GBLog.d(TAG, "New font size is " + mArticleTextSize);
			break;
			
		case FAVORITE:
			// A selected button means the article is already a favorite, so the click removes it.
			// The selected state is then read back from DataManager instead of being flipped.
			if(i.isSelected()) {
				DataManager.instance().deleteFavorite(currentArticle);
			} else {
				DataManager.instance().addFavorite(currentArticle, mSectionIndex);
				GBApplication.mStatsManager.trackItemFavorite(currentArticle, Settings.getGbsettingsSectionsId(mSectionIndex), currentArticle.getThumbnail()); //don't add picture if you don't want it -> null pictures !!!
			}
			i.setSelected(DataManager.instance().isFavorite(currentArticle));
			break;
		case SHARE:
			SharingManagerActivity.startActivity(this, mSectionIndex, currentArticle.getTitle(), currentArticle.getUrl(), currentArticle.getId());
			break;
		case COMMENT:
			String disqusShortname = Settings.getGbsettingsSectionsDisqusshortname(mSectionIndex);
			// Sections with a Disqus shortname use Disqus comments; the others use the article's
			// own comment URLs.
			if(disqusShortname != null) {
				DisqusCommentsActivity.startActivity(this, mSectionIndex, disqusShortname, currentArticle.getUrl(), currentArticle.getTitle());
			} else {
				CommentListActivity.startActivity(this, mSectionIndex, currentArticle.getCommentsUrl(), currentArticle.getCommentsPostUrl(), currentArticle.getId(), currentArticle.getTitle(), Settings.getGbsettingsSectionsId(mSectionIndex));
			}
			break;
		case LIKE:
			if (FacebookSharer.getInstance().isLoggedOnFacebook()) {
				// When the like flags are not loaded yet, the article counts as not liked and the
				// click sends a like.
				if (mArticlesLikedByUser.size() != 0 && mArticlesLikedByUser.get(mPager.getCurrentItem()).booleanValue()) {
					FacebookSharer.getInstance().doUnlike(this, currentArticle.getUrl(), this);
				}
				else {
					FacebookSharer.getInstance().doLike(this, currentArticle.getUrl(), this);
				}
			}
			else {
				// After login, updateUIAfterFacebookLogin runs launchLikeInit to load the flags
				// and counts.
				FacebookSharer.getInstance().doLoginFacebookUsingSharerStatusCallback(this, this);
			}
			break;
		case POCKET:
			if (PocketSharer.getInstance().isLoggedWithPocket()) {
				PocketSharer.getInstance().addItemToPocket(currentArticle.getUrl(), this);
			}
			else {
				PocketSharer.getInstance().loginWithPocket(this);
			}
			break;
		default:
			break;
		}	
	}

	private void setFontSizeInFragments() {
		// mFragList may have gaps, so it is walked by keyAt. Collected fragments are skipped; a
		// fragment built again later gets the new size from newFragment.
		for(int j = 0; j < mFragList.size(); j++) {
			int key = mFragList.keyAt(j);
		    WeakReference<Fragment> wrf = mFragList.get(key);
			if (wrf != null && wrf.get() != null) {
				((ArticleDetailFragment) wrf.get()).updateFontSize(mArticleTextSize);
			}
		}
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putInt("textSize", mArticleTextSize);
		e.commit();
	}
	
	public int getmArticleTextSize() {
		return mArticleTextSize;
	}
	
 	protected void getNumberLikesForAllArticles() {
		// One url per article, as the counts are read by pager position.
		FacebookSharer.getInstance().getNbLikesOnUrl(getUrlsListOfArticles(mArticles), this);
	}
 	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 goes only to the fragment on screen.
		if(requestCode == 101) {
			//Redirect result to the current fragment
			WeakReference<Fragment> wrf = mFragList.get(mPager.getCurrentItem());
			if (wrf != null && wrf.get() != null) {
				((ArticleDetailFragment) wrf.get()).onActivityResult(requestCode, resultCode, data);
			}
		} 
		
		else {
			super.onActivityResult(requestCode, resultCode, data);
			// Every other result is passed to the active Facebook session, and any exception from
			// that call is ignored.
			try {
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			} catch (Exception e) { }
			// After a non-canceled request 100 with a live login, the Facebook permissions are
			// checked again.
			if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
				if (FacebookSharer.getInstance().isLoggedOnFacebook()) {
					GBLog.d(TAG,"Reauthorizing...");
					FacebookSharer.getInstance().checkForPermissions();
				} 
			}
		}
	}

	protected void launchLikeInit() {
		isLikeEnabled  = true;
		// Liked flags need a login, but like counts are requested either way.
		if (FacebookSharer.getInstance().isLoggedOnFacebook()) {
			FacebookSharer.getInstance().getAreLikesItems(getUrlsListOfArticles(mArticles), this);
		}
		getNumberLikesForAllArticles();
	}
	
	private ArrayList<String> getUrlsListOfArticles(List<GBArticle> listOfArticles) {
		ArrayList<String> listOfUrls = new ArrayList<String>(listOfArticles.size());
		for (GBArticle article: listOfArticles) {
			listOfUrls.add(article.getUrl());
		}
		return listOfUrls;
	}
	
	protected boolean isItemLikedWithItsPosition(int itemPosition) {
		// Falls back to false until the flags are loaded, so a position is only valid once the
		// list is filled.
		return mArticlesLikedByUser.size() != 0 ? mArticlesLikedByUser.get(itemPosition) : false;
	}
	
	
	protected int getNbLikesItemWithITsPosition(int itemPosition) {
		// -1 means the counts are unknown.
		return mArticlesNbLikes.size() != 0 ? mArticlesNbLikes.get(itemPosition) : -1;
	}
	
	@Override
	public void updateUIAfterFacebookLogin() {
		launchLikeInit();
	}

	@Override
	public void updateNbLikes(List<Integer> likes) {
		// An empty answer is ignored, so earlier counts stay in place.
		if(likes.size() != 0) {
			mArticlesNbLikes.clear();
			mArticlesNbLikes.addAll(likes);
		}
	}
	
	@Override
	public void updateLikedItems(List<Boolean> areLiked) {
		if(areLiked.size() != 0) {
			mArticlesLikedByUser.clear();
			mArticlesLikedByUser.addAll(areLiked);
		}
	}
	
	protected void setItemLikedOnList(int index, boolean isLiked) {
		// Expects the flags to be loaded already. The count changes by one when counts are known;
		// for example, a like on an article with 10 likes stores 11.
		mArticlesLikedByUser.set(index, isLiked);
		// The like or unlike changes the count by one.
		if (mArticlesNbLikes.size() != 0)
			mArticlesNbLikes.set(index, mArticlesNbLikes.get(index) + (isLiked ? 1 : -1));
	}
	
	protected void showLikeStatus(Context c, boolean statusSuccess) {
		String s = statusSuccess ? Languages.getLikeSuccess() : Languages.getLikeFailed();
		AlertDialog.Builder al = new AlertDialog.Builder(c);
		al.setMessage(s).setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		al.show();
	}

	protected void showUnlikeStatus(Context c, boolean statusSuccess) {
		String s = statusSuccess ? Languages.getUnlikeSuccess() : Languages.getUnlikeFailed();
		AlertDialog.Builder al = new AlertDialog.Builder(c);
		al.setMessage(s).setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		al.show();
	}
	

	
	public void onScroll(float oldY, float newY) {
		if ( nb.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE ) {
			
			Resources res = getResources();
			
			float nbHeight = res.getDimension(R.dimen.navbar_height);
			// newY is how far the navbar has scrolled off. With a navbar height of 100 and newY
			// 40, the navbar is laid out from -40 to 60 and its children scale and fade to 0.6.
			float newScaleY = 1f - (Math.abs(newY)/nbHeight);
			float oldScaleY = 1f - (Math.abs(oldY)/nbHeight);
			int screenWidth = res.getDisplayMetrics().widthPixels;
			int navbarBottom = (int) ( -newY + nbHeight );
			
			nb.layout(0, (int) -newY, screenWidth, navbarBottom);
			setAspectScaleAnim(nb, oldScaleY, newScaleY);
			
			if (null != mAdView && mAdView.isShown()) {
				if ( navbarBottom < 0 )
					navbarBottom = 0;
				mAdView.layout(0, navbarBottom, screenWidth, navbarBottom + res.getDimensionPixelSize(R.dimen.ad_view_height));
			}
			
		}
	}
		
	private void setAnim(Animation anim, int animDuration, View view){
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setDuration(animDuration);
		view.setAnimation(anim);
		view.startAnimation(anim);
	}
	
	private void setAspectScaleAnim(ViewGroup vg, float from, float to){
		for (int i = 0; i < vg.getChildCount(); i++) {
			
			View child = vg.getChildAt(i);
		    // The navbar banner child is left unscaled.
		    if ( child.getId() == R.id.template_navbar_banner )
		    	continue;
			
			AnimationSet 	set;
			Animation 		anim;
			
			set = new AnimationSet(true);
			// The pivot is the bottom centre of each child, so children shrink toward the navbar's
			// lower edge.
			anim = new ScaleAnimation(from,to,from,to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
			set.addAnimation(anim);
			anim = new AlphaAnimation(from, to);
			set.addAnimation(anim);
			// A zero duration with fill-after applies the new scale and alpha at once and keeps
			// them.
			setAnim(set, 0, child);
		}
	}

}
