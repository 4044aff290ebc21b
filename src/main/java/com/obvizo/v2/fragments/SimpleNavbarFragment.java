package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.CircleBand;
import com.obvizo.v2.views.CommonNavbar;

/**
 * Base fragment of every section screen: a navbar over a content container, with the section
 * background, the banner container, the (hidden) circle band, the backdrop under the navbar and
 * the (hidden) category popup. Subclasses inflate their own layout into {@link #getContentView()}.
 */
public class SimpleNavbarFragment extends Fragment {

	private static final String TAG = SimpleNavbarFragment.class.getSimpleName();

	/** Keys of the indexes in the arguments bundle. */
	static final String ARG_SECTION_INDEX = "sectionIndex";
	static final String ARG_SUBSECTION_INDEX = "subsectionIndex";

	/** -1 stands for no section (the tab bar "other" list). */
	protected int mSectionIndex = -1;
	/** -1 stands for no subsection. */
	protected int mSubsectionIndex = -1;

	public CommonNavbar mNavbar;
	public CircleBand mCircleBand;
	/** Spacer row of navbar height, returned as row 0 by the list adapters; it has no parent. */
	public View mFirstCell;
	protected View mUnderNavbar;
	protected ViewGroup mAdView;
	protected View mRootView;
	private ViewGroup mContentView;

	/**
	 * Needed so the system can re-create the fragment; the indexes then come back from the
	 * arguments bundle in onCreate.
	 */
	public SimpleNavbarFragment() {
		super();
		// An empty bundle now: setArguments is refused once the fragment is active.
		createOrGetBundle();
	}

	public SimpleNavbarFragment(int sectionIndex) {
		// Subsection -1 stands for no subsection.
		this(sectionIndex, -1);
	}

	public SimpleNavbarFragment(int sectionIndex, int subsectionIndex) {
		super();
		mSectionIndex = sectionIndex;
		mSubsectionIndex = subsectionIndex;
		// The indexes also go into the arguments, so a re-created fragment gets them back in
		// onCreate.
		Bundle b = createOrGetBundle();
		b.putInt(ARG_SECTION_INDEX, sectionIndex);
		b.putInt(ARG_SUBSECTION_INDEX, subsectionIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			// Without a key the current field value stays: -1 for a fragment built with no
			// indexes.
			mSectionIndex = b.getInt(ARG_SECTION_INDEX, mSectionIndex);
			mSubsectionIndex = b.getInt(ARG_SUBSECTION_INDEX, mSubsectionIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the root to the container
		// itself.
		mRootView = inflater.inflate(R.layout.simple_navbar_fragment, container, false);

		mContentView = (ViewGroup) mRootView.findViewById(R.id.content_container);
		mAdView = (ViewGroup) mRootView.findViewById(R.id.ad_view);
		mCircleBand = (CircleBand) mRootView.findViewById(R.id.circle_band);
		mUnderNavbar = mRootView.findViewById(R.id.under_navbar);
		mNavbar = (CommonNavbar) mRootView.findViewById(R.id.navbar);

		// initUI must run before subclasses add buttons or set the navbar effect.
		mNavbar.initUI(getActivity(), mSectionIndex, mSubsectionIndex);

		// Section -1 (tab bar "other" list) has no section settings: the subclass sets its own
		// background.
		if (mSectionIndex >= 0) {
			ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
			int bgColor = Settings.getGbsettingsSectionsBackgroundcolor(mSectionIndex);
			background.setImageDrawable(DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionIndex), bgColor));
			// The backdrop under the navbar takes the section background colour.
			mUnderNavbar.setBackgroundColor(bgColor);
		}

		// A new spacer on each view creation. It has AbsListView params because it is returned as
		// a list row.
		mFirstCell = new View(getActivity());
		mFirstCell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.navbar_height)));

		return mRootView;
	}

	/**
	 * Container the subclasses inflate their content into.
	 */
	protected ViewGroup getContentView() {
		// Null until onCreateView has run.
		return mContentView;
	}

	/**
	 * Returns the arguments bundle, creating and setting it if the fragment has none.
	 */
	protected Bundle createOrGetBundle() {
		Bundle b = getArguments();
		// Every constructor creates the bundle, so later calls only return the existing one.
		if (b == null) {
			b = new Bundle();
			setArguments(b);
		}
		return b;
	}
}
