/*
 * Builds the agenda rows of EventListClassic from the fragment's event list, styled from the
 * section settings. The constructor reads every style value once, so getView only hands them to
 * new cells. The event list itself is read from the fragment on every call, so the row count and
 * contents follow it as it changes. Each event row gets a date-header flag and border and divider
 * flags derived from its neighbours and its place in the list.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.events.EventListClassic;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.EventListClassicCell;

/**
 * Flat agenda list: row 0 is the fragment's first cell (navbar spacer), row r is event r-1. The
 * first event of each date shows the date header.
 */
public class EventsListClassicAdapter extends BaseAdapter {

	private final EventListClassic mFragment;
	private final Context mContext;

	private boolean mShowInfos, mShowSummary, mShowThumb, mIsRtl;
	private Typeface mTitleTypeface, mSubtitleTypeface, mTimelineTypeface;
	private int mTitleSize, mTitleColor, mSubtitleSize, mSubtitleColor;
	private int mCellBackgroundColor, mCesureOffset, mBorderColor, mDividerColor;
	private int mTimelineBackgroundColor, mTimelineColor, mTimelineSize;
	private String mTimelineBackgroundImageUrl;
	private SettingsConstants.ThumbFormat mThumbFormat;
	private SettingsConstants.ThumbPosition mThumbPosition;
	private SettingsConstants.SeparatorType mDividerType;
	private Bitmap mDefaultIcon;

	public EventsListClassicAdapter(EventListClassic fragment, Context context, int sectionIndex) {
		mFragment = fragment;
		mContext = context;

		mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionIndex);
		mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionIndex);
		mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionIndex);
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionIndex);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionIndex);
		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionIndex);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionIndex);
		mCellBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionIndex),
				Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex));
		mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
		mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);
		mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
		mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);

		// Date header: timelineFont, timelineBackgroundColor, timelineBackgroundImage (no getters).
		mTimelineTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTimelinefontFonturl(sectionIndex));
		mTimelineColor = Settings.getGbsettingsSectionsTimelinefontColor(sectionIndex);
		// These values have no Settings getter and are read from the raw settings JSON. path()
		// never throws, so a missing section or key yields the defaults below.
		JsonNode section = Settings.getGbsettingsNode().path("sections").path(sectionIndex);
		mTimelineSize = section.path("timelineFont").path("size").asInt(12);
		mTimelineBackgroundColor = Settings.color(section.path("timelineBackgroundColor"), 0);
		// asText(null) gives null when the section has no timeline image, and the cell receives
		// that null as is.
		mTimelineBackgroundImageUrl = section.path("timelineBackgroundImage").path("imageUrl").asText(null);
	}

	@Override
	public int getCount() {
		// The extra row is the spacer, so an empty event list still yields one row.
		return mFragment.getmListItems().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position p maps to event p - 1; the spacer has no item.
		return position == 0 ? null : mFragment.getmListItems().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types stop the spacer from being recycled as an event cell, and an event cell
		// from being recycled as the spacer.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The fragment owns a single first-cell view; it is sized only when no view is offered
			// for reuse.
			if (convertView == null) {
				// The spacer under the navbar (and the circle band when it is shown).
				convertView = mFragment.mFirstCell;
				Resources res = mContext.getResources();
				int height = res.getDimensionPixelSize(R.dimen.navbar_height);
				// Example: with the circle band template the spacer is navbar_height +
				// circleband_height tall, so the first event starts below both bars.
				if (mFragment.mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
					height += res.getDimensionPixelSize(R.dimen.circleband_height);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			}
			return convertView;
		}

		// Only new cells get the fixed style; reused cells keep it and receive only new content
		// below.
		if (convertView == null) {
			EventListClassicCell cell = new EventListClassicCell(mContext);
			cell.initUI(mContext, mShowInfos, mShowSummary, mShowThumb,
					mTitleTypeface, mTitleSize, mTitleColor,
					mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
					mCellBackgroundColor, mThumbFormat, mThumbPosition,
					mCesureOffset, mBorderColor, mDividerType, mDividerColor,
					mTimelineBackgroundColor, mTimelineBackgroundImageUrl, mTimelineColor, mTimelineSize,
					mTimelineTypeface, mIsRtl);
			convertView = cell;
		}

		int index = position - 1;
		GBEvent event = mFragment.getmListItems().get(index);
		// The date header opens each run of events sharing the same date.
		boolean firstOfDate = index == 0
				|| !mFragment.getmListItems().get(index - 1).getWhenString().equals(event.getWhenString());
		EventListClassicCell cell = (EventListClassicCell) convertView;
		cell.refresh(event, mDefaultIcon, firstOfDate);
		// last is -1 only for an empty list, and then no event row is asked for.
		int last = mFragment.getmListItems().size() - 1;
		// The second and fourth flags are true only for the first and the last event; the other
		// two are always true.
		cell.showBorders(true, index == 0, true, index == last);
		// Every event except the last shows a divider.
		cell.showDivider(index != last);
		return convertView;
	}
}
