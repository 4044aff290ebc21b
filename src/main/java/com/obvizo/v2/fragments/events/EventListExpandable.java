/*
 * Shows a section's events as an expandable list of date groups and opens a detail screen when an
 * event is tapped. onCreateView builds the list from the section's settings and asks DataManager
 * for items; the result comes back through itemsRetrieved or itemsNotRetrieved. itemsRetrieved
 * fills mListItems, drops ended events, sorts them and has the adapter rebuild its date groups
 * before it opens groups by the start mode. Group taps go through manageOnGroupClick, and
 * onActivityResult reuses it to open the group of the item the detail screen reports back.
 */
package com.obvizo.v2.fragments.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.activities.EventDetailActivity;
import com.obvizo.v2.adapters.EventsListExpandableAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class EventListExpandable extends SimpleNavbarListFragment {

	private static final String 			TAG			= EventListClassic.class.getSimpleName();



	private PullToRefreshLayout 			pullLayout;
	private ExpandableListView 				eventsList;
	private EventsListExpandableAdapter 	adapter;
	/**
	 * Read from the section settings in onCreateView; the start mode picks which groups open after
	 * each load, and the expandable mode drives manageOnGroupClick.
	 */
	private SettingsConstants.StartExpandableMode 	mStartExpandableMode;
	private SettingsConstants.ExpandableMode 		mExpandableMode;
	
	
	/**
	 * Shared with the adapter through getmListItems(); it is cleared or appended in place, so the
	 * adapter sees the same instance.
	 */
	private ArrayList<GBEvent> 				mListItems 	= new ArrayList<GBEvent>(0);

	
	
	public EventListExpandable() {
		super();
	}

	public EventListExpandable(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);


		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);
		
		
		// Both modes must be set before any data arrives, because itemsRetrieved and the click
		// handlers read them.
		mStartExpandableMode 	= Settings.getGbsettingsSectionsStartexpandablemode(mSectionIndex);
		mExpandableMode 		= Settings.getGbsettingsSectionsExpandablemode(mSectionIndex);

		int marginLeft 	= Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true);
		int marginTop 	= Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		int marginRight	= Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true);
		int marginBottom= Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		
		
		View underNavBarRef = mFirstCell;
		
		
		pullLayout = (PullToRefreshLayout)v.findViewById(R.id.items_list);
		
		// The top margin is handed to initUI as well as being used as top padding below.
		eventsList = (ExpandableListView) pullLayout.initUI(
				getActivity(), this, PullToRefreshLayout.AbsListViewType.EXPANDABLE_LISTVIEW, 
				marginTop,
				mUnderNavbar, underNavBarRef, mCategoryTemplate, 
				mSectionIndex, this);

		

		eventsList.setGroupIndicator(null);
		
		((RelativeLayout.LayoutParams)eventsList.getLayoutParams()).setMargins(marginLeft, 0, marginRight, 0);
		
		eventsList.setPadding(0, marginTop, 0, marginBottom);
		




		adapter = new EventsListExpandableAdapter(this, getActivity(), mSectionIndex);
		
		
		
		eventsList.setAdapter(adapter);
		
		
		




		
		eventsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) 
			{
				// Returning true consumes the click, so only manageOnGroupClick decides whether
				// groups open or close.
				manageOnGroupClick(parent, groupPosition, false);
				return true;
			}
		});
		
		
		
		
		eventsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			{
				// The adapter turns the group and child pair into an index into the flat sorted
				// list that is sent to the detail screen.
				int itemPosition = adapter.getItemPositionWithGroupAndChildPositions(groupPosition, childPosition);
				Intent i = new Intent(getActivity(), EventDetailActivity.class);
				i.putParcelableArrayListExtra("items", getmListItems());
				i.putExtra("selectedItem", itemPosition);
				i.putExtra("sectionIndex", mSectionIndex);
				i.putExtra("pageNumberReturn", true);

				Activity a = getActivity();
				// The request code must match the check in onActivityResult, which reopens the
				// group of the item the detail screen returns.
				EventListExpandable.this.startActivityForResult(i, CommonConstants.PAGE_INDEX_REQUEST);
				a.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
				return true;
			}
		});
		
		
		
		
		
		
		// Overrides any subsection index given to the constructor: 0 when subsections are enabled
		// for the section, -1 when they are not.
		mSubsectionIndex = 0;

        if(!Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionIndex))
            mSubsectionIndex = -1;

        GBLog.d(TAG, "mSubsectionIndex = "+mSubsectionIndex);
        
        // The reply arrives later through itemsRetrieved or itemsNotRetrieved; the adapter is
        // already attached, so it can be notified then.
        DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

		
		return v;
	}




	@Override
	public void itemsNotRetrieved() {


		// On failure the list is not cleared; only the active refresh indicator is hidden.
		if(pullLayout.isPtrRefreshed())
		{
			pullLayout.hidePullToRefresh(false);
		}
		else if(pullLayout.isRtlmRefreshed())
		{
			pullLayout.hideReleaseToLoadMore();
		}
		
		
		
		// Special case for the "Gone Fishing" implementation
		if(DataManager.instance().isAppDeactivate())
		{
			pullLayout.setNoMore(true);
			processGoneFishing(eventsList);
		}
	}
	
	
	
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) 
	{
		// A pull-to-refresh or a first load replaces the list, while a release-to-load-more result
		// is appended to the current items.
		if(pullLayout.isPtrRefreshed())
		{
			pullLayout.hidePullToRefresh(true);
			getmListItems().clear();
		}
		else if(pullLayout.isRtlmRefreshed())
		{
			pullLayout.hideReleaseToLoadMore();
		}
		else
		{			
			getmListItems().clear();
		}
		

		
		nextPage = container.nextPage;


		// No next page means no more loading; for example, a null nextPage turns off load-more.
		pullLayout.setNoMore(nextPage != null ? false : true);
		

		// The double cast through a raw Collection lets the generic item list be added as events.
		getmListItems().addAll((Collection<? extends GBEvent>) (Collection) container.items);
		
		


		// Removing the events which have ended
		removeOldEvents();
	



		
		
		// After removing old events we are able to sort them
		Collections.sort(getmListItems());
		
		
		// This must be called after the sorting
		adapter.refreshDateGroups();
		
		// Told through the expandable adapter, so that the list also drops groups that are gone.
		adapter.notifyDataSetChanged();

		
		
		// End the result retrieving, if there is no items : job done ;-)
		if(getmListItems().size() == 0)
			return;
		
		
		
		
		// NONE_OPENED and ALL_OPENED collapse or expand every group from index 1 up; any other
		// mode collapses them and then expands only group 1.
		switch(mStartExpandableMode)
		{
			case NONE_OPENED :  {
									openOrCloseAllGroups(false);
								}
								break;
			case ALL_OPENED :  	{
									openOrCloseAllGroups(true);
								}
								break;
			default :			{
									openOrCloseAllGroups(false);
									eventsList.expandGroup(1);
								}			
								break;			
		
		}
		
	}

	
	
	

	/**
	 * Called by the method itemsRetrieved(), which removes the old events from the list before handling them
	 */
	private void removeOldEvents() 
	{
		// Runs backwards so that removing index i does not shift the items still to be checked.
		for(int i=getmListItems().size()-1; i>=0; i--)
		{
			GBEvent event = getmListItems().get(i);

			Date now = new Date();

			// An event is removed only when both its start and its end date are before now; a
			// started but unfinished event stays.
			if(event.getDateObject(event.getDate()).before(now)
					&& event.getDateObject(event.getEndDate()).before(now))
			{
				getmListItems().remove(i);				
			}
		}
	}

	








	public ArrayList<GBEvent> getmListItems() {
		return mListItems;
	}

	public void setmListItems(ArrayList<GBEvent> mListItems) {
		this.mListItems = mListItems;
	}






	/**
	 * Group 0 is skipped in both directions, so for 4 groups only groups 1, 2 and 3 are expanded
	 * or collapsed.
	 */
	private void openOrCloseAllGroups(boolean doOpen)
	{
		// Group 0 is left as it is
		for(int i=1; i<adapter.getGroupCount(); i++)
		{
			if(doOpen)
				eventsList.expandGroup(i);
			else
				eventsList.collapseGroup(i);

		}
	}
	
	
	
	/**
	 * @param forbideClose particular case of open by intent, because it allows to cancel the trigger on closing 
	 */
	private void manageOnGroupClick(ExpandableListView parent, final int groupPosition, boolean forbideClose)
	{
		// With forbideClose set, an already expanded group always takes the opening branch, so it
		// is never collapsed.
		if (parent.isGroupExpanded(groupPosition) && !forbideClose)
		{
		    if(mExpandableMode == SettingsConstants.ExpandableMode.OPENING_ONE_OPENS_ALL)
		    	openOrCloseAllGroups(false);
		    else
		    	parent.collapseGroup(groupPosition);
		}
		else
		{	    
		    // OPENING_ONE_OPENS_ALL opens every group from index 1, OPENING_ONE_CLOSE_OTHERS
		    // collapses those groups and opens the tapped one, and any other mode just opens the
		    // tapped one.
		    if(mExpandableMode == SettingsConstants.ExpandableMode.OPENING_ONE_OPENS_ALL)
		    	openOrCloseAllGroups(true);
		    else
		    {
				if(mExpandableMode == SettingsConstants.ExpandableMode.OPENING_ONE_CLOSE_OTHERS)
				{
					openOrCloseAllGroups(false);
					parent.expandGroup(groupPosition);
				}
				else
					parent.expandGroup(groupPosition);
		    }
		}
	}
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		GBLog.d(TAG, "request == "+requestCode+" result == "+resultCode);

		//
	    // Case for detail events
		//
		if(requestCode == CommonConstants.PAGE_INDEX_REQUEST && resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED)
		{
			int itemPosition = resultCode;
			
			switch(resultCode)
			{
				// A result code of -555 is mapped to item position 0.
				case -555	: 	itemPosition = 0; 		break;
			}
			
			int groupPosition = adapter.getGroupPositionWithItemPosition(itemPosition);
			
			manageOnGroupClick(eventsList, groupPosition, true);
		}
	
	}
}
