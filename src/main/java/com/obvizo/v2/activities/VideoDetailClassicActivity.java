/*
 * Gives VideoDetailActivity the classic article-detail layout with a bottom toolbar, and passes
 * the toolbar height as page padding. super.onCreate must run first so the videos and indexes are
 * read before initUI builds the pager.
 */
package com.obvizo.v2.activities;

import android.os.Bundle;

import com.obvizo.v2.R;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.ArticleDetailClassicToolbar;

/**
 * Classic video detail: navbar with back button, the toolbar at the bottom.
 */
public class VideoDetailClassicActivity extends VideoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI(R.layout.article_detail_classic_activity, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
	}

	@Override
	protected AbstractToolbar createToolbar() {
		// Called from initUI after setContentView, so the toolbar view already exists.
		ArticleDetailClassicToolbar tb = (ArticleDetailClassicToolbar) findViewById(R.id.toolbar);
		tb.initUI(this, mSectionIndex, this);
		return tb;
	}
}
