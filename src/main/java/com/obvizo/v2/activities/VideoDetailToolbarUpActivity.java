package com.obvizo.v2.activities;

import android.os.Bundle;

import com.obvizo.v2.R;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.ArticleDetailToolbarUp;

/**
 * Video detail with the toolbar in the navbar and the page indicator at the bottom.
 */
public class VideoDetailToolbarUpActivity extends VideoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI(R.layout.article_detail_toolbarup_activity, getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height));
	}

	@Override
	protected AbstractToolbar createToolbar() {
		// Built in code rather than found in the layout, because the navbar hosts it.
		ArticleDetailToolbarUp tb = new ArticleDetailToolbarUp(this);
		tb.initUI(this, mSectionIndex, this);
		// The navbar shows the toolbar; the same view is returned as this activity's toolbar.
		nb.addToolbar(tb, false, false);
		return tb;
	}
}
