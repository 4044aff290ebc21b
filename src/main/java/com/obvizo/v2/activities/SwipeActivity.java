/*
 * Builds a side menu with one SwipeMenuCell per section, styled from the root settings' "menu"
 * node. A row tap calls showSectionOrCategories and closes the menu; the override then marks the
 * matching row selected. That relies on rows being added in section order from 0, so a child's
 * index equals its section index. The menu button toggles the layout, and Back closes an open menu
 * before leaving.
 */
package com.obvizo.v2.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.SwipeLayout;
import com.obvizo.v2.views.cells.SwipeMenuCell;

/**
 * Side-menu root (root type SWIPE, and the types with no root of their own): a menu row per
 * section (root "menu" settings) under the section content; the menu button slides the content.
 */
public class SwipeActivity extends RootActivity {

	private SwipeLayout mSwipeLayout;
	private LinearLayout mMenuRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_swipe_activity);
		mSwipeLayout = (SwipeLayout) findViewById(R.id.swipe_layout);
		mMenuRows = (LinearLayout) findViewById(R.id.swipe_menu_rows);

		JsonNode menu = rootSettings().path("menu");
		int width = Settings.getGbsettingsRootMenuWidth();
		// -1 means the settings give no width, so the layout keeps its own menu width; otherwise
		// the dp value is converted to pixels.
		if (width != -1) {
			mSwipeLayout.setMenuWidth(UiUtils.convertDpToPixel(width, this));
		}
		findViewById(R.id.swipe_menu).setBackgroundColor(Settings.color(menu.path("backgroundColor"), Color.DKGRAY));
		JsonNode font = menu.path("textFont");
		int textColor = Settings.color(font.path("color"), Color.WHITE);
		for (int i = 0; i < Settings.getGbsettingsSectionsCount(); i++) {
			// A final copy per row, so each click listener keeps its own section index.
			final int sectionIndex = i;
			SwipeMenuCell cell = new SwipeMenuCell(this);
			// The same colour is passed for both text states; the size falls back to 16 and the
			// separator to its default colour when the settings omit them.
			cell.initUI(this, null, null, Settings.getGbsettingsSectionsTitle(i), textColor, textColor,
					font.path("size").asInt(16), DataManager.instance().getTypeface(font.path("urlFont").asText(null)),
					new ColorDrawable(0x40FFFFFF), new ColorDrawable(Color.TRANSPARENT), Color.TRANSPARENT,
					Settings.color(menu.path("separatorColor"), 0x33FFFFFF), SettingsConstants.SeparatorType.PLAIN);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSectionOrCategories(sectionIndex);
					mSwipeLayout.close();
				}
			});
			mMenuRows.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		findViewById(R.id.root_menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSwipeLayout.toggle();
			}
		});
		// Only on a fresh start; after recreation from saved state the first section is not shown
		// again.
		if (savedInstanceState == null) {
			showStartSection(0);
		}
	}

	@Override
	public void showSectionOrCategories(int sectionIndex) {
		super.showSectionOrCategories(sectionIndex);
		for (int i = 0; i < mMenuRows.getChildCount(); i++) {
			((SwipeMenuCell) mMenuRows.getChildAt(i)).setStillSelected(i == sectionIndex);
		}
	}

	/**
	 * Told around each slide of the menu (the map section hides its map meanwhile).
	 */
	public void setSwipeAnimationListener(SwipeLayout.SwipeAnimationListener l) {
		mSwipeLayout.setSwipeAnimationListener(l);
		// It also hears the menu's state now, as no slide may come.
		l.onSwipeAnimationEnd(mSwipeLayout.isOpen());
	}

	@Override
	public void onBackPressed() {
		if (mSwipeLayout.isOpen()) {
			mSwipeLayout.close();
		} else {
			super.onBackPressed();
		}
	}
}
