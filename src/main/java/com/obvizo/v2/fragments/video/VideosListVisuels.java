/*
 * Shows a section's videos as a list inside the base fragment's content view and opens the detail
 * screen of a tapped video. onCreateView builds the list through PullToRefreshLayout, attaches the
 * adapter and click listener, then asks the DataManager singleton for the first page with this
 * fragment as the callback. Results come back through itemsRetrieved or itemsNotRetrieved, which
 * use the list and pull layout set in onCreateView, so those callbacks need onCreateView to have
 * run first. The shared getmItemsList() list feeds both the adapter and the detail intent, and
 * nextPage holds the next page to load.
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
import com.obvizo.v2.adapters.VideosListVisuelsAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

/**
 * Video list of visual cells (VideoListVisuelsCell); each list row maps to one video after the
 * header rows. A tap opens the video detail screen of the section's detail template.
 */
public class VideosListVisuels extends SearchNavbarListFragment {
	static final String TAG = VideosListVisuels.class.getSimpleName();
	private ListView videosList;
	private PullToRefreshLayout pullLayout;

	private VideosListVisuelsAdapter adapter;

	public VideosListVisuels() {
	}

	public VideosListVisuels(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		int topMargin = 0;
		// The top margin applies only without the search bar; with search it stays 0.
		if (!mSearchEnabled) {
			topMargin = Settings.getGbsettingsSectionsMarginTop(mSectionIndex,
					true);
		}
		int bottomMargin = Settings.getGbsettingsSectionsMarginBottom(
				mSectionIndex, true);
		View firstView = (mSearchEnabled) ? mSearchLL : mFirstCell;

		pullLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.items_list);
		// The pull layout builds and returns the ListView, getting the search bar or the first
		// cell as its leading view.
		videosList = (ListView) pullLayout.initUI(getActivity(), this,
				PullToRefreshLayout.AbsListViewType.LISTVIEW, topMargin, mUnderNavbar, firstView,
				mCategoryTemplate, mSectionIndex, this);
		videosList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		videosList.setPadding(0, topMargin, 0, bottomMargin);
		adapter = new VideosListVisuelsAdapter(this, mSectionIndex);
		videosList.setAdapter(adapter);

		if (mSearchEnabled) {
			// The search bar stays hidden until a non-load-more result arrives; itemsRetrieved
			// shows it again.
			mSearchLL.setVisibility(View.GONE);
		}

		videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count header rows: two with search enabled, one without. With
				// search, a tap on position 2 gives index 0, the first video in getmItemsList().
				if (mSearchEnabled) {
					position -= 2;
				} else {
					position -= 1;
				}
				Intent videoDetailIntent;
				// The section's detail template picks the activity; any template other than the
				// three toolbar variants opens the classic detail screen.
				SettingsConstants.TemplateType detailTemplate = Settings
						.getGbsettingsSectionDetailTemplate(mSectionIndex);
				if (detailTemplate == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP) {
					videoDetailIntent = new Intent(getActivity(),
							VideoDetailToolbarUpActivity.class);
				} else if (detailTemplate == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE) {
					videoDetailIntent = new Intent(getActivity(),
							VideoDetailToolbarSwipeActivity.class);
				} else if (detailTemplate == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID) {
					videoDetailIntent = new Intent(getActivity(),
							VideoDetailToolbarAndroidActivity.class);
				} else {
					videoDetailIntent = new Intent(getActivity(),
							VideoDetailClassicActivity.class);
				}
				// The whole loaded list goes to the detail screen, with the index of the tapped row.
				videoDetailIntent.putParcelableArrayListExtra("items", getmItemsList());
				videoDetailIntent.putExtra("selectedItem", position);
				videoDetailIntent.putExtra("sectionIndex", mSectionIndex);
				Activity activity = getActivity();
				activity.startActivity(videoDetailIntent);
				activity.overridePendingTransition(R.anim.swipe_in_right_to_left,
						R.anim.swipe_out_right_to_left);

			}
		});
		// Starts the first load. The result arrives later in itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(VideosListVisuels.this, mSectionIndex,
				mSubsectionIndex, true);
		return rootView;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(videosList, adapter);
		// A pull-to-refresh result replaces the list and a load-more result is appended. Any other
		// result clears the list unless the container is marked RTLM.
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
		nextPage = container.nextPage;
		// A null nextPage means no further page, so load-more is turned off.
		pullLayout.setNoMore(nextPage == null);
		getmItemsList().addAll(container.items);
		((BaseAdapter) videosList.getAdapter()).notifyDataSetChanged();

		// After a full (non-RTLM) load with search, the list scrolls so row 1 sits delta pixels
		// from the top. That is the circleband height under the CIRCLEBAND category template and 0
		// otherwise.
		if (!container.isRTLM) {
			if (mSearchEnabled) {
				mSearchLL.setVisibility(View.VISIBLE);

				int delta = 0;

				if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
					delta = getResources().getDimensionPixelSize(
							R.dimen.circleband_height);
				}
				videosList.setSelectionFromTop(1, delta);
			}
		}
	}

	@Override
	public void itemsNotRetrieved() {
		// The active indicator is hidden after a failure; the list keeps its current items.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(false);
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}
		// When the app is deactivated, load-more is turned off before the list is handed to
		// processGoneFishing.
		if (DataManager.instance().isAppDeactivate()) {
			pullLayout.setNoMore(true);
			processGoneFishing(videosList);
		}
	}
}
