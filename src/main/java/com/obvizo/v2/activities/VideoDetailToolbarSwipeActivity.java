/*
 * Video detail screen whose toolbar is built in code and placed in a sliding menu on the right
 * instead of in the layout. createToolbar creates and initialises the toolbar, wraps it in a
 * SlidingMenu attached to the activity, and wires the navbar overflow button to open it. The
 * toolbar is still returned to the caller like the other toolbar variants.
 */
package com.obvizo.v2.activities;

import android.os.Bundle;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.views.CommonNavbarButton;

/**
 * Video detail whose toolbar is a side menu opened by the navbar's overflow button.
 */
public class VideoDetailToolbarSwipeActivity extends VideoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI(R.layout.article_detail_toolbar_swipe_activity, getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height));
	}

	@Override
	protected AbstractToolbar createToolbar() {
		ArticleDetailToolbarSwipe tb = new ArticleDetailToolbarSwipe(this);
		tb.initUI(this, mSectionIndex, this);
		final SlidingMenu menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
		menu.setShadowDrawable(R.drawable.facebook_cover_gradient);
		menu.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The toolbar becomes the menu's content only after the menu is attached and configured.
		menu.setMenu(tb);
		nb.addRightButton(CommonNavbarButton.createOverflowButton(this, mSectionIndex), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only opens the menu; nothing here closes it.
				menu.showMenu();
			}
		});
		return tb;
	}
}
