/*
 * Lists a Twitter account's tweets below a banner row built from the account's page infos, with
 * pull to refresh and load more. The tweets and the page infos are kept in this fragment, and
 * TwitterListBannerAdapter reads them through getmListTweets and getmPageInfos. DataManager
 * responses go to itemsRetrieved and itemsNotRetrieved. Row taps are mapped back past the first
 * cell and the banner to a tweet, or start a follow. Follow results reach tweetSuccessfull and
 * tweetError, which do nothing.
 */
package com.obvizo.v2.fragments.twitter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.TwitterListBannerAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBTwitterPageInfos;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

/**
 * Tweet list with the account banner (TwitterListBannerCoverCell) on top, built like
 * FacebookListCover. A tap on the banner follows the account (after the Twitter login), a tap on
 * a tweet opens its page.
 */
public class TwitterListBanner extends SimpleNavbarListFragment implements TwitterSharer.TwitterSharerListener {

	private PullToRefreshLayout pullLayout;
	private ListView tweetsList;
	private TwitterListBannerAdapter adapter;

	private ArrayList<GBItem> mListTweets = new ArrayList<GBItem>(0);
	/**
	 * Non-null only after a response with infos. When present, it adds the banner row and shifts
	 * tweet positions by one.
	 */
	private GBTwitterPageInfos mPageInfos = null;

	public TwitterListBanner() {
		super();
	}

	public TwitterListBanner(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		// The top margin is 0 for initUI and for the padding, so the banner starts right at the
		// top; only the bottom margin becomes padding.
		tweetsList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, 0,
				mUnderNavbar, mFirstCell, mCategoryTemplate, mSectionIndex, this);
		// The transparent divider leaves no visible line between rows.
		tweetsList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		tweetsList.setPadding(0, 0, 0, marginBottom);

		adapter = new TwitterListBannerAdapter(this, getActivity(), mSectionIndex);
		tweetsList.setAdapter(adapter);
		tweetsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the first cell, row 1 the banner when there are page infos.
				int index = position - 1;
				if (mPageInfos != null) {
					if (index == 0) {
						follow();
						return;
					}
					// For example, with infos, position 3 gives index 2 and then 1, the second
					// tweet. Without infos, position 3 gives tweet 2.
					index--;
				}
				if (index >= 0 && index < mListTweets.size()) {
					TwitterListClassic.openTweet(TwitterListBanner.this, mListTweets.get(index));
				}
			}
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	/**
	 * Follows the account of the page infos; the first tap only starts the Twitter login.
	 */
	private void follow() {
		TwitterSharer sharer = TwitterSharer.getInstance();
		if (!sharer.isLoggedOnTwitter()) {
			sharer.doLoginToTwitter(getActivity());
		} else {
			// mPageInfos is non-null here, because follow is called only from the branch that
			// checks it. The account's username and FOLLOW_STRING go to the task.
			new TwitterSharer.DoFollowTwitterAsyncTask(this).execute(mPageInfos.getUsername(), TwitterSharer.FOLLOW_STRING);
		}
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// Pull to refresh replaces the tweets and load-more appends to them. Otherwise a response
		// not marked isRTLM replaces them.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			mListTweets.clear();
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else if (!container.isRTLM) {
			mListTweets.clear();
		}
		nextPage = container.nextPage;
		pullLayout.setNoMore(nextPage == null);
		mListTweets.addAll(container.items);
		// The page infos are replaced on every response. The cast needs the infos to be
		// GBTwitterPageInfos or null.
		mPageInfos = (GBTwitterPageInfos) container.infos;
		// Setting the adapter again also makes the list read its view type count, which grows
		// with the banner.
		unlockFromGoneFishing(tweetsList, adapter);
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

	/**
	 * With this empty callback, the outcome of a follow is not shown to the user.
	 */
	@Override
	public void tweetSuccessfull() {
	}

	@Override
	public void tweetError() {
	}

	public ArrayList<GBItem> getmListTweets() {
		return mListTweets;
	}

	public GBTwitterPageInfos getmPageInfos() {
		return mPageInfos;
	}
}
