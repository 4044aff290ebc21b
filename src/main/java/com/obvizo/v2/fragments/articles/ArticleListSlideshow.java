/*
 * Shows a section's articles in a pull-to-refresh ListView with a slideshow adapter, and opens the
 * article detail screen on a tap. onCreateView builds the list, installs the adapter and the tap
 * handler, then asks DataManager for the first page. DataManager answers through itemsRetrieved or
 * itemsNotRetrieved. Loaded items go into the inherited item list and the adapter is told to
 * redraw. onClickItem turns a computed position into the detail activity's selectedItem extra.
 */
package com.obvizo.v2.fragments.articles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListSlideshowAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.ArticleListSlideshowCell1;

import java.util.ArrayList;

/**
 * Implements the slideshow cell's listener interface, so cells can call back into this fragment.
 */
public class ArticleListSlideshow extends SearchNavbarListFragment implements ArticleListSlideshowCell1.SlideshowListener {
    private ListView articlesList;
    private PullToRefreshLayout pullLayout;
    private ArticlesListSlideshowAdapter adapter;
    int nbTimes = 0;
    int nbCells;

    public ArticleListSlideshow() {
    }

    public ArticleListSlideshow(int pSectionIndex, int pSubsectionIndex) {
        super(pSectionIndex, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContentView is used right after, so the parent must build the root view first.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

        // The top margin applies only when search is off; with search it stays 0, which is also
        // the list's top padding below.
        int topMargin = 0;
        if (!mSearchEnabled) {
            topMargin = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        }
        int bottomMargin = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        View firstView = (mSearchEnabled) ? mSearchLL : mFirstCell;
        pullLayout = (PullToRefreshLayout) rootView.findViewById(R.id.items_list);
        // initUI returns the list it wraps. It gets the margin, the navbar flag, the first view
        // (search bar or first cell), the category template and this fragment.
        articlesList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, topMargin, mUnderNavbar,
                firstView, mCategoryTemplate, mSectionIndex, this);
        articlesList.setPadding(0, topMargin, 0, bottomMargin);
        adapter = new ArticlesListSlideshowAdapter(this, mSectionIndex, getChildFragmentManager());
        articlesList.setAdapter(adapter);
        // The search bar stays hidden until a full reload reaches itemsRetrieved.
        if (mSearchEnabled) {
            mSearchLL.setVisibility(View.GONE);
        }

        articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
                // Taps do nothing while the app is deactivated.
                if (!DataManager.instance().isAppDeactivate()) {
                    // The row is shifted down by 2 with search and by 1 without, then
                    // getCountSlideShow() minus 1 is added. For example, without search row 3
                    // becomes 2, and with a slideshow count of 4 the result is 4 + 2 - 1 = 5.
                    if (mSearchEnabled) {
                        position -= 2;
                    } else {
                        position -= 1;
                    }
                    position = adapter.getCountSlideShow() + position - 1;
                    
                    onClickItem(position);
                }
            }
        });
        // Starts the first load; the answer comes back through itemsRetrieved or
        // itemsNotRetrieved.
        DataManager.instance().getItems(ArticleListSlideshow.this, mSectionIndex, mSubsectionIndex, true);
        return rootView;
    }

    /**
     * Merges a page. A pull-to-refresh replaces the list and a release-to-load-more appends to it.
     * Any other result replaces the list unless the container is marked isRTLM.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        unlockFromGoneFishing(articlesList, adapter);
        if (pullLayout.isPtrRefreshed()) {
            // we reset the data
            pullLayout.hidePullToRefresh(true);
            getmItemsList().clear();
        } else if (pullLayout.isRtlmRefreshed()) {
            pullLayout.hideReleaseToLoadMore();
        } else {
            if (!container.isRTLM)
                getmItemsList().clear();
        }
        // A null nextPage means there is no further page, which turns load-more off.
        nextPage = container.nextPage;
        pullLayout.setNoMore(nextPage == null);
        getmItemsList().addAll(container.items);

        ((BaseAdapter) articlesList.getAdapter()).notifyDataSetChanged();
        // After a full reload with search on, the search bar is shown and row 1 is placed delta
        // pixels from the top. Delta is the circle band height only for CIRCLEBAND while the
        // fragment is visible, otherwise 0.
        if (!container.isRTLM) {
            if (mSearchEnabled) {
                mSearchLL.setVisibility(View.VISIBLE);

                int delta = 0;

                if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                    if (this.isVisible()) {
                    delta = getResources().getDimensionPixelSize(R.dimen.circleband_height);
                    }
                }
                articlesList.setSelectionFromTop(1, delta);
            }
        }
    }

    /**
     * On failure only the active refresh indicator is hidden, and pull-to-refresh gets false here
     * where success passes true. The loaded items are kept. When the app is deactivated, load-more
     * is stopped and the gone-fishing state is shown on the list.
     */
    @Override
    public void itemsNotRetrieved() {
        if (pullLayout.isPtrRefreshed()) {
            pullLayout.hidePullToRefresh(false);
        } else if (pullLayout.isRtlmRefreshed()) {
            pullLayout.hideReleaseToLoadMore();
        }
        if (DataManager.instance().isAppDeactivate()) {
            pullLayout.setNoMore(true);
            processGoneFishing(articlesList);
        }
    }

    /**
     * Picks the detail activity from the section's detail template, falling back to the classic
     * one. It sends the id of every loaded item in list order, plus the subsection, the selected
     * position and the section.
     */
    @Override
    public void onClickItem(int position) {
        Intent articleDetailIntent;
        SettingsConstants.TemplateType detailTemplate = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
        if (detailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            articleDetailIntent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
        } else if (detailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
            articleDetailIntent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        } else if (detailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
            articleDetailIntent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        } else {
            articleDetailIntent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
        }

        int nbItems = getmItemsList().size();
        ArrayList<String> ids = new ArrayList<String>(nbItems);
        for (int i = 0; i < nbItems; i++) {
            ids.add(getmItemsList().get(i).getId());
        }
        articleDetailIntent.putStringArrayListExtra("items", ids);
        articleDetailIntent.putExtra("subsectionIndex", mSubsectionIndex);
        articleDetailIntent.putExtra("selectedItem", position);
        articleDetailIntent.putExtra("sectionIndex", mSectionIndex);
        Activity activity = getActivity();
        activity.startActivity(articleDetailIntent);
        // The right-to-left slide is set straight after startActivity so it applies to this
        // launch.
        activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
    }
    
}
