/*
 * Lists a section's SoundCloud tracks with pull to refresh and load more, keeping the tracks and
 * the account's page infos in its own fields. onCreateView builds the list and asks DataManager
 * for items. itemsRetrieved or itemsNotRetrieved then update those fields and the list, and
 * SoundCloudListClassicAdapter, which is given this fragment, reads them back through
 * getmListItems and getmPageInfos. Row taps are turned into track indexes, and the chosen track is
 * played through an ACTION_VIEW intent.
 */
package com.obvizo.v2.fragments.sound;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.SoundCloudListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBSoundCloud;
import com.obvizo.v2.models.GBSoundCloudPageInfos;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

/**
 * Track list of a SoundCloud account (SOUND_LIST_CLASSIC with the SOUNDCLOUD service): the
 * account header (page infos) then one row per track. A tap on a track plays its stream in the
 * audio player the system chooses.
 */
public class SoundCloudListClassic extends SimpleNavbarListFragment {

	private PullToRefreshLayout pullLayout;
	private ListView soundsList;
	private SoundCloudListClassicAdapter adapter;

	/**
	 * Shared with the adapter through getmListItems. itemsRetrieved replaces or appends its
	 * contents.
	 */
	private ArrayList<GBItem> mListItems = new ArrayList<GBItem>(0);
	/**
	 * Null until a response arrives, or when the response has no infos. Whether it is null decides
	 * if the header row is counted in tap positions.
	 */
	private GBSoundCloudPageInfos mPageInfos = null;

	public SoundCloudListClassic() {
		super();
	}

	public SoundCloudListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		soundsList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop,
				mUnderNavbar, mFirstCell, mCategoryTemplate, mSectionIndex, this);
		// The same top margin is given to initUI and used as the list's top padding.
		soundsList.setPadding(0, marginTop, 0, marginBottom);

		adapter = new SoundCloudListClassicAdapter(this, getActivity(), mSectionIndex);
		soundsList.setAdapter(adapter);
		soundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the first cell, row 1 the account header when there are page infos.
				int index = position - 1 - (mPageInfos != null ? 1 : 0);
				// For example, with page infos, position 2 gives 2 - 1 - 1 = track 0. Taps on the
				// first cell or the header give a negative index and are ignored, as are positions
				// past the last track.
				if (index >= 0 && index < mListItems.size()) {
					playTrack((GBSoundCloud) mListItems.get(index));
				}
			}
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	private void playTrack(GBSoundCloud track) {
		// A track without a stream url does nothing.
		if (track.getStreamUrl() == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(DataManager.instance().getItemsAbsoluteUrl(track.getStreamUrl())), "audio/*");
		startActivity(intent);
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// Restores the list and its adapter in case a gone-fishing view was shown before.
		unlockFromGoneFishing(soundsList, adapter);
		// Pull to refresh replaces the list and load-more appends to it. Otherwise a response not
		// marked isRTLM replaces the list.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			mListItems.clear();
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else if (!container.isRTLM) {
			mListItems.clear();
		}
		nextPage = container.nextPage;
		pullLayout.setNoMore(nextPage == null);
		mListItems.addAll(container.items);
		// The page infos are replaced on every response, including a load-more page. The cast
		// needs the infos to be GBSoundCloudPageInfos or null.
		mPageInfos = (GBSoundCloudPageInfos) container.infos;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void itemsNotRetrieved() {
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(false);
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}
		// When the app is deactivated, load-more is turned off and the gone-fishing view is shown
		// over the list.
		if (DataManager.instance().isAppDeactivate()) {
			pullLayout.setNoMore(true);
			processGoneFishing(soundsList);
		}
	}

	public ArrayList<GBItem> getmListItems() {
		return mListItems;
	}

	public GBSoundCloudPageInfos getmPageInfos() {
		return mPageInfos;
	}
}
