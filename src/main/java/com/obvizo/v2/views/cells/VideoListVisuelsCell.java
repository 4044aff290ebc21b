/*
 * Video list cell: each constructor inflates video_cell_visuels into the cell_content container
 * that the superclass layout provides. initUI must run once before refresh, because it looks up
 * and styles the title, tints the arrow, sizes the thumbnail frame and shows one overlay chosen by
 * the icon setting. refresh then fills the title, thumbnail and, for the DURATION setting only,
 * the duration text from a GBVideo.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.utils.UiUtils;

public class VideoListVisuelsCell extends CommonSpacedCell {

	private final static int ID = R.layout.video_cell_visuels;

	/**
	 * mDuration stays null unless initUI was given the DURATION setting, and refresh relies on
	 * that null to skip the duration text.
	 */
	private TextView mTitle, mDuration;
	public ImageView mIcon;
	private View rlIcon;

	public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// This lookup depends on the superclass constructor having already built a layout that
		// contains cell_content.
		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, content, true);
	}

	public VideoListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, content, true);
	}

	public VideoListVisuelsCell(Context context) {
		super(context);

		ViewGroup content = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, content, true);
	}

	public void initUI(Context context, Typeface titleFont, int titleSize, int titleColor, int bgColor, int borderColor, SettingsConstants.SeparatorType separatorType,
			int separatorColor, SettingsConstants.VideoItem icon, int margin, int sectionIndex, boolean isRTL) {
		super.initUI(context, borderColor, separatorType, separatorColor, sectionIndex, bgColor);

		mTitle = (TextView) findViewById(R.id.article_title);
		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleFont);
		mTitle.setTextSize(titleSize);
		mTitle.setBackgroundColor(bgColor);
		if (isRTL) {
			mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}

		ImageView arrow = (ImageView) findViewById(R.id.arrow);
		Bitmap arrowBitmap = DataManager.instance().getBitmapFromResources(R.drawable.arrow_visuels);
		// The arrow is tinted with bgColor, the same color initUI gives the cell and title
		// background.
		Bitmap coloredBitmap = UiUtils.createColoredBitmap(arrowBitmap, bgColor);
		arrow.setImageBitmap(coloredBitmap);

		rlIcon = findViewById(R.id.rl_icon);
		Resources res = GBApplication.getAppResources();
		int screenWidth = res.getDisplayMetrics().widthPixels;
		// Both horizontal margins are taken from the full screen width, so margin is a
		// per-side inset; the width goes negative if it is more than half the screen.
		int width = screenWidth - margin * 2;
		// 0.5625 is 9/16, so the frame is 16:9: a 1080 px screen with margin 20 gives width 1040
		// and height 585.0, and the int cast truncates any fraction.
		float height = width * 0.5625f;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) height);
		rlIcon.setLayoutParams(lp);
		rlIcon.setVisibility(View.VISIBLE);

		mIcon = (ImageView) findViewById(R.id.article_icon);

		// Only one overlay is shown, and any icon value other than CAMERA or DURATION falls to the
		// play icon.
		switch (icon) {
		case CAMERA:
			findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
			break;
		case DURATION:
			mDuration = (TextView) findViewById(R.id.duration);
			mDuration.setVisibility(View.VISIBLE);
			break;
		default:
			findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
			break;
		}
	}

	public void refresh(GBItem item, Bitmap defaultIcon, boolean addSpaceOnTop, int spaceHeight) {
		// The cast requires the item to be a GBVideo, and a different GBItem subtype throws
		// ClassCastException here.
		GBVideo videoItem = (GBVideo) item;
		mTitle.setText(videoItem.getTitle());

		// mIcon is assigned in initUI, so the thumbnail is loaded only once initUI has run.
		if (mIcon != null) {
			DataManager.instance().loadItemImage(videoItem.getLargeThumbnail(), mIcon, defaultIcon, false, true);
			if (mDuration != null) {
				mDuration.setText(videoItem.getDuration());
			}
		}
		// Only a cell asked to add space on top gets the divider space; others reset it to zero so
		// recycled cells do not keep it.
		setDividerSpace(addSpaceOnTop ? spaceHeight : 0);
	}
}
