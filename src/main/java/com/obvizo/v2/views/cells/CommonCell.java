package com.obvizo.v2.views.cells;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

/**
 * CommonCell
 *
 * A custom listview cell holding the graphic elements list cells share: borders, a content area
 * (cell_content, where subclasses inflate their layout) and a divider. Same as
 * {@link CommonSpacedCell} without the space above the cell.
 */
public class CommonCell extends LinearLayout {

	private static final String TAG = CommonCell.class.getSimpleName();

	private static final int ID = R.layout.common_cell;

	/**
	 * The cell_root view, which receives the section margins and the background.
	 */
	private LinearLayout rootView;

	private View mLeftBorder;
	private View mRightBorder;
	private View mTopBorder;
	private View mBottomBorder;
	private ImageView mDivider;

	protected RelativeLayout mContent;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateSkeleton(context);
	}

	public CommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateSkeleton(context);
	}

	public CommonCell(Context context) {
		super(context);
		inflateSkeleton(context);
	}

	private void inflateSkeleton(Context context) {
		// Vertical, so the skeleton's children stack top to bottom.
		setOrientation(LinearLayout.VERTICAL);
		// Subclasses inflate their own layout into cell_content right after super() returns.
		LayoutInflater.from(context).inflate(ID, this, true);
		rootView = (LinearLayout) findViewById(R.id.cell_root);
		mContent = (RelativeLayout) findViewById(R.id.cell_content);
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);
		mDivider = (ImageView) findViewById(R.id.cell_divider);
	}

	/**
	 * @param context
	 * @param borderColor
	 * @param separatorType
	 * @param separatorColor
	 */
	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) {
		// Sets colour only; visibility is set separately by showBorders.
		mLeftBorder.setBackgroundColor(borderColor);
		mTopBorder.setBackgroundColor(borderColor);
		mRightBorder.setBackgroundColor(borderColor);
		mBottomBorder.setBackgroundColor(borderColor);

		Drawable divider = UiUtils.getListSeparator(context, separatorType, separatorColor);
		// Dashed and dotted dividers need a software layer (API 11 and above).
		if (Utils.hasHoneycomb_API11()) {
			mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mDivider.setImageDrawable(divider);
	}

	/**
	 * Same as the 4-argument form, plus the section's side margins and the cell background.
	 */
	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, int sectionIndex, int backgroundGeneralColor) {
		// The 4-argument setup runs first, then the margins and background are applied on top of
		// it.
		initUI(context, borderColor, separatorType, separatorColor);

		// rootView's layout params must be MarginLayoutParams for the cast below.
		int marginLeftInPx = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);
		int marginRightInPx = Settings.getGbsettingsSectionsMarginRight(sectionIndex, true);
		((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).setMargins(marginLeftInPx, 0, marginRightInPx, 0);
		// The background goes on rootView, so the margin area outside it stays uncovered.
		rootView.setBackgroundColor(backgroundGeneralColor);
	}

	/**
	 * Override the base paddings of the content.
	 */
	public void setCustomPadding(int left, int top, int right, int bottom) {
		// Replaces all four content paddings, including any set by the layout.
		mContent.setPadding(left, top, right, bottom);
	}

	/**
	 * Force the content padding to the common padding.
	 */
	public void addCommonPadding() {
		// The same pixel offset is used on all four sides.
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setCustomPadding(padding, padding, padding, padding);
	}

	/**
	 * Show the top, bottom and sides borders of the cell.
	 */
	public void showBorders(boolean showLeft, boolean showTop, boolean showRight, boolean showBottom) {
		// GONE also frees the border's space, not just its drawing.
		mLeftBorder.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		mTopBorder.setVisibility(showTop ? View.VISIBLE : View.GONE);
		mRightBorder.setVisibility(showRight ? View.VISIBLE : View.GONE);
		mBottomBorder.setVisibility(showBottom ? View.VISIBLE : View.GONE);
	}

	/**
	 * Show/Hide the divider graphics.
	 */
	public void showDivider(boolean showDivider) {
		mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
	}

	/**
	 * Removes the section side margins set by the 6-argument initUI.
	 */
	public void disableCellMargins() {
		((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).setMargins(0, 0, 0, 0);
		// Changing the params in place does not trigger a layout on its own.
		rootView.requestLayout();
	}
}
