/*
 * Lays out two videos side by side in one grid row. The row is built from two
 * VideoListGridUneCell2.InnerCell halves in a horizontal LinearLayout, with a fixed-width spacer
 * between them. initUI creates and styles both halves and adds a listener that maps each half's
 * tap to a list position. refresh stores the two positions, fills the left half and shows or hides
 * the right one. A tap therefore reports the positions from the latest refresh, and initUI must
 * run once before refresh because it creates the halves.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListGridUneAdapter.GridUneListener;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.VideoItem;
import com.obvizo.v2.models.GBVideo;

/**
 * Row of the Grid video list: two videos side by side (the halves of VideoListGridUneCell2), each
 * half reporting the index of its own video in the list when tapped.
 */
public class VideoListGridCell2 extends CommonSpacedCell {

	/**
	 * The two halves, created in initUI with identical styling; only the number they report on a
	 * tap differs.
	 */
	private VideoListGridUneCell2.InnerCell leftCell, rightCell;
	private int mSectionIndex;
	/**
	 * List positions of the row's two videos, set by each refresh and read by the row listener
	 * when a half is tapped.
	 */
	private int mLeftPos, mRightPos;

	public VideoListGridCell2(Context context) {
		super(context);
	}

	public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, int cesureOffset, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, int borderColor, SeparatorType divider, int separatorColor,
			int spacingBetween, VideoItem videoItem, int margin, final GridUneListener listener, int sectionIndex, boolean isRtl) {
		// The row itself gets border colour 0, a PLAIN separator with colour 0 and background 0;
		// the halves receive the caller's border and separator settings.
		super.initUI(c, 0, SeparatorType.PLAIN, 0, sectionIndex, 0);
		mSectionIndex = sectionIndex;

		// The inner cells report 1 (left) or 2 (right): turned into the item indexes of the row.
		GridUneListener rowListener = new GridUneListener() {
			@Override
			public void onClickItem(int pos) {
				// Example: a row holding items 6 and 7 has mLeftPos 6 and mRightPos 7, so a tap on
				// the right half reports 2, which becomes 7. Any value other than 1 maps to the
				// right position.
				listener.onClickItem(pos == 1 ? mLeftPos : mRightPos);
			}
		};

		LinearLayout ll = new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		leftCell = new VideoListGridUneCell2.InnerCell(c);
		leftCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, divider, separatorColor, videoItem, margin, rowListener, 1, isRtl);
		// Weight 1 on each half shares the row's spare width between them, while the spacer keeps
		// its fixed spacingBetween width.
		leftCell.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		leftCell.addCommonPadding();
		ll.addView(leftCell);

		View spacer = new View(c);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(spacingBetween, LayoutParams.MATCH_PARENT));
		ll.addView(spacer);

		rightCell = new VideoListGridUneCell2.InnerCell(c);
		rightCell.initUI(c, showInfos, showSummary, showThumb, cesureOffset, titleTypeface, titleSize, titleColor,
				subtitleTypeface, subtitleSize, subtitleColor, backgroundColor, borderColor, divider, separatorColor, videoItem, margin, rowListener, 2, isRtl);
		rightCell.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		rightCell.addCommonPadding();
		ll.addView(rightCell);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.cell_content);
		rl.addView(ll);

		// The same spacingBetween value is used both as the spacer width and as the divider space.
		setDividerSpace(spacingBetween);
		// The row background is transparent; each half received backgroundColor in its own initUI.
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * right may be null (odd item count): the right half is then hidden.
	 */
	public void refresh(GBVideo left, GBVideo right, Bitmap defaultIcon, int leftPos, int rightPos) {
		mLeftPos = leftPos;
		mRightPos = rightPos;
		leftCell.refresh(left, defaultIcon, mSectionIndex);
		if (right != null) {
			rightCell.refresh(right, defaultIcon, mSectionIndex);
			rightCell.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the right half's space, so the left half has the
			// same width as in a full row.
			rightCell.setVisibility(View.INVISIBLE);
		}
	}
}
