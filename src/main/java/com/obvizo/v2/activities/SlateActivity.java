package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.SlateMenuPagerAdapter;

/**
 * Slate home (root type SLATE): pages of section titles; a title opens its section in
 * HomeRootActivity.
 */
public class SlateActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_slate_activity);
		((ViewPager) findViewById(R.id.slate_pager)).setAdapter(new SlateMenuPagerAdapter(this));
		// Only on a fresh start, not when recreated from saved state.
		if (savedInstanceState == null) {
			showStartSection(-1);
		}
	}

	/**
	 * The home shows no section itself: it opens HomeRootActivity.
	 */
	@Override
	public void showSectionOrCategories(int sectionIndex) {
		// The section index is handed on unchanged.
		HomeRootActivity.startActivity(this, sectionIndex);
	}
}
