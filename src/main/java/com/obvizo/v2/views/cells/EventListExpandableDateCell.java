/*
 * Shows an event's date as a selectable cell: the day number, the weekday and a month/year line.
 * initUI looks up the three text views, keeps the normal and selected background colors, and gives
 * the texts two-state colors. refresh writes the formatted dates and then switches the selected
 * look. Because the text colors follow each view's selected state, the same cell can be redrawn
 * selected or not on any refresh without restyling.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBEvent;

public class EventListExpandableDateCell extends CommonCell 
{
	private static final int ID = R.layout.event_list_expand_date_cell;
	
	protected TextView mNumber;
	protected TextView mDay;
	protected TextView mMonthYear;
	
	/**
	 * These are kept from initUI so setSelectedDisplay can swap the background without the colors
	 * being passed in again.
	 */
	private int mCellBackgroundColor;
	private int mCellSelectedBackgroundColor;

	public EventListExpandableDateCell(Context context) 
	{
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public EventListExpandableDateCell(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public EventListExpandableDateCell(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public void initUI(final Context c, final Typeface timeline_date_typeface, final int timeline_date_color, final int timeline_date_color_selected,
			final Typeface timeline_infos_typeface, final int timeline_infos_color, final int timeline_infos_color_selected,
			final int background_color, final int background_color_selected,
			final int border_color, final SettingsConstants.SeparatorType sep_type, final int sep_color)
	{
		super.initUI(c, border_color, sep_type, sep_color);

		mNumber = (TextView) findViewById(R.id.event_number_day);
		mDay = (TextView) findViewById(R.id.event_day);
		mMonthYear = (TextView) findViewById(R.id.event_month_year);
		
		mCellBackgroundColor = background_color;
		mCellSelectedBackgroundColor = background_color_selected;

		// Background
		setBackgroundColor(background_color);

		// The first state set that matches wins. A view that is not selected takes the first color
		// and a selected one takes the second, so calling setSelected alone changes the text
		// color.
		ColorStateList dateColorStateList = new ColorStateList(
				new int[][] {
						new int[] { -android.R.attr.state_selected },
						new int[] { android.R.attr.state_selected }
				},
				new int[] { timeline_date_color, timeline_date_color_selected }
		);
		ColorStateList infosColorStateList = new ColorStateList(
				new int[][] {
						new int[] { -android.R.attr.state_selected },
						new int[] { android.R.attr.state_selected }
				},
				new int[] { timeline_infos_color, timeline_infos_color_selected }
		);
		
		mNumber.setTextColor(dateColorStateList);
		mNumber.setTypeface(timeline_date_typeface);
		mDay.setTextColor(dateColorStateList);
		mDay.setTypeface(timeline_date_typeface);
		mMonthYear.setTextColor(infosColorStateList);
		mMonthYear.setTypeface(timeline_infos_typeface);
	}
	
	public void refresh(final GBEvent item, final boolean isSelected)
	{
		// All three lines come from the same event date, each run through a different formatter
		// from CommonConstants.
		mNumber.setText(item.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_dd, item.getDate()));
		mDay.setText(item.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_EEEE, item.getDate()));
		mMonthYear.setText(item.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7, item.getDate()));
		
		// This runs on every refresh, so a recycled cell drops the selected look of the item it
		// showed before.
		setSelectedDisplay(isSelected);
	}
	
	private void setSelectedDisplay(final boolean isSelected)
	{
		mNumber.setSelected(isSelected);
		mDay.setSelected(isSelected);
		mMonthYear.setSelected(isSelected);
		// The row background has no state list, so it is chosen here directly. With isSelected
		// true, the cell shows background_color_selected together with the selected text colors.
		setBackgroundColor(isSelected ? mCellSelectedBackgroundColor : mCellBackgroundColor);
	}
	
}
