/*
 * Shows one section's videos in grid rows inside a ListView, with pull-to-refresh and paging. No
 * row click listener is set. Instead the detail screen opens from onClickItem, the GridUneListener
 * method, which uses the index it is given unchanged. onCreateView builds the list and asks
 * DataManager for the first page, passing false as the last argument. itemsRetrieved and
 * itemsNotRetrieved then keep the inherited item list in step with each reply.
 */
package com.obvizo.v2.fragments.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.VideosListGridAdapter;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class VideosListGrid extends SearchNavbarListFragment implements VideosListGridUneAdapter.GridUneListener {

    /**
     * Set during onCreateView; the callbacks read them without null checks.
     */
    private VideosListGridAdapter adapter;
    private PullToRefreshLayout pullLayout;
    private ListView videosList;

    /**
     * Android re-creates fragments through this public no-argument constructor.
     */
    public VideosListGrid() { }

    public VideosListGrid(int sectionIndex, int subsectionIndex) {
        super(sectionIndex, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

        Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
        int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        final View headerView = mSearchEnabled ? mSearchLL : mFirstCell;

        pullLayout = (PullToRefreshLayout) root.findViewById(R.id.items_list);
        // Returns the inner list from the pull-to-refresh layout, set up with this fragment and
        // the search bar or first cell as header.
        videosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, headerView, mCategoryTemplate, mSectionIndex, this);
        videosList.setPadding(0, marginTop, 0, marginBottom);

        adapter = new VideosListGridAdapter(this, mSectionIndex);
        videosList.setAdapter(adapter);

        // Hidden until itemsRetrieved brings the first page.
        if(mSearchEnabled)
            mSearchLL.setVisibility(View.GONE);

        DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, false);
        return root;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        unlockFromGoneFishing(videosList, adapter);

        // Example: a load-more of 12 on top of 24 keeps the 24 and ends at 36; a pull-to-refresh
        // or a plain first-page reply clears first and ends at 12.
        if(pullLayout.isPtrRefreshed()){
            pullLayout.hidePullToRefresh(true);
            getmItemsList().clear();
        }
        else if(pullLayout.isRtlmRefreshed()){
            pullLayout.hideReleaseToLoadMore();
        }else if(!container.isRTLM){
            getmItemsList().clear();
        }

        nextPage = container.nextPage;
        pullLayout.setNoMore(nextPage == null);

        getmItemsList().addAll(container.items);

        // Notified after the list changes so the adapter redraws the new rows.
        BaseAdapter adaptList = (BaseAdapter) videosList.getAdapter();
        adaptList.notifyDataSetChanged();

        // Scroll new content to top only for the first page
        if(!container.isRTLM && mSearchEnabled){
            mSearchLL.setVisibility(View.VISIBLE);
            int paddingTop = 0;
            if(mCategoryTemplate==SettingsConstants.CategoryTemplate.CIRCLEBAND){
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.circleband_height);
            }
            // With search on, puts adapter position 1 at the top, lowered by the circle band
            // height for that template.
            videosList.setSelectionFromTop(1, paddingTop);
        }

    }

    @Override
    public void itemsNotRetrieved() {
        // On failure the refresh indicator is hidden with false and the current items stay.
        if(pullLayout.isPtrRefreshed())
            pullLayout.hidePullToRefresh(false);
        else if(pullLayout.isRtlmRefreshed())
            pullLayout.hideReleaseToLoadMore();

        // A deactivated app stops paging and hands the list to processGoneFishing.
        if (DataManager.instance().isAppDeactivate()){
            pullLayout.setNoMore(true);
            processGoneFishing(videosList);
        }
    }

    @Override
    public void onClickItem(int position) {
        Intent intent;
        SettingsConstants.TemplateType mTemplateType = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
        if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP){
            intent = new Intent(getActivity(), VideoDetailToolbarUpActivity.class);
        } else if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE){
            intent = new Intent(getActivity(), VideoDetailToolbarSwipeActivity.class);
        } else if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID){
            intent = new Intent(getActivity(), VideoDetailToolbarAndroidActivity.class);
        }else {
            intent = new Intent(getActivity(), VideoDetailClassicActivity.class);
        }
        // The detail screen gets every loaded item plus the selected index and section.
        intent.putParcelableArrayListExtra("items", getmItemsList());
        intent.putExtra("selectedItem", position);
        intent.putExtra("sectionIndex", mSectionIndex);
        Activity act = getActivity();
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);

    }

}
