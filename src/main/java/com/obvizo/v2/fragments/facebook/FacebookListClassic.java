package com.obvizo.v2.fragments.facebook;

import com.obvizo.v2.models.GBFacebookPageinfo;

/**
 * Classic Facebook page list (FACEBOOK_LIST_CLASSIC): the cover list's status, link, photo and
 * video posts without the cover header row (so without the page picture either: the adapter
 * takes both from the page infos).
 */
public class FacebookListClassic extends FacebookListCover {

	public FacebookListClassic() {
		super();
	}

	/**
	 * Same section and subsection as the cover list; only the page infos differ.
	 */
	public FacebookListClassic(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	/**
	 * Null keeps the adapter from adding the cover row.
	 */
	@Override
	public GBFacebookPageinfo getmPageInfos() {
		return null;
	}
}
