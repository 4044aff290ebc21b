package com.obvizo.v2.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Little side-menu root (root type LITTLE_SWIPE): a narrow section list under the content, which
 * slides aside (SlidingPaneLayout). The labels are the section titles, or their initials when
 * root "littleMenu.showSectionLabel" is false.
 */
public class LittleSwipeActivity extends RootActivity {

	private SlidingPaneLayout mPane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_little_swipe_activity);
		mPane = (SlidingPaneLayout) findViewById(R.id.sliding_pane);

		JsonNode littleMenu = rootSettings().path("littleMenu");
		boolean showLabel = littleMenu.path("showSectionLabel").asBoolean(true);
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < Settings.getGbsettingsSectionsCount(); i++) {
			String title = Settings.getGbsettingsSectionsTitle(i);
			title = title == null ? "" : title;
			// Here showLabel is false, so the label is the first character: "News" becomes "N". An
			// empty title stays empty, since substring(0, 1) would throw on "".
			labels.add(showLabel || title.length() == 0 ? title : title.substring(0, 1));
		}
		final int textColor = Settings.color(littleMenu.path("textColor"), Color.WHITE);
		ListView menu = (ListView) findViewById(R.id.little_menu);
		// The background color is looked up in order: "littleMenu.backgroundColor", then root
		// "menu.backgroundColor", then dark gray.
		menu.setBackgroundColor(Settings.color(littleMenu.path("backgroundColor"), Settings.color(rootSettings().path("menu").path("backgroundColor"), Color.DKGRAY)));
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setTextColor(textColor);
				return v;
			}
		});
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equals the section index because the list holds exactly one label per
				// section, in section order.
				showSectionOrCategories(position);
				mPane.closePane();
			}
		});
		findViewById(R.id.root_menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPane.isOpen()) {
					mPane.closePane();
				} else {
					mPane.openPane();
				}
			}
		});
		if (savedInstanceState == null) {
			// Without a pushed section id, the first section is shown.
			showStartSection(0);
		}
	}

	/**
	 * Told while the pane slides (the map section hides its map meanwhile).
	 */
	public void setLittleSwipeAnimationListener(SlidingPaneLayout.PanelSlideListener l) {
		mPane.setPanelSlideListener(l);
		// It also hears the pane's state now, as no slide may come; a pane that cannot slide
		// leaves the content uncovered.
		if (mPane.isSlideable() && mPane.isOpen()) l.onPanelOpened(mPane);
		else l.onPanelClosed(mPane);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open pane first and leaves the screen only when the pane is already
		// closed.
		if (mPane.isOpen()) {
			mPane.closePane();
		} else {
			super.onBackPressed();
		}
	}
}
