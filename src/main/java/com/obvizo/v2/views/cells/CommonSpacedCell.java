/*
 * Builds the shared frame for list cells that can have a gap above them. It is a vertical
 * LinearLayout that inflates a spaced root holding four border views, a divider image and a
 * content area that subclasses fill. The constructors only cache the root, content and spaced-root
 * views. initUI must run before showBorders or showDivider, because it looks up the border and
 * divider views. The six-argument initUI adds section margins and a background, and
 * setDividerSpace sets the gap per row.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

/**
 * CommonSpacedCell
 * 
 * A custom listview cell containing all the graphic elements a lists cells can have.
 *
 */
public class CommonSpacedCell extends LinearLayout {

	private static final String TAG = CommonCell.class.getSimpleName();

	private static final int ID = R.layout.common_cell_spaced;

	public enum BorderType {
		LEFT, CENTER, RIGHT
	}
	
	/**
	 * The cast to FrameLayout.LayoutParams below means this root must sit directly inside a
	 * FrameLayout in the inflated layout.
	 */
	private LinearLayout rootView;
	/**
	 * The top padding of this container makes the gap above the cell.
	 */
	private FrameLayout rootViewWithSpace;

	private View mLeftBorder;
	private View mRightBorder;
	private View mTopBorder;

	private View mBottomBorder;
	private ImageView mDivider;

	/**
	 * Subclasses inflate their own layout into this view, and its padding is the cell's inner
	 * padding.
	 */
	protected RelativeLayout mContent;

	@SuppressLint("NewApi")
	/**
	 * @param context
	 * @param borderColor
	 * @param separatorType
	 * @param separatorColor
	 */
	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) {

		// Get the border views ...
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);
		mDivider = (ImageView) findViewById(R.id.cell_divider);

		// Set the border color
		mLeftBorder.setBackgroundColor(borderColor);
		mTopBorder.setBackgroundColor(borderColor);
		mRightBorder.setBackgroundColor(borderColor);
		mBottomBorder.setBackgroundColor(borderColor);

		// Set the divider image
		Drawable divider = UiUtils.getListSeparator(context, separatorType, separatorColor);
		// From API 11 on, the divider view gets a software layer, so its drawable is rendered in
		// software rather than with hardware acceleration.
		if (Utils.hasHoneycomb_API11()) {
			mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mDivider.setImageDrawable(divider);

	}

	/**
	 * Override the base paddings (by default the styleable paddings)
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setCustomPadding(int left, int top, int right, int bottom) {
		mContent.setPadding(left, top, right, bottom);
	}

	/**
	 * Force the content padding (paddings may have been overriden for specific cells graphic purposes)
	 */
	public void addCommonPadding() {
		// One common_padding value, truncated to whole pixels, goes on all four sides and replaces
		// any padding set earlier.
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setCustomPadding(padding, padding, padding, padding);
	}

	/**
	 * Show the top, bottom and sides borders of the cell
	 * 
	 * @param showLeft
	 * @param showTop
	 * @param showRight
	 * @param showBottom
	 * 
	 */
	public void showBorders(boolean showLeft, boolean showTop, boolean showRight, boolean showBottom) {
		// GONE rather than INVISIBLE, so hidden borders take no space in the layout.
		mLeftBorder.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		mTopBorder.setVisibility(showTop ? View.VISIBLE : View.GONE);
		mRightBorder.setVisibility(showRight ? View.VISIBLE : View.GONE);
		mBottomBorder.setVisibility(showBottom ? View.VISIBLE : View.GONE);
	}

	/**
	 * Show/Hide the divider graphics
	 * 
	 * @param showDivider
	 */
	public void showDivider(boolean showDivider) {
		mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The frame is attached to this view, so the lookups below find the views inside it.
		inflater.inflate(ID, this, true);
        rootView = (LinearLayout) findViewById(R.id.cell_root);
		mContent = (RelativeLayout) findViewById(R.id.cell_content);
        rootViewWithSpace = (FrameLayout) findViewById(R.id.cell_spaced_root);
	}

	public CommonSpacedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, this, true);
        rootView = (LinearLayout) findViewById(R.id.cell_root);
		mContent = (RelativeLayout) findViewById(R.id.cell_content);
        rootViewWithSpace = (FrameLayout) findViewById(R.id.cell_spaced_root);
	}

	public CommonSpacedCell(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(ID, this, true);
        rootView = (LinearLayout) findViewById(R.id.cell_root);
		mContent = (RelativeLayout) findViewById(R.id.cell_content);
        rootViewWithSpace = (FrameLayout) findViewById(R.id.cell_spaced_root);
	}

	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, int sectionIndex, int backgroundGeneralColor){
		// The four-argument version runs first, so the borders and divider are in place before the
		// margins are set.
		initUI(context, borderColor, separatorType, separatorColor);

        // The margins are read per section and used as pixels on the left and right only; top and
        // bottom stay 0.
        int marginLeftInPx = Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true);
        int marginRightInPx = Settings.getGbsettingsSectionsMarginRight(sectionIndex, true);

        ((FrameLayout.LayoutParams)rootView.getLayoutParams()).setMargins(marginLeftInPx, 0, marginRightInPx, 0);
        rootView.setBackgroundColor(backgroundGeneralColor);
	}

    /**
     * Sets all four root margins back to 0, replacing the section margins from initUI.
     */
    public void disableCellMargins() {
        ((FrameLayout.LayoutParams)rootView.getLayoutParams()).setMargins(0, 0, 0, 0);
    }

    protected void setDividerSpace(int spaceHeight){
        // Only the top padding carries the gap; the sides and bottom are set to 0 on every call.
        rootViewWithSpace.setPadding(0, spaceHeight, 0, 0);
    }

    protected void setCellRootBackgroundColor(int color){
        // Replaces the background that the six-argument initUI set on the root.
        rootView.setBackgroundColor(color);
    }
}
