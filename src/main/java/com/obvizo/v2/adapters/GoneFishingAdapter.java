/*
 * Fills the list with the fixed two rows shown while the app is deactivated. Row 0 reuses the
 * fragment's first-cell view and row 1 is a GoneFishingCell. asGroups exposes the same rows to an
 * ExpandableListView by delegating group views to getView, so both list kinds share one layout. No
 * row is enabled and no item data is exposed.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.views.cells.GoneFishingCell;

/**
 * List adapter shown while the app is deactivated: row 0 is the fragment's spacer under the navbar
 * (mFirstCell), row 1 the {@link GoneFishingCell}.
 */
public class GoneFishingAdapter extends BaseAdapter {

	private static final int FIRST_VIEW = 0;
	private static final int GONE_FISHING_VIEW = 1;

	private final SimpleNavbarListFragment mFragment;
	private final Context mContext;
	private final int mSectionIndex;

	public GoneFishingAdapter(SimpleNavbarListFragment fragment, Context context, int sectionIndex) {
		mFragment = fragment;
		mContext = context;
		mSectionIndex = sectionIndex;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? FIRST_VIEW : GONE_FISHING_VIEW;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling every row stops taps and selection on the message.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// Row 0 is the fragment's view even when a convertView is offered, and it is not
			// resized here.
			return mFragment.mFirstCell;
		}
		// The instanceof check handles both a null convertView and a view of another type.
		GoneFishingCell cell = convertView instanceof GoneFishingCell ? (GoneFishingCell) convertView : new GoneFishingCell(mContext);
		// The message is pushed down by the spacer's height; the offset is 0 while the spacer has
		// no layout params.
		int topOffset = mFragment.mFirstCell.getLayoutParams() != null ? mFragment.mFirstCell.getLayoutParams().height : 0;
		// initUI runs on every call, including for a reused cell, so the cell picks up the current
		// offset and colour.
		cell.initUI(mContext, Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex), topOffset, mSectionIndex, parent);
		return cell;
	}

	/**
	 * The same two rows as childless groups, for an ExpandableListView.
	 */
	public ExpandableListAdapter asGroups() {
		return new BaseExpandableListAdapter() {
			@Override
			public int getGroupCount() {
				return getCount();
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// Zero children means no group ever expands, so the child methods only return
				// empty answers.
				return 0;
			}

			@Override
			public Object getGroup(int groupPosition) {
				return null;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return null;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
				return getView(groupPosition, convertView, parent);
			}

			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
				return null;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return false;
			}
		};
	}
}
