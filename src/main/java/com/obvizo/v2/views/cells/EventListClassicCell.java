/*
 * Builds one row of an event list. The constructors inflate the row layout into mContent. initUI
 * looks up the date, title and subtitle views and applies colors, fonts, sizes, the thumbnail's
 * size and side, and alignment. refresh then fills those views from one event. initUI has to run
 * before refresh, because refresh writes into the views that initUI finds, and it also stores the
 * display options in fields.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBEvent;

public class EventListClassicCell extends CommonCell 
{
	/**
	 * Every constructor inflates this one layout resource, so however the cell is built it gets
	 * the same row.
	 */
	private static final int ID = R.layout.event_list_cell;
	public ImageView mIcon;
	
	protected TextView mTimeline;
	protected TextView mTitle;
	protected TextView mSubtitle;

	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;

	public EventListClassicCell(Context context) 
	{
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public EventListClassicCell(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public EventListClassicCell(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public void initUI(final Context c,
			final boolean show_infos, final boolean show_summary, final boolean show_thumb,
			final Typeface title_typeface, final int title_size, final int title_color,
			final Typeface subtitle_typeface, final int subtitle_size, final int subtitle_color,
			final int background_color, final SettingsConstants.ThumbFormat thumbFormat, final SettingsConstants.ThumbPosition thumbPosition, final int cesure_offset,
			final int border_color, final SettingsConstants.SeparatorType sep_type, final int sep_color, final int timeline_background_color, final String timeline_background_image_url, final int timeline_color, final int timeline_size, final Typeface timeline_typeface, boolean isRtl)
	{
		super.initUI(c, border_color, sep_type, sep_color);

		Resources res = getResources();

		mTimeline = (TextView) findViewById(R.id.event_date);
		mTitle = (TextView) findViewById(R.id.event_title);
		mSubtitle = (TextView) findViewById(R.id.event_subtitle);
		
		mShowInfos = show_infos;
		mShowSummary = show_summary;
		mCesureOffset = cesure_offset;
		
		// Background
		setBackgroundColor(background_color);

		// DataManager builds the timeline background from the image URL and the fallback color. It
		// goes on the date view only, while the whole row takes background_color.
		Drawable bg = DataManager.getDefaultDrawable(timeline_background_image_url, timeline_background_color);
		
		mTimeline.setBackgroundDrawable(bg);

		mTimeline.setTextColor(timeline_color);
		mTimeline.setTypeface(timeline_typeface);
		// setTextSize with a plain number reads it as scaled pixels, so timeline_size, and the
		// title and subtitle sizes below, follow the user's font scale.
		mTimeline.setTextSize(timeline_size);
		
		// Thumb
		if (show_thumb)
		{
			// The layout holds a left and a right image slot, and only the chosen side is made
			// visible. When show_thumb is false, mIcon is not assigned here.
			mIcon = thumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.event_icon_left) : (ImageView) findViewById(R.id.event_icon_right);
			mIcon.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = mIcon.getLayoutParams();
			// SQUARE uses one dimension for both width and height, and WIDE uses separate width
			// and height dimensions. Any other format keeps the size set in the layout.
			switch(thumbFormat)
			{
			case SQUARE:
				params.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
				params.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
				break;
			case WIDE:
				params.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_w);
				params.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_h);
				break;
			}
			// The changed params are set back on the view so the new size is applied on the next
			// layout pass.
			mIcon.setLayoutParams(params);
		}

		// Infos
		mTitle.setTextColor(title_color);
		mTitle.setTypeface(title_typeface);
		mTitle.setTextSize(title_size);

		mSubtitle.setTextColor(subtitle_color);
		mSubtitle.setTypeface(subtitle_typeface);
		mSubtitle.setTextSize(subtitle_size);
		
		// RTL
		if (isRtl)
		{
			// Gravity is changed only in the RTL case. Otherwise each view keeps the alignment set
			// in the layout.
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			mTimeline.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	public void refresh(final GBEvent item, final Bitmap default_icon, final boolean firstInSection)
	{
		String date = item.getWhenString();
		mTimeline.setText(date);
		// The date acts as a section header. For three events in one section, only the first gets
		// firstInSection true and shows its date; the other two hide it with GONE, so it takes no
		// space.
		mTimeline.setVisibility(firstInSection ? View.VISIBLE : View.GONE);
		mTitle.setText(item.getTitle());
		mSubtitle.setText(item.getSubtitle());
		// An empty subtitle is hidden; a recycled cell shows it again for the next item's one.
		mSubtitle.setVisibility(mSubtitle.getText().length() == 0 ? View.GONE : View.VISIBLE);
		// The thumbnail is loaded through DataManager into mIcon, with default_icon passed as the
		// fallback bitmap.
		DataManager.instance().loadItemImage(item.getThumbnail(), mIcon, default_icon, false, true);
	}
}
