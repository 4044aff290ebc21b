/*
 * Lists a section's articles in a pull-to-refresh ListView with transparent dividers, and opens
 * the article detail screen on a tap. onCreateView builds the list, sets the adapter and the tap
 * handler, then requests the first page from DataManager. DataManager replies through
 * itemsRetrieved or itemsNotRetrieved, which fill or keep the inherited item list. The tap handler
 * builds the detail intent itself from that list.
 */
package com.obvizo.v2.fragments.articles;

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
import com.obvizo.v2.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.adapters.ArticlesListVisuelsAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public class ArticleListVisuels extends SearchNavbarListFragment {
	static final String TAG = ArticleListGrid.class.getSimpleName();
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

	private ArticlesListVisuelsAdapter adapter;

	public ArticleListVisuels() {
	}

	public ArticleListVisuels(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getContentView is used right after, so the parent must build the root view first.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		// The top margin is read only when search is off; otherwise it stays 0 for both initUI and
		// the top padding.
		int topMargin = 0;
		if (!mSearchEnabled) {
			topMargin = Settings.getGbsettingsSectionsMarginTop(mSectionIndex,
					true);
		}
		int bottomMargin = Settings.getGbsettingsSectionsMarginBottom(
				mSectionIndex, true);
		View firstView = (mSearchEnabled) ? mSearchLL : mFirstCell;

		pullLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.items_list);
		// initUI returns the list it wraps. It gets the margin, the navbar flag, the first view
		// (search bar or first cell), the category template and this fragment.
		articlesList = (ListView) pullLayout.initUI(getActivity(), this,
				PullToRefreshLayout.AbsListViewType.LISTVIEW, topMargin, mUnderNavbar, firstView,
				mCategoryTemplate, mSectionIndex, this);
		articlesList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		articlesList.setPadding(0, topMargin, 0, bottomMargin);
		adapter = new ArticlesListVisuelsAdapter(this, mSectionIndex);
		articlesList.setAdapter(adapter);

		// The search bar stays hidden until a full reload reaches itemsRetrieved.
		if (mSearchEnabled) {
			mSearchLL.setVisibility(View.GONE);
		}

		articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					int position, long id) {
				// The row is shifted down by 2 with search and by 1 without, and no other offset
				// is added. For example, row 3 without search is sent as selectedItem 2.
				if (mSearchEnabled) {
					position -= 2;
				} else {
					position -= 1;
				}
				Intent articleDetailIntent;
				// The detail activity comes from the section's detail template, and the classic
				// one is used for any other value.
				SettingsConstants.TemplateType detailTemplate = Settings
						.getGbsettingsSectionDetailTemplate(mSectionIndex);
				if (detailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
					articleDetailIntent = new Intent(getActivity(),
							ArticleDetailToolbarUpActivity.class);
				} else if (detailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
					articleDetailIntent = new Intent(getActivity(),
							ArticleDetailToolbarSwipeActivity.class);
				} else if (detailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
					articleDetailIntent = new Intent(getActivity(),
							ArticleDetailToolbarAndroidActivity.class);
				} else {
					articleDetailIntent = new Intent(getActivity(),
							ArticleDetailClassicActivity.class);
				}
				// Every loaded id is sent in list order, so selectedItem indexes into this list.
				int nbItems = getmItemsList().size();
				ArrayList<String> ids = new ArrayList<String>(nbItems);
				for (int i = 0; i < nbItems; i++) {
					ids.add(getmItemsList().get(i).getId());
				}
				articleDetailIntent.putStringArrayListExtra("items", ids);
				articleDetailIntent
						.putExtra("subsectionIndex", mSubsectionIndex);
				articleDetailIntent.putExtra("selectedItem", position);
				articleDetailIntent.putExtra("sectionIndex", mSectionIndex);
				Activity activity = getActivity();
				activity.startActivity(articleDetailIntent);
				// The slide is set straight after startActivity so it applies to this launch.
				activity.overridePendingTransition(R.anim.swipe_in_right_to_left,
						R.anim.swipe_out_right_to_left);

			}
		});
		// Starts the first load; the answer comes back through itemsRetrieved or
		// itemsNotRetrieved.
		DataManager.instance().getItems(ArticleListVisuels.this, mSectionIndex,
				mSubsectionIndex, true);
		return rootView;
	}

	/**
	 * A pull-to-refresh replaces the list and a release-to-load-more appends to it. Any other
	 * result replaces the list unless the container is marked isRTLM.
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

		// After a full reload with search on, row 1 is placed delta pixels from the top. Here the
		// CIRCLEBAND height is used whether or not the fragment is visible.
		if (!container.isRTLM) {
			if (mSearchEnabled) {
				mSearchLL.setVisibility(View.VISIBLE);

				int delta = 0;

				if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
					delta = getResources().getDimensionPixelSize(
							R.dimen.circleband_height);
				}
				articlesList.setSelectionFromTop(1, delta);
			}
		}
	}

	/**
	 * Hides only the active refresh indicator and keeps the loaded items. When the app is
	 * deactivated, load-more is stopped and the gone-fishing state is shown.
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
}
