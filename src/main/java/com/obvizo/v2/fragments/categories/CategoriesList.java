package com.obvizo.v2.fragments.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.FragmentFactory;
import com.obvizo.v2.fragments.SectionRowsFragment;
import com.obvizo.v2.fragments.SimpleNavbarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories LIST template: one row per subsection of the section, in settings order (the row is
 * the subsection index). A tap replaces this screen with the section's screen for that subsection,
 * which the back key leaves.
 */
public class CategoriesList extends SectionRowsFragment {

	public CategoriesList() {
		super();
	}

	public CategoriesList(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		List<String> titles = new ArrayList<String>();
		// Rows follow subsection index order, so a row position equals its subsection index.
		int count = Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex);
		for (int i = 0; i < count; i++) {
			titles.add(Settings.getGbsettingsSectionsSubsectionsTitle(mSectionIndex, i));
		}
		// With no subsections the empty message is "", so the screen shows nothing.
		setRows(titles, "");
		return v;
	}

	@Override
	protected void onRowClick(int position) {
		// The tapped position is passed as the subsection index.
		SimpleNavbarFragment f = FragmentFactory.createSimpleNavbarFragment(mSectionIndex, position, true);
		// The new screen takes this view's parent container, and back returns to the list.
		getFragmentManager().beginTransaction()
				.replace(((View) getView().getParent()).getId(), f)
				.addToBackStack(null)
				.commit();
	}
}
