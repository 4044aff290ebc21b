/*
 * Shows a section's Facebook items in a flat list with pull-to-refresh and load-more. onCreateView
 * sets up the list and adapter and asks DataManager for items; itemsRetrieved refills mListItems,
 * stores the page info and numbers each item type before notifying the adapter. itemsNotRetrieved
 * only hides the refresh indicators and switches to the deactivated state when the app is
 * deactivated. The items, page info and type map are read back through public getters.
 */
package com.obvizo.v2.fragments.facebook;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.FacebookListCoverAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FacebookListCover extends SimpleNavbarListFragment {


	static final String TAG = FacebookListCover.class.getSimpleName();
	
	private PullToRefreshLayout pullLayout;
	private ListView facebookList;
	private FacebookListCoverAdapter adapter;

	private ArrayList<GBItem> 		mListItems 	= new ArrayList<GBItem>(0);
	/**
	 * Maps each item type string to a number starting at 1, rebuilt on every successful load.
	 */
	private Map<String, Integer> 	itemsTypes	= new HashMap<String, Integer>(0);
	private GBFacebookPageinfo 		mPageInfos	= null;
	
	
	public FacebookListCover() {
		super();
	}

	public FacebookListCover(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);


		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);
		
		
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true);
		View underNavBarRef = mFirstCell;

		
		pullLayout = (PullToRefreshLayout)v.findViewById(R.id.items_list);

		// A top offset of 0 is passed here and only the bottom margin is applied, as padding.
		facebookList = (ListView) pullLayout.initUI(
				getActivity(), this, PullToRefreshLayout.AbsListViewType.LISTVIEW, 
				0,
				mUnderNavbar, underNavBarRef, mCategoryTemplate, 
				mSectionIndex, this);

		facebookList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		facebookList.setPadding(0, 0, 0, marginBottom);



		adapter = new FacebookListCoverAdapter(this, getActivity(), mSectionIndex);

		facebookList.setAdapter(adapter);


		DataManager.instance().getItems(this, mSectionIndex, mSubsectionIndex, true);

		
		return v;
	}

	
	
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) 
	{
		// Undoes the deactivated state that itemsNotRetrieved may have set before the new items
		// are shown.
		unlockFromGoneFishing(facebookList, adapter);
		
		// A pull-to-refresh or a first load replaces the list, while a release-to-load-more result
		// is appended.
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


		pullLayout.setNoMore(nextPage != null ? false : true);
		
		
		getmListItems().addAll(container.items);
		
		
		
		// The container's infos are assumed to be Facebook page info; a different type would fail
		// this cast.
		setmPageInfos((GBFacebookPageinfo) container.infos);

		//
		// Mapping the item types
		//
		getItemsTypes().clear();
		
		
		// Types are numbered in order of first appearance; for item types a, b, a, c the map
		// becomes a=1, b=2, c=3.
		int nbType =1;
		
		
		for(GBItem i : getmListItems())
		{
			String type = i.getType();
			
			
			if(getItemsTypes().containsKey(type))
				continue;
			
			getItemsTypes().put(type, nbType++);
		}
		
		
		
		
		// The sorted copy of the keys is used only to log the mapping in key order.
		Set<String> sortedKeys = new TreeSet<String>();
		sortedKeys.addAll(getItemsTypes().keySet());
		
		for(String key : sortedKeys)
		{
			GBLog.d(TAG, key+":"+getItemsTypes().get(key));
		}
		
		
		
		
		((BaseAdapter) facebookList.getAdapter()).notifyDataSetChanged();

	}





	@Override
	public void itemsNotRetrieved() {


		// On failure the current items are kept and only the active refresh indicator is hidden.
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
			processGoneFishing(facebookList);
		}
	}
	
	
	
	

	public ArrayList<GBItem> getmListItems() {
		return mListItems;
	}

	public void setmListItems(ArrayList<GBItem> mListItems) {
		this.mListItems = mListItems;
	}


	
	public GBFacebookPageinfo getmPageInfos() {
		return mPageInfos;
	}

	public void setmPageInfos(GBFacebookPageinfo mPageInfos) {
		this.mPageInfos = mPageInfos;
	}

	public Map<String, Integer> getItemsTypes() {
		return itemsTypes;
	}

	public void setItemsTypes(Map<String, Integer> itemsTypes) {
		this.itemsTypes = itemsTypes;
	}
	
	
}
