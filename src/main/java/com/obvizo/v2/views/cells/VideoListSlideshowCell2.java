/*
 * A classic video row: a title, an optional info line and an optional thumbnail on the left or
 * right. `initUI` configures the row once from its flags, and `refresh` fills it for each video.
 * Views for disabled parts are left null: `mSubtitle` when `showInfos` is false, `mIcon` when
 * `showThumb` is false, and `mDuration` unless the thumbnail is shown with `DURATION`. `refresh`
 * checks each before use, but needs `initUI` to have run, since it always uses `mTitle`.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;

public class VideoListSlideshowCell2 extends CommonCell {

    /**
     * Layout inflated into the `cell_content` container that the superclass layout provides.
     */
    private static final int ID = R.layout.video_list_cell;

    public ImageView mIcon;
    private TextView mDuration;
    private TextView mTitle;
    private TextView mSubtitle;

    private int mSectionIndex;

    public VideoListSlideshowCell2(Context context) {
        super(context);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize, int subtitleColor, int backgroundColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbSide, int cesureOffset, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, SettingsConstants.VideoItem videoItem, int sectionIndex, boolean isRtl) {
        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);

        addCommonPadding();

        mSectionIndex = sectionIndex;
        mTitle = (TextView) findViewById(R.id.article_title);

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);
        mTitle.setTextSize(titleSize);

        if(isRtl) {
            mTitle.setGravity(Gravity.RIGHT);
        }

        // The info view is only looked up when shown, which leaves `mSubtitle` null for `refresh`
        // otherwise.
        if (showInfos) {
            mSubtitle = (TextView) findViewById(R.id.article_infos);

            mSubtitle.setTextColor(subtitleColor);
            mSubtitle.setTypeface(subtitleTypeface);
            mSubtitle.setTextSize(subtitleSize);

            if(isRtl) {
                mSubtitle.setGravity(Gravity.RIGHT);
            }
        }

        if (showThumb) {
            // `LEFT` selects the left-hand views; any other position, `RIGHT` included, selects
            // the right-hand ones.
            mIcon = thumbSide == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);
            View rl_icon = findViewById(thumbSide == SettingsConstants.ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
            rl_icon.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = rl_icon.getLayoutParams();

            // Only `SQUARE` and `WIDE` resize the thumbnail, from dimension resources converted to
            // pixels; any other format keeps the layout's size.
            switch (thumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h);
                    break;
            }

            // Reassigning the params makes the changed size take effect on the next layout.
            rl_icon.setLayoutParams(params);
            // Exactly one overlay is shown on the chosen side; any `VideoItem` other than `CAMERA`
            // or `DURATION` gets the play icon.
            switch (videoItem) {
                case CAMERA:
                    findViewById(thumbSide == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (TextView) findViewById(thumbSide == SettingsConstants.ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(thumbSide == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
                    break;

            }
        }

    }

    /**
     * The cast requires a `GBVideo`; any other `GBItem` subtype throws `ClassCastException`.
     */
    public void refresh(GBItem item, Bitmap defaultIcon) {
        GBVideo video = (GBVideo) item;


        mTitle.setText(video.getTitle());

        if (mSubtitle != null) {
            mSubtitle.setText(video.formatSubtitle(mSectionIndex));
        }

        if (mIcon != null) {

            DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);

            // `mDuration` can only be non-null when a thumbnail exists, so it is checked inside
            // the `mIcon` branch.
            if (mDuration != null)
                mDuration.setText(video.getDuration());

        }


    }
}
