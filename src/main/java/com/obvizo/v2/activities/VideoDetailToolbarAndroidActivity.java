/*
 * Video detail screen that keeps its toolbar inside the inflated layout and slides it in and out
 * from a navbar overflow button. onCreate hands the layout and the pager height to the inherited
 * initUI. createToolbar looks the toolbar up by id, so it can only find it once that layout is the
 * content view. The click listener flips the toolbar's visibility and plays the matching in or out
 * animation.
 */
package com.obvizo.v2.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obvizo.v2.R;
import com.obvizo.v2.views.AbstractToolbar;
import com.obvizo.v2.views.ArticleDetailToolbarAndroid;
import com.obvizo.v2.views.CommonNavbarButton;

/**
 * Video detail whose toolbar is shown and hidden by the navbar's overflow button.
 */
public class VideoDetailToolbarAndroidActivity extends VideoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI(R.layout.article_detail_toolbar_android_activity, getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height));
	}

	@Override
	protected AbstractToolbar createToolbar() {
		final ArticleDetailToolbarAndroid tb = (ArticleDetailToolbarAndroid) findViewById(R.id.toolbar_android);
		tb.initUI(this, mSectionIndex, this);
		nb.addRightButton(CommonNavbarButton.createOverflowButton(this, mSectionIndex), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown is false when the toolbar or any ancestor is not visible, so a tap while
				// it is hidden shows it and a tap while it is shown hides it.
				boolean show = !tb.isShown();
				// Cancels an in or out animation that is still running, so a quick second tap
				// starts the new animation from the new state.
				tb.clearAnimation();
				tb.setVisibility(show ? View.VISIBLE : View.GONE);
				tb.startAnimation(AnimationUtils.loadAnimation(VideoDetailToolbarAndroidActivity.this,
						show ? R.anim.toolbar_article_detail_android_animation_in : R.anim.toolbar_article_detail_android_animation_out));
			}
		});
		// Raises the navbar above its siblings so the animating toolbar does not draw over it.
		nb.bringToFront();
		return tb;
	}
}
