package com.obvizo.v2.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.TypoCellAdapter;

/**
 * Typo home (root types TYPO, LARGE_TYPO): one coloured row per section; a row opens its section in
 * HomeRootActivity.
 */
public class TypoActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_typo_activity);
		ListView list = (ListView) findViewById(R.id.typo_list);
		list.setAdapter(new TypoCellAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is taken as the section index, so rows must follow section
				// order.
				showSectionOrCategories(position);
			}
		});
		if (savedInstanceState == null) {
			// Only on a fresh start, as in SlateActivity.
			showStartSection(-1);
		}
	}

	/**
	 * The home shows no section itself: it opens HomeRootActivity.
	 */
	@Override
	public void showSectionOrCategories(int sectionIndex) {
		HomeRootActivity.startActivity(this, sectionIndex);
	}
}
