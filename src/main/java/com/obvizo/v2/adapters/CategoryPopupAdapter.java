package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Rows of the category popup: one title per subsection, in settings order (the row position is
 * used as the subsection index). Text is dark on the LIGHT filter, white otherwise; the list
 * background and separator are set by the fragment.
 */
public class CategoryPopupAdapter extends BaseAdapter {

	private final Context mContext;
	private final int mSectionIndex;
	private final int mTextColor;

	public CategoryPopupAdapter(Context context, int sectionIndex, SettingsConstants.CategoryFilterType filter) {
		mContext = context;
		mSectionIndex = sectionIndex;
		// Only the LIGHT filter gets dark text; every other filter, null included, gets white.
		mTextColor = filter == SettingsConstants.CategoryFilterType.LIGHT ? Color.DKGRAY : Color.WHITE;
	}

	@Override
	public int getCount() {
		return Settings.getGbsettingsSectionsSubsectionsCount(mSectionIndex);
	}

	/**
	 * The subsection title.
	 */
	@Override
	public Object getItem(int position) {
		return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionIndex, position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, which is also the subsection index passed to Settings.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is a single view type, so a recycled view is always a TextView built below.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			int padding = mContext.getResources().getDimensionPixelSize(R.dimen.common_padding);
			row.setPadding(2 * padding, 2 * padding, 2 * padding, 2 * padding);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.setTextColor(mTextColor);
			row.setSingleLine(true);
			// Alignment follows the section's RTL flag. It is set only when the row is built,
			// because it does not vary by position.
			row.setGravity(Settings.getGbsettingsSectionsIsrtl(mSectionIndex) ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		// The title is set on every call, including on recycled rows.
		row.setText((String) getItem(position));
		return row;
	}
}
