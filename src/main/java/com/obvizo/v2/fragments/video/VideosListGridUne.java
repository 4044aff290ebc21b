/*
 * Shows one section's videos in a ListView whose adapter lays out grid rows, with transparent
 * dividers, pull-to-refresh and paging. Row taps are mapped from list positions to item indexes
 * and then call onClickItem, the same GridUneListener method that opens the detail screen chosen
 * by settings. That screen gets the whole item list and the selected index. itemsRetrieved and
 * itemsNotRetrieved keep the inherited item list in step with DataManager replies.
 */
package com.obvizo.v2.fragments.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class VideosListGridUne extends SearchNavbarListFragment implements VideosListGridUneAdapter.GridUneListener {

    /**
     * Set in onCreateView before any load starts; the callbacks use them directly.
     */
    private VideosListGridUneAdapter adapter;
    private PullToRefreshLayout pullLayout;
    private ListView videosList;

    /**
     * Public no-argument constructor, needed by Android to re-create the fragment.
     */
    public VideosListGridUne() { }

    public VideosListGridUne(int sectionIndex, int subsectionIndex) {
        super(sectionIndex, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

        // Search on drops the top margin and makes the search bar the header.
        int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        final View headerView = mSearchEnabled ? mSearchLL : mFirstCell;

        pullLayout = (PullToRefreshLayout) root.findViewById(R.id.items_list);
        videosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, headerView, mCategoryTemplate, mSectionIndex, this);
        videosList.setPadding(0, marginTop, 0, marginBottom);

        // A transparent divider keeps any line from showing between grid rows.
        videosList.setDivider(new ColorDrawable(Color.TRANSPARENT));

        adapter = new VideosListGridUneAdapter(this, mSectionIndex);
        videosList.setAdapter(adapter);

        // Stays hidden until itemsRetrieved gets the first page.
        if(mSearchEnabled)
            mSearchLL.setVisibility(View.GONE);

        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int localposition;
                // Header rows are subtracted first: with search off, tapping position 3 gives 2.
                if(mSearchEnabled) {
                    localposition = position - 2;    //Offset int pos by two because of the search bar
                } else {
                    localposition = position - 1;    //Offset int pos by one because of the firstCell
                }
                // Row 1 is ignored; rows after it are shifted by one
                if(localposition != 1) {
                    if(localposition != 0) localposition = localposition + 1;

                    onClickItem(localposition);
                }
            }
        });

        DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

        return root;
    }

    @Override
    public void onClickItem(int position) {
        Intent intent;
        // Read on every call; unmatched or null templates open the classic detail screen.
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
        intent.putParcelableArrayListExtra("items", getmItemsList());
        intent.putExtra("selectedItem", position);
        intent.putExtra("sectionIndex", mSectionIndex);
        Activity act = getActivity();
        act.startActivity(intent);
        // The slide animation is set right after startActivity so it applies to this launch.
        act.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        unlockFromGoneFishing(videosList, adapter);

        // Example: a load-more adding 8 to 16 keeps both, 24 in all; a pull-to-refresh or a
        // first-page reply clears first, leaving 8.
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
        // No next page means no more load-more.
        pullLayout.setNoMore(nextPage == null);

        getmItemsList().addAll(container.items);

        BaseAdapter adaptList = (BaseAdapter) videosList.getAdapter();
        // Notified after addAll so the adapter sees the final list.
        adaptList.notifyDataSetChanged();

        // Scroll new content to top only for the first page
        if(!container.isRTLM && mSearchEnabled){
            // For a first page with search on, the bar reappears and position 1 is placed at the
            // top, lower by the circle band height with that template.
            mSearchLL.setVisibility(View.VISIBLE);
            int paddingTop = 0;
            if(mCategoryTemplate== SettingsConstants.CategoryTemplate.CIRCLEBAND){
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.circleband_height);
            }
            videosList.setSelectionFromTop(1, paddingTop);
        }
    }

    @Override
    public void itemsNotRetrieved() {
        // Failure hides the active indicator, passing false for pull-to-refresh, and keeps the
        // items.
        if(pullLayout.isPtrRefreshed())
            pullLayout.hidePullToRefresh(false);
        else if(pullLayout.isRtlmRefreshed())
            pullLayout.hideReleaseToLoadMore();

        // If DataManager reports the app deactivated, paging is switched off and the list goes to
        // processGoneFishing.
        if (DataManager.instance().isAppDeactivate()){
            pullLayout.setNoMore(true);
            processGoneFishing(videosList);
        }
    }

}
