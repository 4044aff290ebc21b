/*
 * Shows one section's videos as a scrolling list with pull-to-refresh and load-more, and opens a
 * detail screen when a row is tapped. onCreateView builds the list under a search bar or
 * first-cell header, attaches the adapter and asks DataManager for the first page. DataManager
 * answers through itemsRetrieved or itemsNotRetrieved. The inherited item list is the one store:
 * the adapter draws it, the callbacks clear or extend it, and a tap sends it whole to the detail
 * screen.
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
import com.obvizo.v2.adapters.VideosListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.PullToRefreshLayout;

public class VideosListClassic extends SearchNavbarListFragment {

    private static final String TAG = VideosListClassic.class.getSimpleName();
    /**
     * Set in onCreateView; the data callbacks use all three, so they must not run before the view
     * is built.
     */
    private VideosListClassicAdapter adapter;
    private PullToRefreshLayout pullLayout;
    private ListView videosList;

    /**
     * Fragments need a public no-argument constructor so Android can re-create them.
     */
    public VideosListClassic() { }

    public VideosListClassic(int sectionIndex, int subsectionIndex) {
        super(sectionIndex, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_list_fragment, getContentView(), true);
        // With search on, the top margin is dropped and the search bar replaces the first cell as
        // header.
        int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
        final View headerView = mSearchEnabled ? mSearchLL : mFirstCell;

        pullLayout = (PullToRefreshLayout) root.findViewById(R.id.items_list);
        // initUI wires the pull-to-refresh layout to this fragment and the chosen header and
        // returns its inner list, cast to ListView since the LISTVIEW type is asked for.
        videosList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, headerView, mCategoryTemplate, mSectionIndex, this);
        videosList.setPadding(0, marginTop, 0, marginBottom);

        adapter = new VideosListClassicAdapter(this, mSectionIndex);
        videosList.setAdapter(adapter);

        // Hidden until the first page arrives; itemsRetrieved shows it again.
        if(mSearchEnabled)
            mSearchLL.setVisibility(View.GONE);

        videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int localposition;
                    if(mSearchEnabled) {
                        // Example: with search on, tapping adapter position 2 opens item 0.
                        // Header rows give negative values, which are passed on unchecked.
                        localposition = position -2;    //Offset int pos by two because of the search bar
                    } else {
                        localposition= position -1;  //Offset int pos by one because of the firstCell
                    }
                    Intent intent;
                    // The template is read on each tap; anything not matched below, null included,
                    // falls back to the classic detail screen.
                    SettingsConstants.TemplateType mTemplateType = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);
                    if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
                        intent = new Intent(getActivity(), VideoDetailToolbarUpActivity.class);
                    } else if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
                        intent = new Intent(getActivity(), VideoDetailToolbarSwipeActivity.class);
                    } else if(mTemplateType == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
                        intent = new Intent(getActivity(), VideoDetailToolbarAndroidActivity.class);
                    }else {
                        intent = new Intent(getActivity(), VideoDetailClassicActivity.class);
                    }
                    // Every loaded item goes along with the tapped index, so selectedItem is an
                    // index into this same list.
                    intent.putParcelableArrayListExtra("items", getmItemsList());
                    intent.putExtra("selectedItem", localposition);
                    intent.putExtra("sectionIndex", mSectionIndex);
                    Activity act = getActivity();
                    GBLog.w(TAG, act.getClass().getName());
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
            }
        });

        DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

        return root;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        unlockFromGoneFishing(videosList, adapter);

        // Three cases decide whether old items survive: a pull-to-refresh replaces the list, a
        // load-more appends, and any other reply replaces it unless the container is marked as
        // load-more. Example: 20 items shown and a load-more returns 10, so the list grows to 30.
        if(pullLayout.isPtrRefreshed()){
            pullLayout.hidePullToRefresh(true);
            getmItemsList().clear();
        }
        else if(pullLayout.isRtlmRefreshed()){
            pullLayout.hideReleaseToLoadMore();
        }else if(!container.isRTLM){
            getmItemsList().clear();
        }

        // A null next page means the last page is reached, so load-more is switched off.
        nextPage = container.nextPage;
        pullLayout.setNoMore(nextPage == null);

        getmItemsList().addAll(container.items);

        // The adapter is told only after addAll, so it redraws with the new items.
        BaseAdapter adaptList = (BaseAdapter) videosList.getAdapter();
        adaptList.notifyDataSetChanged();

        // Scroll new content to top only for the first page
        if(!container.isRTLM && mSearchEnabled){
            mSearchLL.setVisibility(View.VISIBLE);
            int paddingTop = 0;
            if(mCategoryTemplate==SettingsConstants.CategoryTemplate.CIRCLEBAND){
                paddingTop = paddingTop + getResources().getDimensionPixelSize(R.dimen.circleband_height);
            }

            // Puts adapter position 1 at paddingTop pixels from the top, which is the circle
            // band's height when that template is set and 0 otherwise.
            videosList.setSelectionFromTop(1, paddingTop);
        }

    }

    @Override
    public void itemsNotRetrieved() {
        // On failure only the active indicator is hidden, with false this time, and the loaded
        // items stay; a deactivated app also stops load-more and the list goes to
        // processGoneFishing.
        if(pullLayout.isPtrRefreshed())
            pullLayout.hidePullToRefresh(false);
        else if(pullLayout.isRtlmRefreshed())
            pullLayout.hideReleaseToLoadMore();

        if (DataManager.instance().isAppDeactivate()){
            pullLayout.setNoMore(true);
            processGoneFishing(videosList);
        }
    }


}
