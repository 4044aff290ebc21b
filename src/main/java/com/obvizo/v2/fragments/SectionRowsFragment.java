package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plain one-line list screens (submit kinds, published files, subsections): a list of
 * titles under the navbar, styled from the section's title font, list background and separator,
 * with a message in place of an empty list. Subclasses give the rows and handle a tap.
 */
public abstract class SectionRowsFragment extends SimpleNavbarFragment {

	protected ListView mList;
	protected TextView mEmptyText;
	/**
	 * The adapter is built on this list, so setRows changes its contents in place and never
	 * replaces it.
	 */
	private final List<String> mRows = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	public SectionRowsFragment() {
		super();
	}

	public SectionRowsFragment(int pSectionIndex, int pSubsectionIndex) {
		super(pSectionIndex, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The section margins become padding of the content container.
		getContentView().setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionIndex, true),
				Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true),
				Settings.getGbsettingsSectionsMarginRight(mSectionIndex, true),
				Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true));
		// Attached to the content container, so the list views are found through the root view v.
		inflater.inflate(R.layout.section_list_fragment, getContentView(), true);
		mList = (ListView) v.findViewById(R.id.section_list);
		mEmptyText = (TextView) v.findViewById(R.id.section_list_empty);

		mList.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionIndex)));
		mList.setDivider(UiUtils.getListSeparator(getActivity(), Settings.getGbsettingsSectionsSeparatortype(mSectionIndex),
				Settings.getGbsettingsSectionsSeparatorcolor(mSectionIndex)));
		final int color = Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex);
		final int size = Settings.getGbsettingsSectionsTitlefontSize(mSectionIndex);
		final android.graphics.Typeface typeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionIndex));
		// Colour, size and typeface are read once per view creation and reused for every row.
		mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.section_list_row, R.id.section_row_title, mRows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				// Unset colour (0) and size keep the defaults.
				if (color != 0) {
					row.setTextColor(color);
				}
				if (size > 0) {
					row.setTextSize(size);
				}
				row.setTypeface(typeface);
				return row;
			}
		};
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header rows are added, so the position equals the index in the list given to
				// setRows.
				onRowClick(position);
			}
		});
		return v;
	}

	/**
	 * Shows these rows; with none, the message is shown instead of the list.
	 */
	protected void setRows(List<String> rows, String emptyMessage) {
		mRows.clear();
		mRows.addAll(rows);
		// Valid only after onCreateView, since mAdapter and mEmptyText are null before it.
		mAdapter.notifyDataSetChanged();
		mEmptyText.setText(emptyMessage);
		// The message text is set even when hidden, so it is ready if a later call passes no rows.
		mEmptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * A tap on row position (the index in the rows given to setRows).
	 */
	protected abstract void onRowClick(int position);
}
