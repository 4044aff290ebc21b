package com.obvizo.v2.fragments;

/**
 * Shown by FragmentFactory instead of a section that this Android version cannot run (the
 * downloads list below API 9): the navbar and a "needs a newer Android" message.
 */
public class NotCompatibleFragment extends SoonAvailableFragment {

	public NotCompatibleFragment() {
		super();
	}

	public NotCompatibleFragment(int pSectionIndex) {
		super(pSectionIndex);
	}

	@Override
	protected int getMessage() {
		// Only the message differs from SoonAvailableFragment; the layout and text colour handling
		// are inherited.
		return com.obvizo.v2.R.string.not_compatible;
	}
}
