/*
 * Requests the section's events through DataManager.getItems, with this fragment as callback.
 * itemsRetrieved or itemsNotRetrieved then update mListItems, the list shared with the adapter and
 * handed to the detail screen. First load and pull-to-refresh replace the list, while
 * release-to-load-more appends to it. The list is re-sorted after each result, so appended pages
 * merge into date order. Row positions are shifted by one for the spacer row, both when opening
 * the detail and when restoring the position it returns.
 */
package com.obvizo.v2.fragments.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.EventDetailActivity;
import com.obvizo.v2.adapters.EventsListClassicAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Agenda section as a flat list of the coming events, sorted by date, with a date header on the
 * first event of each date. A tap opens the event detail on the tapped event.
 */
public class EventListClassic extends SimpleNavbarListFragment {

	private static final String TAG = EventListClassic.class.getSimpleName();

	private PullToRefreshLayout pullLayout;
	private ListView eventsList;
	private EventsListClassicAdapter adapter;
	/**
	 * Shared with the adapter through getmListItems; sent whole to the detail activity on a tap.
	 */
	private ArrayList<GBEvent> mListItems = new ArrayList<GBEvent>(0);

	public EventListClassic() {
		super();
	}

	public EventListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);

		pullLayout = (PullToRefreshLayout) v.findViewById(R.id.items_list);
		eventsList = (ListView) pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW,
				marginTop, mUnderNavbar, mFirstCell, mCategoryTemplate, mSectionIndex, this);
		((RelativeLayout.LayoutParams) eventsList.getLayoutParams()).setMargins(marginLeft, 0, marginRight, 0);
		// Top and bottom margins become list padding, while the side margins are set as layout
		// margins on the list.
		eventsList.setPadding(0, marginTop, 0, marginBottom);

		adapter = new EventsListClassicAdapter(this, getActivity(), mSectionIndex);
		eventsList.setAdapter(adapter);
		eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the spacer.
				if (position < 1 || position > getmListItems().size())
					return;
				Intent i = new Intent(getActivity(), EventDetailActivity.class);
				// The whole list is sent, with the index less the spacer row; for example, tapping
				// row 3 opens event 2.
				i.putParcelableArrayListExtra("items", getmListItems());
				i.putExtra("selectedItem", position - 1);
				i.putExtra("sectionIndex", mSectionIndex);
				i.putExtra("pageNumberReturn", true);
				Activity a = getActivity();
				// Started from the fragment rather than the activity, so the result comes back to
				// this fragment's onActivityResult.
				EventListClassic.this.startActivityForResult(i, CommonConstants.PAGE_INDEX_REQUEST);
				a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
			}
		});

		// As EventListExpandable: the whole section unless subsections are on.
		mSubsectionIndex = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex) ? 0 : -1;
		// The answer arrives later through itemsRetrieved or itemsNotRetrieved.
		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);
		return v;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		unlockFromGoneFishing(eventsList, adapter);
		// Pull-to-refresh and a first load replace the list; a load-more result keeps it and
		// appends.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			getmListItems().clear();
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else {
			getmListItems().clear();
		}

		nextPage = container.nextPage;
		// A null nextPage marks the last page, so load-more is turned off.
		pullLayout.setNoMore(nextPage == null);

		// Events that have both started and ended are dropped; the rest is sorted by date.
		Date now = new Date();
		for (GBItem item : container.items) {
			GBEvent event = (GBEvent) item;
			// An event is dropped only if both its start and its end are before now. One that
			// started yesterday and ends tomorrow stays; one that ended an hour ago goes.
			if (!(event.getDateObject(event.getDate()).before(now) && event.getDateObject(event.getEndDate()).before(now)))
				getmListItems().add(event);
		}
		// Uses GBEvent's own ordering, which also places the events appended by load-more among
		// the earlier ones.
		Collections.sort(getmListItems());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void itemsNotRetrieved() {
		if (pullLayout.isPtrRefreshed())
			pullLayout.hidePullToRefresh(false);
		else if (pullLayout.isRtlmRefreshed())
			pullLayout.hideReleaseToLoadMore();

		// Only a deactivated app closes load-more and hands the list to processGoneFishing; other
		// failures keep the current rows.
		if (DataManager.instance().isAppDeactivate()) {
			pullLayout.setNoMore(true);
			processGoneFishing(eventsList);
		}
	}

	public ArrayList<GBEvent> getmListItems() {
		return mListItems;
	}

	/**
	 * The detail screen returns the page it was left on (-555 for 0): show that event.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CommonConstants.PAGE_INDEX_REQUEST && resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
			// Page 0 cannot be sent as a result code, since RESULT_CANCELED is 0 (and RESULT_OK is
			// -1), hence -555. One is added for the spacer row, so result 4 selects row 5.
			int position = resultCode == -555 ? 0 : resultCode;
			eventsList.setSelection(position + 1);
		}
	}
}
