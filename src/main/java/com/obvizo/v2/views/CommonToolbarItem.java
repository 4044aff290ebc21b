package com.obvizo.v2.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.obvizo.v2.R;

/**
 * One button of a detail toolbar: a text label (placeholder for the icon) and a {@link NumericBadge}
 * in its top-right corner. The toolbar reads its type to tell the buttons apart.
 */
public class CommonToolbarItem extends RelativeLayout {

	/**
	 * The toolbar tells buttons apart by this type, not by label text.
	 */
	public enum ItemType {
		COMMENT, SHARE, FONT_MINUS, FONT_PLUS, FAVORITE, LIKE, POCKET, DOWNLOAD
	}

	private final ItemType mType;
	private final TextView mLabel;
	private final NumericBadge mBadge;

	public CommonToolbarItem(Context context, ItemType type) {
		super(context);
		mType = type;
		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);

		mLabel = new TextView(context);
		mLabel.setText(labelOf(type));
		mLabel.setGravity(Gravity.CENTER);
		mLabel.setSingleLine(true);
		// Selected items (favourite, liked) show in yellow.
		mLabel.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} }, new int[] { Color.YELLOW, Color.WHITE }));
		mLabel.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mLabel, lp);

		// Added after the label, so it draws over the label in the top-right corner.
		mBadge = new NumericBadge(context);
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		blp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		blp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(mBadge, blp);

		setClickable(true);
	}

	private static String labelOf(ItemType type) {
		switch (type) {
		case COMMENT: return "Comments";
		case SHARE: return "Share";
		case FONT_MINUS: return "A-";
		case FONT_PLUS: return "A+";
		case FAVORITE: return "Fav";
		case LIKE: return "Like";
		case POCKET: return "Pocket";
		// Every type not listed above, so far only DOWNLOAD, gets "Save".
		default: return "Save";
		}
	}

	public ItemType getType() {
		return mType;
	}

	/**
	 * Shows the count in the badge; 0 or less hides it.
	 */
	public void setBadgeNumber(int number) {
		mBadge.setNumber(number);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The label follows the enabled state; the alpha dims the whole item, badge included, to
		// 40%.
		mLabel.setEnabled(enabled);
		ViewHelper.setAlpha(this, enabled ? 1f : 0.4f);
	}
}
