package com.obvizo.v2.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the root activities (menu, tab bar and home roots) that host the section fragments.
 */
public abstract class RootActivity extends FragmentActivity {

	/**
	 * Told when the user picks another subsection (circle band, category popup or list).
	 */
	public interface SubsectionChangeListener {
		void notifyChangeSubsection(int pSubsectionIndex);
	}
}
