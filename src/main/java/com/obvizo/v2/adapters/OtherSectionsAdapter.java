/*
 * Lists the titles of sections from index 4 onward for the tab bar's "other" list. Each row is
 * styled from the root textFont node, which the constructor reads once. Size, font url and colour
 * fall back to 18 sp, the default typeface and black.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Rows of the tab bar "other" list: row p is section p + 4 (the sections with no tab of their
 * own), styled from the root "other" settings (textFont).
 */
public class OtherSectionsAdapter extends BaseAdapter {

	private static final int FIRST_SECTION = 4;

	private final Context mContext;
	private final JsonNode mFont;

	public OtherSectionsAdapter(Context c) {
		mContext = c;
		mFont = Settings.getGbsettingsNode().path(SettingsConstants.GBSETTINGS_ROOT).path("other").path("textFont");
	}

	@Override
	public int getCount() {
		// Example: with 3 sections, 3 - 4 = -1 is clamped to 0, so the list is empty; with 6
		// sections it shows sections 4 and 5.
		return Math.max(0, Settings.getGbsettingsSectionsCount() - FIRST_SECTION);
	}

	@Override
	public Object getItem(int position) {
		return Settings.getGbsettingsSectionsTitle(position + FIRST_SECTION);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Style is applied only when a row is created; reused rows keep it and only their text
		// changes.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			int padding = mContext.getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
			row.setPadding(padding, padding, padding, padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFont.path("size").asInt(18));
			// A missing urlFont gives null, for which getTypeface answers Typeface.DEFAULT.
			row.setTypeface(DataManager.instance().getTypeface(mFont.path("urlFont").asText(null)));
			row.setTextColor(Settings.color(mFont.path("color"), Color.BLACK));
		}
		row.setText((String) getItem(position));
		return row;
	}
}
