package com.obvizo.v2.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.FragmentFactory;

/**
 * Tab-bar root (root types TABBAR and TABBAR_CLASSIC): a tab for each of the first sections and,
 * when there are more, an "other" tab listing the rest (TabbarRootOtherList).
 */
public class TabbarActivity extends RootActivity {

	/** Sections with a tab of their own; TabbarRootOtherList lists the others from this index. */
	static final int NB_SECTION_TABS = 4;

	private LinearLayout mTabBar;
	private int mSelectedColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_tabbar_activity);
		mTabBar = (LinearLayout) findViewById(R.id.tab_bar);

		JsonNode tabBar = rootSettings().path("tabBar");
		// Tab bar colour, else the menu colour, else dark grey.
		mTabBar.setBackgroundColor(Settings.color(tabBar.path("backgroundColor"), Settings.color(rootSettings().path("menu").path("backgroundColor"), Color.DKGRAY)));
		mSelectedColor = Settings.color(tabBar.path("selectedColor"), 0x40FFFFFF);
		int textColor = Settings.color(tabBar.path("textColor"), Color.WHITE);
		int count = Settings.getGbsettingsSectionsCount();
		// 6 sections give 5 tabs, the last being "other"; 4 give 4 tabs with no "other"; 5 give 5
		// tabs, "other" listing just section 4.
		int nbTabs = count > NB_SECTION_TABS ? NB_SECTION_TABS + 1 : count;
		for (int i = 0; i < nbTabs; i++) {
			// Only the tab at index NB_SECTION_TABS can be "other", and it exists only when there
			// are more sections than tabs.
			final boolean other = i == NB_SECTION_TABS;
			final int sectionIndex = i;
			TextView tab = new TextView(this);
			tab.setText(other ? getString(R.string.tab_other) : Settings.getGbsettingsSectionsTitle(i));
			tab.setTextColor(textColor);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (other) {
						showOther();
					} else {
						showSectionOrCategories(sectionIndex);
					}
				}
			});
			// Zero width with weight 1 gives all tabs equal width.
			mTabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		if (savedInstanceState == null) {
			// Only on a fresh start, from section 0.
			showStartSection(0);
		}
	}

	/**
	 * Shows the list of the sections with no tab.
	 */
	private void showOther() {
		showFragment(FragmentFactory.createSimpleNavbarFragment(-1, 0, false));
		selectTab(NB_SECTION_TABS);
	}

	@Override
	public void showSectionOrCategories(int sectionIndex) {
		super.showSectionOrCategories(sectionIndex);
		// a section of the "other" list keeps the "other" tab selected
		selectTab(Math.min(sectionIndex, NB_SECTION_TABS));
	}

	private void selectTab(int tab) {
		for (int i = 0; i < mTabBar.getChildCount(); i++) {
			// Any tab index beyond the last child selects none.
			mTabBar.getChildAt(i).setBackgroundColor(i == tab ? mSelectedColor : Color.TRANSPARENT);
		}
	}
}
