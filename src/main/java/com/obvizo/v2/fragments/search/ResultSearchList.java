/*
 * Shows search results as a list under a navbar, and moves and shrinks the navbar as the list
 * scrolls. onCreateView builds the list and its tap handler, then asks DataManager for the items
 * at mSearchUrl with this fragment as the receiver. The itemsRetrieved and itemsNotRetrieved
 * callbacks fill the inherited item list or show the no-result text. Both the adapter and the tap
 * handler read that same list. onScroll tracks the bottom edge of the inherited mFirstCell to
 * resize mUnderNavbar and, when the navbar effect is HIDE, to slide and scale mNavbar.
 */
package com.obvizo.v2.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ResultSearchListAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;

import java.util.ArrayList;

/**
 * The fragment is its own scroll listener; onCreateView registers it on the result list.
 */
public class ResultSearchList extends SearchNavbarListFragment implements AbsListView.OnScrollListener {

    private static final String TAG = ResultSearchList.class.getSimpleName();
    private ListView searchList;
    private TextView noResult;
    private int screenWidth;
    private int navBarHeight;
    /**
     * True only when the section's navbar effect is HIDE; only then does onScroll move, hide and
     * scale mNavbar.
     */
    private boolean navBarDisparition;
    /**
     * Last scale applied to the navbar children, used as the start of the next animation; as a
     * float field it starts at 0, so the first animation grows from nothing.
     */
    private float previousUnderNavBarScaleY;

    public ResultSearchList() {
        super();
    }

    public ResultSearchList(int pSectionIndex, int pSubsectionIndex) {
        super(pSectionIndex, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The result layout is attached to the content view at once, so the noResult and list
        // views below are looked up through v.
        inflater.inflate(R.layout.result_search_list, getContentView(),true);

        mCircleBand.setVisibility(View.GONE);

        Resources res = getResources();
        // Screen width is the right edge for every layout call in onScroll.
        screenWidth = res.getDisplayMetrics().widthPixels;
        navBarHeight = res.getDimensionPixelOffset(R.dimen.navbar_height);

        navBarDisparition = (mNavBarEffect == SettingsConstants.NavbarEffect.HIDE);

        noResult = (TextView) v.findViewById(R.id.search_noresult);
        noResult.setText(Languages.getSearchNoresult());
        noResult.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex));

        int marginLeft   = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
        int marginTop    = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        int marginRight  = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

        searchList = (ListView) v.findViewById(R.id.search_list);
        ((RelativeLayout.LayoutParams) searchList.getLayoutParams()).setMargins(marginLeft, 0, marginRight, 0);
        searchList.setPadding(0, marginTop, 0, marginBottom);
        searchList.setClipToPadding(false);

        searchList.setAdapter(new ResultSearchListAdapter(this, mSectionIndex));

        searchList.setOnScrollListener(this);

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent i = null;

                SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
                SettingsConstants.ModuleType module = Settings.getGbsettingsSectionsType(mSectionIndex);

