/*
 * Lists one section's videos with pull-to-refresh and paging, drawing rows through
 * VideosListClassicUneAdapter, and opens the detail screen chosen by settings when a row is
 * tapped. onCreateView sets up header, padding and adapter, then starts the first load.
 * DataManager answers through itemsRetrieved or itemsNotRetrieved. The inherited item list is
 * shared: the adapter draws it, the callbacks clear or extend it, and taps send it whole along
 * with an index into it.
 */
package com.obvizo.v2.fragments.video;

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
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.adapters.VideosListClassicUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class VideosListClassicUne extends SearchNavbarListFragment{

    /**
     * Assigned in onCreateView only; the callbacks assume the view exists when they run.
     */
    private VideosListClassicUneAdapter adapter;
    private PullToRefreshLayout pullLayout;
    private ListView videosList;

    /**
     * Public no-argument constructor that Android uses when it re-creates the fragment.
     */
    public VideosListClassicUne() { }

    public VideosListClassicUne(int sectionIndex, int subsectionIndex) {
        super(sectionIndex, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

        // Search on means no top margin here; the search bar becomes the header.
        int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        final View headerView = mSearchEnabled ? mSearchLL : mFirstCell;

        pullLayout = (PullToRefreshLayout) root.findViewById(R.id.items_list);
        videosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, headerView, mCategoryTemplate, mSectionIndex, this);
        // Top and bottom come from section settings while left and right padding are set to zero.
        videosList.setPadding(0, marginTop, 0, marginBottom);

        adapter = new VideosListClassicUneAdapter(this, mSectionIndex);
        videosList.setAdapter(adapter);

        // Kept gone until data is shown, when itemsRetrieved makes it visible.
        if(mSearchEnabled)
            mSearchLL.setVisibility(View.GONE);

        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int localposition;
                if(mSearchEnabled){
                    // Example: with search on, position 2 gives item 0. Header taps give
                    // negative indexes.
                    localposition = position -2;    //Offset int pos by two because of the search bar
                }else {
                    localposition= position -1;  //Offset int pos by one because of the firstCell
                }
                Intent intent;
                // Unknown or null templates land in the last branch and open the classic detail
                // activity.
                SettingsConstants.TemplateType mTemplateType = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
                if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP){
                    intent = new Intent(getActivity(), VideoDetailToolbarUpActivity.class);
                } else if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE){
                    intent = new Intent(getActivity(), VideoDetailToolbarSwipeActivity.class);
                } else if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID){
                    intent = new Intent(getActivity(), VideoDetailToolbarAndroidActivity.class);
                } else{
                    intent = new Intent(getActivity(), VideoDetailClassicActivity.class);
                }
                intent.putParcelableArrayListExtra("items", getmItemsList());
                // The index points into getmItemsList, sent just above, so both must come from the
                // same list.
                intent.putExtra("selectedItem", localposition);
                intent.putExtra("sectionIndex", mSectionIndex);
                Activity act = getActivity();
                act.startActivity(intent);
                act.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
            }
        });

        // Asks for the first page for this section and subsection, with this fragment as the
        // receiver of the reply.
        DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

        return root;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        unlockFromGoneFishing(videosList, adapter);

        // Example: after a load-more that returns 10 items onto 20 shown, no branch clears and the
        // list becomes 30; after a pull-to-refresh the 20 are dropped first and only the new page
        // remains.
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
        // Paging stops once nextPage is null, meaning no further page.
        pullLayout.setNoMore(nextPage == null);

        getmItemsList().addAll(container.items);

        BaseAdapter adaptList = (BaseAdapter) videosList.getAdapter();
        adaptList.notifyDataSetChanged();

        // Scroll new content to top only for the first page
        if(!container.isRTLM && mSearchEnabled){
            // With search on, the bar is shown again and position 1 is pinned at the top, pushed
            // down by the circle band height when that template is active.
            mSearchLL.setVisibility(View.VISIBLE);
            int paddingTop = 0;
            if(mCategoryTemplate==SettingsConstants.CategoryTemplate.CIRCLEBAND){
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.circleband_height);
            }
            videosList.setSelectionFromTop(1, paddingTop);
        }

    }

    @Override
    public void itemsNotRetrieved() {
        // Failure hides whichever indicator was active, passing false to the pull-to-refresh one,
        // and leaves the items as they were.
        if(pullLayout.isPtrRefreshed())
            pullLayout.hidePullToRefresh(false);
        else if(pullLayout.isRtlmRefreshed())
            pullLayout.hideReleaseToLoadMore();

        // When DataManager says the app is deactivated, paging is switched off and the list goes
        // to processGoneFishing; the next success calls unlockFromGoneFishing first.
        if (DataManager.instance().isAppDeactivate()){
            pullLayout.setNoMore(true);
            processGoneFishing(videosList);
        }
    }

}
