package com.obvizo.v2.fragments.twitter;

import android.widget.BaseAdapter;

import com.obvizo.v2.adapters.TwitterListAdapter;

/**
 * Tweet list with pictures (TWITTER_LIST_PHOTO): the classic list with TwitterListPhotoCell rows.
 */
public class TwitterListPhoto extends TwitterListClassic {

	public TwitterListPhoto() {
		super();
	}

	public TwitterListPhoto(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	/**
	 * Called from TwitterListClassic.onCreateView. Only the adapter differs from the classic list,
	 * with true instead of false.
	 */
	@Override
	protected BaseAdapter createAdapter() {
		return new TwitterListAdapter(this, getActivity(), mSectionIndex, true);
	}
}