                // The tapped position is shifted down by one, so position 1 becomes selectedItem 0
                // in the item list.
                int selectedIndexItem = arg2 -1;
                // The section type picks the detail screen family, and for articles and videos the
                // detail template picks the variant, with the classic screen as the fallback.
                switch (module) {
                    case ARTICLE:
                        if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP)
                            i = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
                        else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID)
                            i = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
                        else if(type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE)
                            i = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
                        else
                            i = new Intent(getActivity(), ArticleDetailClassicActivity.class);
                        break;
                    case VIDEO:
                        if(type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP)
                            i = new Intent(getActivity(), VideoDetailToolbarUpActivity.class);
                        else if(type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID)
                            i = new Intent(getActivity(), VideoDetailToolbarAndroidActivity.class);
                        else if(type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE)
                            i = new Intent(getActivity(), VideoDetailToolbarSwipeActivity.class);
                        else
                            i = new Intent(getActivity(), VideoDetailClassicActivity.class);
                        break;
                    case SOUND:
                        i = new Intent(getActivity(), SoundPodcastDetailActivity.class);
                        break;
                    case PHOTO:
                        i = new Intent(getActivity(), PhotoDetailActivity.class);
                        break;
                    default:
                        // Other modules have no detail screen here, so the tap does nothing.
                        return;
                }

                // Articles receive only the item ids plus the subsection index, built in list
                // order so selectedItem still indexes them; the other modules receive the item
                // objects themselves as parcelables.
                if(module == SettingsConstants.ModuleType.ARTICLE){
                    int nbItems = getmItemsList().size();
                    ArrayList<String> ids = new ArrayList<String>(nbItems);

                    for(int j = 0; j < nbItems; j++){
                        ids.add(getmItemsList().get(j).getId());
                    }

                    i.putStringArrayListExtra("items", ids);
                    i.putExtra("subsectionIndex", mSubsectionIndex);
                }
                else
                    i.putParcelableArrayListExtra("items", getmItemsList());

                i.putExtra("selectedItem", selectedIndexItem);
                i.putExtra("sectionIndex", mSectionIndex);
                Activity a = getActivity();

                GBLog.w(TAG, a.getClass().getName());
                a.startActivity(i);
            }
        });
        // The request runs once per view creation; its answer comes back through itemsRetrieved or
        // itemsNotRetrieved on this fragment.
        DataManager.instance().getItems(this, mSearchUrl, mSectionIndex, mSubsectionIndex, false, false, false);
        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        noResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // Results are appended to the existing list rather than replacing it, and the adapter is
        // told to redraw; an empty result shows the same no-result text as a failed request.
        if(container.items.size() > 0){
            getmItemsList().addAll(container.items);
            ((BaseAdapter) searchList.getAdapter()).notifyDataSetChanged();
        }
        else
            noResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * fillAfter keeps the last frame after the animation ends; with the zero duration used below,
     * the target state is applied at once and stays.
     */
    private void setAnim(Animation anim, int animDuration, View view){
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        view.setAnimation(anim);
        view.startAnimation(anim);
    }

    /**
     * Apply animation on child of ViewGroup in order to apply the aspect scale
     * @param vg  View group where is view to apply the animation
     * @param from Initial scale
     * @param to  Desired scale
     */
    private void setAspectScaleAnim(ViewGroup vg, float from, float to){
        // Every child except the banner gets the same scale and fade, so the banner keeps full
        // size and opacity.
        for(int i = 0; i<vg.getChildCount(); i++){
            View child = vg.getChildAt(i);

            if( child.getId() != R.id.template_navbar_banner ) {
                AnimationSet set = new AnimationSet(true);
                // The pivot is the horizontal centre and the bottom edge, so children shrink
                // toward their bottom. For example, from 1 to 0.5 leaves them half size,
                // bottom-centred, and, through the alpha animation with the same values, half
                // transparent.
                Animation anim = new ScaleAnimation( from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f );
                set.addAnimation(anim);
                Animation alphaAnim = new AlphaAnimation(from, to);
                set.addAnimation(alphaAnim);

                setAnim(set, 0, child);
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is adjusted until results exist, since the first cell's position means nothing
        // over an empty list.
        if(!getmItemsList().isEmpty()){
            int refBottom = mFirstCell.getBottom();

            // Once the first cell has scrolled out of view, the under-navbar collapses to an empty
            // rectangle and hides. With HIDE, the navbar is laid out entirely above the top edge,
            // from -navBarHeight to 0.
            if(!mFirstCell.isShown()){
                mUnderNavbar.layout(0, 0, 0, 0);
                mUnderNavbar.setVisibility(View.INVISIBLE);
                if(navBarDisparition) {
                    mNavbar.layout(0, -navBarHeight, 0, 0);
                    mNavbar.setVisibility(View.INVISIBLE);
                    GBLog.d(TAG, "mNavbar CACHEE / "+mNavbar.getBottom());
                }
            }
            else {
                // Clamps the first cell's bottom to the range 0 to navBarHeight. With a height of
                // 100, a bottom of 140 gives 100, -20 gives 0 and 60 gives 60.
                int underNavBarBottom = refBottom > navBarHeight ? navBarHeight : refBottom;
                underNavBarBottom = underNavBarBottom < 0 ? 0 : underNavBarBottom;
                mUnderNavbar.layout(0, 0, screenWidth, underNavBarBottom);

                if(navBarDisparition) {
                    // The ratio is unclamped here, so it can exceed 1 before currentScaleY caps it; abs
                    // keeps a negative refBottom from giving a negative scale.
                    final float scaleY = Math.abs(((float)refBottom)/navBarHeight);

                    // The navbar slides so its bottom edge follows the same clamped value. A
                    // bottom of 60 with a height of 100 lays it out from -40 to 60, so only its
                    // lower 60 pixels show.
                    int navBarBottom = refBottom;
                    navBarBottom = navBarBottom < 0 ? 0 : navBarBottom;
                    navBarBottom = navBarBottom > navBarHeight ? navBarHeight : navBarBottom;
                    GBLog.d(TAG, "navBarBottom = " + navBarBottom);
                    mNavbar.layout(0, navBarBottom - navBarHeight, screenWidth, navBarBottom);

                    // Caps the scale at full size. A bottom of 60 gives 0.6, while 150 gives 1.5,
                    // which becomes 1.
                    final float currentScaleY = scaleY > 1 ? 1 : scaleY;

                    setAspectScaleAnim(mNavbar, previousUnderNavBarScaleY, currentScaleY);
                    // Stored so the next scroll event animates from this scale instead of jumping.
                    previousUnderNavBarScaleY = currentScaleY;
                }
                // Both bars are shown again here because the off-screen branch may have hidden
                // them on an earlier scroll.
                mUnderNavbar.setVisibility(View.VISIBLE);
                mNavbar.setVisibility(View.VISIBLE);
                GBLog.d(TAG, "mNavbar VISIBLE / "+mNavbar.getBottom());
            }
        }
    }
}
