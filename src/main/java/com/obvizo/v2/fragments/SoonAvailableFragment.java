package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;

/**
 * Placeholder shown by FragmentFactory for a section whose type or template has no screen: the
 * navbar and a "soon available" message.
 */
public class SoonAvailableFragment extends SimpleNavbarFragment {

	public SoonAvailableFragment() {
		super();
	}

	public SoonAvailableFragment(int pSectionIndex) {
		// A placeholder never has a subsection.
		super(pSectionIndex, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Attached to the content container, so the message is found through the root view v.
		inflater.inflate(R.layout.message_fragment, getContentView(), true);
		TextView message = (TextView) v.findViewById(R.id.message_text);
		message.setText(getMessage());
		// An unset colour reads as 0 (transparent): the default text colour is kept then.
		int color = Settings.getGbsettingsSectionsTitlefontColor(mSectionIndex);
		if (color != 0) {
			message.setTextColor(color);
		}
		return v;
	}

	/**
	 * Text of the screen; NotCompatibleFragment gives its own.
	 */
	protected int getMessage() {
		// A string resource id; overriding it changes only the text, not the layout or colour.
		return R.string.soon_available;
	}
}
