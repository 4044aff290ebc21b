/*
 * A menu cell that shows an icon, a title and a background image, each with an "on" and an "off"
 * variant, inside the cell_content container of the base cell. A constructor first inflates the
 * layout; initUI must come next, because it finds the views, stores both variants, applies
 * right-to-left layout and a custom height from Settings, and shows the "off" state. After that,
 * setStillSelected switches all three views between the stored variants, and refresh swaps the
 * title and the icon pair.
 */
package com.obvizo.v2.views.cells;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;

public class SwipeMenuCell extends CommonCell {

	private static final String TAG = SwipeMenuCell.class.getSimpleName(); //$NON-NLS-1$
	private static final int ID = R.layout.root_swipe_swipemenucell;

	private ImageView mBackground;
	private ImageView mIcon;
	private TextView mTitle;
	/**
	 * Both variants are kept so that setStillSelected can switch state without the caller passing
	 * the drawables and colors again.
	 */
	private Drawable mBackgroundOn;
	private Drawable mIconOn;
	private int mTitleColorOn;
	private int mTitleColorOff;
	private Drawable mBackgroundOff;
	private Drawable mIconOff;


	/**
	 * The icons, colors and backgrounds of both states are stored before the "off" state is
	 * shown.
	 */
	@SuppressLint("NewApi")
	public void initUI(Context context, Drawable iconOn, Drawable iconOff,
					   String title, int textColorOn, int textColorOff,
					   int fontSize, Typeface font, Drawable onBackground, Drawable offBackground,
					   int borderColor, int separatorColor, SettingsConstants.SeparatorType separatorType) {

		// Border and separator settings go to the base cell before this cell's own views are set
		// up.
		super.initUI(context, borderColor, separatorType, separatorColor);

		// These lookups only succeed after a constructor has inflated the layout, so initUI must
		// not run on a cell built some other way.
		mBackground = (ImageView) findViewById(R.id.background);
		mIcon = (ImageView) findViewById(R.id.icon);
		mTitle = (TextView) findViewById(R.id.title);

		mTitleColorOn = textColorOn;
		mTitleColorOff = textColorOff;
		mBackgroundOn = onBackground;
		mBackgroundOff = offBackground;
		mIconOn = iconOn;
		mIconOff = iconOff;

		mTitle.setTypeface(font);
		mTitle.setTextSize(fontSize);
		mTitle.setText(title);

		// Under the right-to-left setting the title hugs the right edge, and its right padding
		// keeps it inside the visible menu width instead of the full screen width.
		if (Settings.getGbsettingsIsrtl()) {
			mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			int width = Settings.getGbsettingsRootMenuWidth();
			int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
			// A width of -1 means "use 80% of the screen"; on a 1080 px screen that gives 864, so
			// the padding becomes 216 px plus common_padding.
			if (width == -1) {
				width = (int) (screenWidth * 0.8);
			}
			int padding = screenWidth - width + this.getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding);
			mTitle.setPadding(0, 0, padding, 0);
		}

		// This must follow the field assignments above, or the views would get the still-null
		// drawables and default colors.
		setStillSelected(false);
		
		// A height of -1 keeps the layout's own height; any other value is read as dp, converted
		// to pixels, and the background is stretched with FIT_XY to fill it.
		int height = Settings.getGbsettingsRootMenuCellheight();
		if (height != -1) {
			height = UiUtils.convertDpToPixel(height, context);
			mBackground.getLayoutParams().height = height;
			mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	//------------------------------------------------------------------------------------------------
	/**
	 * Update selection states
	 */
	//------------------------------------------------------------------------------------------------
	public void refresh(String title, Drawable iconOn, Drawable iconOff) {
		// Only the title reaches a view here; the new icons are stored and only appear when
		// setStillSelected next runs.
		mTitle.setText(title);
		mIconOn = iconOn;
		mIconOff = iconOff;
	}

	/**
	 * True shows the "on" icon, title color and background; false shows the "off" ones.
	 */
	public void setStillSelected(boolean iSelected) {

		if (iSelected) {
			mIcon.setImageDrawable(mIconOn);
			mTitle.setTextColor(mTitleColorOn);
			mBackground.setImageDrawable(mBackgroundOn);
		} else {
			mIcon.setImageDrawable(mIconOff);
			mTitle.setTextColor(mTitleColorOff);
			mBackground.setImageDrawable(mBackgroundOff);
		}

	}

	//------------------------------------------------------------------------------------------------
	/**
	 * Constructors
	 */
	//------------------------------------------------------------------------------------------------
	public SwipeMenuCell(Context context) {
		super(context);
		// The base constructor supplies the cell_content wrapper; inflating with attachToRoot true
		// makes this layout's views children of it, which initUI then looks up.
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.root_swipe_swipemenucell, cellContentWrapper, true);
	}

	public SwipeMenuCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.root_swipe_swipemenucell, cellContentWrapper, true);
	}

	public SwipeMenuCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup cellContentWrapper = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.root_swipe_swipemenucell, cellContentWrapper, true);
	}

}
