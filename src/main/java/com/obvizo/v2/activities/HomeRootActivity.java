package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;

/**
 * Hosts the one section picked in a home menu (slate, typo), given by the "sectionIndex" extra,
 * with a back button to the menu.
 */
public class HomeRootActivity extends RootActivity {

	/**
	 * Opens section sectionIndex from a home menu, sliding in from the right.
	 */
	public static void startActivity(Activity from, int sectionIndex) {
		// The section index travels under CommonConstants.SECTION_INDEX and reads as 0 when
		// absent.
		from.startActivity(new Intent(from, HomeRootActivity.class).putExtra(CommonConstants.SECTION_INDEX, sectionIndex));
		from.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_home_activity);
		findViewById(R.id.root_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This goes through onBackPressed rather than finish, so the back transition below
				// runs too.
				onBackPressed();
			}
		});
		// On recreation the fragment manager restores the shown section itself. Showing it again
		// would replace that restored fragment.
		if (savedInstanceState == null) {
			showSectionOrCategories(getIntent().getIntExtra(CommonConstants.SECTION_INDEX, 0));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving uses the same animation pair as startActivity.
		overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
}
