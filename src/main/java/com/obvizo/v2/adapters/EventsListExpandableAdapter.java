/*
 * Expandable list adapter that shows a section's events grouped by date. Group 0 is a header that
 * reuses the fragment's mFirstCell and has no children. Each later group is a date cell for a run
 * of adjacent events with the same when-string, and its children are those events.
 * refreshDateGroups turns the fragment's event list into mGroupLists, the child count of each
 * group, and all counting and position mapping reads that list. Styling comes from the section's
 * settings, which the constructor reads once and passes to each new cell.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.events.EventListExpandable;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.EventListClassicCell;
import com.obvizo.v2.views.cells.EventListExpandableDateCell;

import java.util.ArrayList;

public class EventsListExpandableAdapter extends BaseExpandableListAdapter {
	
	private boolean mIsRtl = false;

    /**
     * Child count per group, with index 0 holding the header's 0; the entries always sum to the
     * number of events.
     */
    private ArrayList<Integer> mGroupLists = new ArrayList<Integer>();

    private Context mContext;
    private final EventListExpandable eventListExpandable;
	protected int mSectionIndex;
	
	
	/**
	 * Settings are read only here, so a change to the section's settings reaches only adapters
	 * built afterwards.
	 */
	public EventsListExpandableAdapter(EventListExpandable eventListExpandable, Context context, int sectionIndex) {
        this.eventListExpandable = eventListExpandable;
		mContext = context;
        mSectionIndex = sectionIndex;
        
		mShowInfos = Settings.getGbsettingsSectionsShowinfos (sectionIndex);
		mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionIndex);
		mShowThumb = Settings.getGbsettingsSectionsShowthumb (sectionIndex);
		
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionIndex));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize (sectionIndex);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor (sectionIndex);
		
		mSubtitleTypeface =DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionIndex));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize (sectionIndex);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor (sectionIndex);
		
		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex);
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionIndex);
		// The same list opacity is also applied to the selected timeline background below.
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);


		mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionIndex);
		mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionIndex);

		mDefaultIcon = DataManager.instance().getSettingsBitmap (Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionIndex));
		
		mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionIndex);

		
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionIndex);
		// A border color of 0 means no borders are drawn by either cell kind.
		showBorder = mBorderColor != 0;
		
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionIndex);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionIndex);

		mTimelineBackgroundSelectedColor = Settings.getGbsettingsSectionsCellselectedcolor (sectionIndex);
		mTimelineBackgroundSelectedColor = UiUtils.addOpacity(mTimelineBackgroundSelectedColor, opacity);
		
		mTimelineTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTimelinefontFonturl(sectionIndex));
		mTimelineColor = Settings.getGbsettingsSectionsTimelinefontColor (sectionIndex);
		mTimelineSelectedColor = Settings.getGbsettingsSectionsTimelineoncolor (sectionIndex);
		mTimelineInfosColor = Settings.getGbsettingsSectionsInfostimelinefontColor (sectionIndex);
		mTimelineInfosTypeface = DataManager.instance().getTypeface (Settings.getGbsettingsSectionsInfostimelinefontUrl(sectionIndex));
		mTimelineInfosSelectedColor = Settings.getGbsettingsSectionsInfosoncolor (sectionIndex);
		
		// RTL
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionIndex);

	}
	
	/**
	 * Must be called after the event list changes, before the list asks for counts. Whens A,A,B
	 * give [0,2,1]. One event gives [0,1]. An empty list gives [0], the header alone. Equal dates
	 * that are not adjacent form separate groups.
	 */
	public void refreshDateGroups () {
		
		mGroupLists.clear();
		mGroupLists.add(0);
        int firstItemInGroupIndex = 0;
        boolean isStillAtTheSameDate = true;

        // if the list contains only 1 event
        if (eventListExpandable.getmListItems().size() == 1) {
            mGroupLists.add(1);
        } else if (eventListExpandable.getmListItems().size() > 1) {
        	// Runs one step past the last index so that the final run is closed when i equals
        	// size.
        	for (int i=0; i<=eventListExpandable.getmListItems().size(); i++) {
                if (i > 0 && i < eventListExpandable.getmListItems().size()) {
                    // Compares each event with the one before it. At i == 0 and i == size the flag
                    // keeps its previous value.
                    isStillAtTheSameDate = eventListExpandable.getmListItems().get(i - 1).getWhenString().equals(eventListExpandable.getmListItems().get(i).getWhenString());
                }

                // A run closes when the date changes or the list ends: its length, i -
                // firstItemInGroupIndex, is recorded and the next run starts at i. For A,A,B the
                // change at i=2 records 2 and the end at i=3 records 1.
                if (!isStillAtTheSameDate || i == eventListExpandable.getmListItems().size()) {
                    mGroupLists.add(i - firstItemInGroupIndex);
                    firstItemInGroupIndex = i;
                }
            }
        }
	}
	
	/*
	 * 
	 * EXPANDABLE ADAPTER
	 * 
	 */
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are group*100 + child, so group 2 child 5 gives 205. They stay distinct only while
		// every group has fewer than 100 children, which hasStableIds relies on.
		return groupPosition*100+childPosition; 
	}

	private boolean showBorder;
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Maps the group/child pair back to the event's index in the fragment's list.
		int itemPosition = getItemPositionWithGroupAndChildPositions (groupPosition, childPosition);
		
		// A recycled cell keeps its settings-based setup, so only new cells are initialized;
		// refresh then binds the current event.
		if (convertView == null) {
			EventListClassicCell alc = new EventListClassicCell(mContext);
			alc.initUI(mContext, mShowInfos, mShowSummary, mShowThumb,
					mTitleTypeface, mTitleSize, mTitleColor,
					mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
					mCellBackgroundColor, mThumbFormat, mThumbPosition,
					mCesureOffset, mBorderColor, mDividerType,
					mDividerColor, 0,
					null, mTimelineColor, 0,
					mTimelineTypeface, mIsRtl);
			convertView = alc;
		}
		
		GBEvent currentEvent = eventListExpandable.getmListItems().get(itemPosition);
		
		((EventListClassicCell)convertView).refresh(currentEvent, mDefaultIcon, false);
		// The bottom border is drawn only on the last child of the last group, which closes the
		// frame at the end of the list.
		if (showBorder) {
			((EventListClassicCell)convertView).showBorders(true, false, true, isLastChild && groupPosition == mGroupLists.size()-1);
		}
		((EventListClassicCell)convertView).showDivider(true);
		
		return convertView;
	}
	
	/**
	 * Sums the child counts of all earlier groups and adds childPosition; the header's 0 makes
	 * group 1 start at index 0. With [0,2,1], group 2 child 0 gives 0+2+0 = 2.
	 */
	public int getItemPositionWithGroupAndChildPositions (int groupPosition, int childPosition) {
		int itemPosition = 0;
		for (int i=0; i<(groupPosition); i++) {
			itemPosition += mGroupLists.get(i);
		}
		for (int j=0; j<(childPosition); j++) {
			itemPosition++;
		}
		return itemPosition;
	}
	
	/**
	 * Inverse mapping that adds counts from group 1 onward until the running total passes
	 * itemPosition. With [0,2,1], item 2 reaches totals 2 then 3 and returns group 2, while item 0
	 * stops at total 2 and returns group 1. Positions past the end return the last group. At least
	 * one date group must exist, since index 1 is read first.
	 */
	public int getGroupPositionWithItemPosition (int itemPosition) {
		
		int group = 1; 
		int childrencount = 0;
		
		do {
			childrencount += mGroupLists.get(group);
			group++;
		} while (childrencount - 1 < itemPosition && group < mGroupLists.size());
		
		return group - 1;
	}
	
	/**
	 * Two view types keep the header and date cells in separate recycling pools. As a result, the
	 * convertView passed to getGroupView always matches the group's kind, which keeps the casts
	 * below valid.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition == 0 ? 0 : 1;
	}
	
	@Override
	public int getGroupTypeCount() {
		return 2; // one cell for the color area (header) and one cell for the date 
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroupLists.get(groupPosition); // return 0 for groupPosition 0 because we don't need childs
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return mGroupLists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		GBLog.d("EXPANDABLE_ADAPTER", "gettingGROUPE VIEW " + groupPosition);

		// The header is set up only when there is no view to reuse. Its height is the navbar
		// height, plus the circle band height when the section shows more than one subsection with
		// the CIRCLEBAND template.
		if (groupPosition == 0) {
			if (convertView == null) {
				convertView = eventListExpandable.mFirstCell;
				
	    		Resources res = mContext.getResources();
	    		int height = res.getDimensionPixelSize(R.dimen.navbar_height);
	    		
	    		SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionIndex);
	    		if (Settings.getGbsettingsSectionsSubsectionsEnabled (mSectionIndex) && Settings.getGbsettingsSectionsSubsectionsCount (mSectionIndex) > 1 && template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
	    			height +=res.getDimensionPixelSize (R.dimen.circleband_height);
	    		}
	    		
	    		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			}
		}
		else {
			if (convertView == null) {
				EventListExpandableDateCell alc = new EventListExpandableDateCell(mContext);
				alc.initUI(mContext, mTimelineTypeface, mTimelineColor, mTimelineSelectedColor, mTimelineInfosTypeface, mTimelineInfosColor, mTimelineInfosSelectedColor, mCellBackgroundColor, mTimelineBackgroundSelectedColor, mBorderColor, mDividerType, mDividerColor);
				convertView = alc;
			}
			
			// Index of the group's first event, summed the same way as in
			// getItemPositionWithGroupAndChildPositions; the date cell shows that event's date.
			int firstEventWithThisDatePosition = 0;
			for (int i=0; i<groupPosition; i++) {
				firstEventWithThisDatePosition += mGroupLists.get(i);
			}
			((EventListExpandableDateCell)convertView).refresh(eventListExpandable.getmListItems().get(firstEventWithThisDatePosition), isExpanded);
			// The top border goes only on the first date group, and the bottom border on the last
			// group only while it is collapsed, since getChildView draws it on the last child when
			// expanded. The divider is likewise hidden while a group is expanded.
			if (showBorder) {
				((EventListExpandableDateCell)convertView).showBorders(true, groupPosition == 1, true, groupPosition == mGroupLists.size()-1 && !isExpanded);
			}
			((EventListExpandableDateCell)convertView).showDivider(groupPosition != 0 && !isExpanded);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/*
	 * DATA
	 */
	
	// SETTINGS
	private boolean mShowInfos, mShowSummary, mShowThumb;
	/**
	 * Style values fixed in the constructor and passed unchanged to every new cell.
	 */
	private Typeface mTitleTypeface;
	private int mTitleSize;
	private int mTitleColor;
	private Typeface mSubtitleTypeface;
	private int mSubtitleSize;
	private int mSubtitleColor;
	private int mCellBackgroundColor;
	private SettingsConstants.ThumbFormat mThumbFormat;
	private SettingsConstants.ThumbPosition mThumbPosition;
	private Bitmap mDefaultIcon;
	private int mCesureOffset;
	private int mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;
	
	private int mTimelineBackgroundSelectedColor;
	private Typeface mTimelineTypeface;
	private int mTimelineColor;
	private int mTimelineSelectedColor;
	private int mTimelineInfosColor;
	private Typeface mTimelineInfosTypeface;
	private int mTimelineInfosSelectedColor;



}
