/*
 * Lists a section's tweets held in the base class's item list, with pull to refresh and release to
 * load more. The adapter comes from createAdapter, so a subclass changes only the cells.
 * onCreateView builds the list and requests items, and DataManager answers in itemsRetrieved or
 * itemsNotRetrieved. The static openTweet is the tap action here and in the other Twitter
 * fragments.
 */
package com.obvizo.v2.fragments.twitter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.TwitterListAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.PullToRefreshLayout;

/**
 * Tweet list (TWITTER_LIST_CLASSIC): one TwitterListClassicCell per tweet, pull to refresh,
 * release to load the next page. A tap opens the tweet's page.
 */
public class TwitterListClassic extends SimpleNavbarListFragment {

	private PullToRefreshLayout pullLayout;
	private ListView tweetsList;
	private BaseAdapter adapter;

	public TwitterListClassic() {
		super();
	}

	public TwitterListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	/**
	 * The adapter of the list; TwitterListPhoto shows the photo cells.
	 */
	protected BaseAdapter createAdapter() {
		// Called once from onCreateView, before the adapter is set on the list. The last flag is
		// false here and true in TwitterListPhoto.
		return new TwitterListAdapter(this, getActivity(), mSectionIndex, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		tweetsList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop,
				mUnderNavbar, mFirstCell, mCategoryTemplate, mSectionIndex, this);
		// The same top margin is given to initUI and used as the list's top padding.
		tweetsList.setPadding(0, marginTop, 0, marginBottom);

		adapter = createAdapter();
		tweetsList.setAdapter(adapter);
		tweetsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the first cell.
				if (position >= 1 && position - 1 < getmItemsList().size()) {
					// Positions are shifted by the first cell, so position 1 is item 0. Positions
					// past the list are ignored.
					openTweet(TwitterListClassic.this, getmItemsList().get(position - 1));
				}
			}
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	/**
	 * Opens the page of a tweet (its "url") in the browser.
	 */
	public static void openTweet(Fragment f, GBItem tweet) {
		// A tweet without a "url" gives an empty string, and nothing opens.
		String url = tweet.getJson().path("url").asText("");
		if (url.length() == 0) {
			return;
		}
		// The url is made absolute through DataManager before the ACTION_VIEW intent is built.
		f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DataManager.instance().getItemsAbsoluteUrl(url))));
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// Restores the list and its adapter in case a gone-fishing view was shown before.
		unlockFromGoneFishing(tweetsList, adapter);
		// Pull to refresh replaces the items and load-more appends to them. Otherwise a response
		// not marked isRTLM replaces them.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else if (!container.isRTLM) {
			getmItemsList().clear();
		}
		nextPage = container.nextPage;
		pullLayout.setNoMore(nextPage == null);
		getmItemsList().addAll(container.items);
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
			processGoneFishing(tweetsList);
		}
	}
}
