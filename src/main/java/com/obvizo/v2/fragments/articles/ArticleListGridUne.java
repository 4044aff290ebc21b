/*
 * Shows a section's articles in a pull-to-refresh list and opens the detail screen for a tapped
 * article. onCreateView builds the list, attaches the adapter and asks DataManager for the first
 * page. DataManager answers through itemsRetrieved or itemsNotRetrieved, which reset or extend the
 * shared list from getmItemsList and close whichever pull-to-refresh or load-more indicator was
 * open. onClickItem sends the ids of all loaded items, plus the chosen index, to the detail
 * activity that the section settings pick.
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
import com.obvizo.v2.adapters.ArticlesListGridUneAdapter;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public class ArticleListGridUne extends SearchNavbarListFragment implements VideosListGridUneAdapter.GridUneListener {

	private static final String TAG = ArticleListGridUne.class.getSimpleName();

	private ArticlesListGridUneAdapter adapter;
	private ListView articlesList;
	private PullToRefreshLayout pullLayout;

    public ArticleListGridUne(int pSectionIndex, int pSubsectionIndex) {
        super(pSectionIndex, pSubsectionIndex);
    }

    public ArticleListGridUne() {}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup contentContainer = getContentView();

        inflater.inflate(R.layout.common_list_fragment, contentContainer, true);

        GBLog.i(TAG, "isRTL == " + Settings.getGbsettingsSectionsIsrtl(mSectionIndex));
        
        int marginTop, marginBottom;
		// The section top margin applies only when search is disabled, and the same value goes
		// both to initUI and to the list's top padding below.
		marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
        marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

        // The pull layout gets the search bar as its first view when search is on, otherwise the
        // first cell.
        View firstView = mSearchEnabled ? mSearchLL : mFirstCell;
        pullLayout = ((PullToRefreshLayout)v.findViewById(R.id.items_list));
        articlesList = (ListView) pullLayout.
        		initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, marginTop, mUnderNavbar, firstView, 
        				mCategoryTemplate, mSectionIndex, this);

        articlesList.setPadding(0, marginTop, 0, marginBottom);
        articlesList.setDivider(new ColorDrawable(Color.TRANSPARENT));

		adapter = new ArticlesListGridUneAdapter(this, mSectionIndex);
		articlesList.setAdapter(adapter);

		// The search bar stays hidden until itemsRetrieved gets a non-load-more result and shows
		// it again.
		if (mSearchEnabled)
        	mSearchLL.setVisibility(View.GONE);

		articlesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Removes the leading rows (two with search, one without) and then remaps the
				// result: adjusted 0 opens index 0, adjusted 1 opens nothing, and any other value
				// n opens n + 1. Example without search: row 3 becomes 2, so index 3 is sent.
				position = mSearchEnabled ? position - 2 : position - 1;
				
				if(position != 1)
				{
					position = (position == 0) ? 0 : position + 1;
					onClickItem(position);
				}
			}
		});

		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	@Override
	public void onClickItem(int position) {
		Intent i;
		// Any template other than the three checked here falls back to the classic detail
		// activity.
		SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionIndex);

		if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
			i = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
		}
        else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
        	i = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        }
        else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
        	i = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        }
        else {
        	i = new Intent(getActivity(), ArticleDetailClassicActivity.class);
    	}
		
		// The detail screen gets the ids of every loaded item, not just the tapped one, together
		// with the selected index into that list.
		int nbItems = getmItemsList().size();
		ArrayList<String> ids = new ArrayList<String>(nbItems);
		for (int j = 0; j < nbItems; j++) {
			ids.add(getmItemsList().get(j).getId());
		}
		
		i.putStringArrayListExtra("items", ids);
		i.putExtra("subsectionIndex", mSubsectionIndex);
		i.putExtra("selectedItem", position);
		i.putExtra("sectionIndex", mSectionIndex);
		
		Activity a = getActivity();
		a.startActivity(i);
		// Called right after startActivity so that the right-to-left slide applies to this launch.
		a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(articlesList, adapter);
		// A pull-to-refresh result replaces the list and a load-more result appends to it. Any
		// other result replaces the list unless the container itself is marked as load-more.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			getmItemsList().clear();
		}
		else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}
		else {
			if (!container.isRTLM)
				getmItemsList().clear();
		}

		nextPage = container.nextPage;
		// A null nextPage means the last page has arrived, so the layout is flagged as having no
		// more pages.
		pullLayout.setNoMore(nextPage == null ? true : false);
		
		getmItemsList().addAll(container.items);
		((BaseAdapter) articlesList.getAdapter()).notifyDataSetChanged();
				
		// After a non-load-more result the search bar is shown and row 1 is placed at the top. It
		// is pushed down by the circle band height when the CIRCLEBAND template is used.
		if (!container.isRTLM && mSearchEnabled) {
			mSearchLL.setVisibility(View.VISIBLE);
			int y = 0;
			if (mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
				y += getResources().getDimensionPixelSize(R.dimen.circleband_height);
			articlesList.setSelectionFromTop(1, y);
		}
	}

	@Override
	public void itemsNotRetrieved() {
		// The refresh indicator is closed with false here, against true on success.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(false);
		}
		else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}

		// When the app is deactivated, paging stops and the list enters the gone-fishing state,
		// which itemsRetrieved lifts with unlockFromGoneFishing.
		if (DataManager.instance().isAppDeactivate()) {
			pullLayout.setNoMore(true);
			processGoneFishing(articlesList);
		}
	}
}
