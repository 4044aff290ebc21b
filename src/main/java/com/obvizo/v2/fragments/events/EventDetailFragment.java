/*
 * Builds one event page from the arguments set by the three-argument constructor and read back in
 * onCreate, so a recreated fragment shows the same event. Title, date and address, and content use
 * the section's detail title, subtitle and text styles; date and address share the subtitle style.
 * The top padding is computed by applyTopPadding when the view is built and again when the
 * activity calls onAdRetrieved. mHasAdView carries the banner state between those two calls.
 */
package com.obvizo.v2.fragments.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBEvent;

/**
 * One event page of EventDetailActivity: picture, title, dates, place and description, styled
 * with the section's detail fonts. The page starts under the navbar, and under the banner when
 * one is shown.
 */
public class EventDetailFragment extends Fragment {

	/**
	 * Keys of the arguments bundle, shared by the constructor that writes them and onCreate that
	 * reads them.
	 */
	private static final String SECTION_INDEX_BUNDLE = "section_index";
	private static final String EVENT_BUNDLE = "event";
	private static final String HAS_AD_BUNDLE = "has_ad";

	private int mSectionIndex;
	private GBEvent mEvent;
	/**
	 * Starts from the constructor's argument and is replaced by the banner's actual visibility in
	 * onAdRetrieved.
	 */
	private boolean mHasAdView;
	/**
	 * Kept so onAdRetrieved can re-pad the page after the view exists. It is null before
	 * onCreateView, and applyTopPadding does nothing then.
	 */
	private View mRoot;

	/**
	 * Empty constructor, used when the system recreates the fragment (arguments restored in onCreate).
	 */
	public EventDetailFragment() {
	}

	/**
	 * The values live only in the arguments bundle, which the system keeps, so a fragment
	 * recreated through the empty constructor can rebuild the page.
	 */
	public EventDetailFragment(int sectionIndex, GBEvent event, boolean hasAdView) {
		Bundle args = new Bundle();
		args.putInt(SECTION_INDEX_BUNDLE, sectionIndex);
		args.putParcelable(EVENT_BUNDLE, event);
		args.putBoolean(HAS_AD_BUNDLE, hasAdView);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Read in onCreate so the fields are set before onCreateView uses them.
		mSectionIndex = b.getInt(SECTION_INDEX_BUNDLE);
		mEvent = (GBEvent) b.getParcelable(EVENT_BUNDLE);
		mHasAdView = b.getBoolean(HAS_AD_BUNDLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.event_detail_fragment, container, false);
		mRoot = v;
		boolean rtl = Settings.getGbsettingsSectionsIsrtl(mSectionIndex);

		TextView title = (TextView) v.findViewById(R.id.event_detail_title);
		title.setText(mEvent.getTitle());
		title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionIndex)));
		title.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionIndex));
		title.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionIndex));

		// "day, start - end hour", or the day alone for an all-day event.
		String when = mEvent.getWhenString();
		if (!mEvent.isAllDay())
			when += ", " + mEvent.getFormattedDate(CommonConstants.DateTag.HOUR.formater, mEvent.getDate())
					+ " - " + mEvent.getFormattedDate(CommonConstants.DateTag.HOUR.formater, mEvent.getEndDate());
		TextView date = (TextView) v.findViewById(R.id.event_detail_date);
		TextView address = (TextView) v.findViewById(R.id.event_detail_address);
		date.setText(when);
		address.setText(mEvent.getAddress());
		// A null or empty address hides the address row entirely.
		address.setVisibility(mEvent.getAddress() == null || mEvent.getAddress().length() == 0 ? View.GONE : View.VISIBLE);
		// Date and address get the same subtitle font, size and color.
		for (TextView tv : new TextView[] { date, address }) {
			tv.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionIndex)));
			tv.setTextSize(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionIndex));
			tv.setTextColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionIndex));
		}

		TextView content = (TextView) v.findViewById(R.id.event_detail_content);
		// Null content becomes an empty string before Html.fromHtml. The HTML is shown as styled
		// text, and LinkMovementMethod makes its links tappable.
		content.setText(Html.fromHtml(mEvent.getContent() == null ? "" : mEvent.getContent()));
		content.setMovementMethod(LinkMovementMethod.getInstance());
		content.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionIndex)));
		content.setTextSize(Settings.getGbsettingsSectionDetailTextfontSize(mSectionIndex));
		content.setTextColor(Settings.getGbsettingsSectionDetailTextfontColor(mSectionIndex));

		// Only right alignment is forced for rtl sections; otherwise each view keeps its layout
		// gravity.
		if (rtl) {
			title.setGravity(Gravity.RIGHT);
			date.setGravity(Gravity.RIGHT);
			address.setGravity(Gravity.RIGHT);
			content.setGravity(Gravity.RIGHT);
		}

		String picture = mEvent.getLargeThumbnail();
		// The picture is made visible and loaded only when a non-empty large thumbnail exists.
		if (picture != null && picture.length() > 0) {
			ImageView image = (ImageView) v.findViewById(R.id.event_detail_image);
			image.setVisibility(View.VISIBLE);
			DataManager.instance().loadItemImage(picture, image, null);
		}

		v.findViewById(R.id.event_detail_container).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionIndex));
		// The first padding uses the constructor's hasAdView value; onAdRetrieved may correct it
		// once the banner outcome is known.
		applyTopPadding();
		return v;
	}

	/**
	 * Called by the activity when the banner outcome is known (shown or failed): the page moves
	 * below the banner, or back up under the navbar.
	 */
	public void onAdRetrieved() {
		// Without an activity, the previous mHasAdView is kept and only the padding is reapplied.
		if (getActivity() != null) {
			View ad = getActivity().findViewById(R.id.ad_view);
			mHasAdView = ad != null && ad.getVisibility() == View.VISIBLE;
		}
		applyTopPadding();
	}

	private void applyTopPadding() {
		if (mRoot == null)
			return;
		// Top is the navbar height plus the section's top margin, plus the toolbar height when the
		// banner shows. For example, navbar 48 px, margin 10 and toolbar 50 give 108 px.
		int top = getResources().getDimensionPixelSize(R.dimen.navbar_height)
				+ Settings.getGbsettingsSectionsMarginTop(mSectionIndex, true);
		if (mHasAdView)
			top += getResources().getDimensionPixelSize(R.dimen.toolbar_height);
		// Side padding is zero. Bottom padding is the section's bottom margin.
		mRoot.setPadding(0, top, 0, Settings.getGbsettingsSectionsMarginBottom(mSectionIndex, true));
	}
}
