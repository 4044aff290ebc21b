/*
 * A video list cell that inflates its grid layout into the parent cell's content area. `initUI`
 * looks up and styles the title and info text once, and `refresh` fills them for each video.
 * `initUI` must run before `refresh`, because `refresh` dereferences `mTitle`, which only `initUI`
 * assigns. The overlay `initUI` shows on the thumbnail (camera icon, duration label or play icon)
 * decides whether `refresh` writes a duration. When the thumbnail is hidden, `mIcon` and
 * `mDuration` stay null and `refresh` skips the image load.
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

public class VideoListGridUneCell3 extends CommonSpacedCell {

    /**
     * Layout inflated into the `R.id.cell_content` container that the superclass layout provides.
     */
    private static final int ID = R.layout.video_cell_gridune_3;

    /**
     * Assigned only when `initUI` gets `showThumb` true; while null, `refresh` loads no image.
     */
    public ImageView mIcon;
    /**
     * Non-null only when the thumbnail is shown and `videoItem` is `DURATION`.
     */
    private TextView mDuration;
    private TextView mTitle;
    private TextView mSubtitle;

    /**
     * Kept from `initUI` and passed to `formatSubtitle` on every `refresh`.
     */
    private int mSectionIndex;

    /**
     * Each constructor relies on the superclass having built a view with id `cell_content`; the
     * cast and inflate would fail if that lookup returned null.
     */
    public VideoListGridUneCell3(Context context) {
        super(context);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public VideoListGridUneCell3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public VideoListGridUneCell3(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb,
                       Typeface titleTypeface, int titleSize, int titleColor,
                       Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
                       int backgroundColor,
                       int cesureOffset,
                       int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, SettingsConstants.VideoItem videoItem, int sectionIndex, int spaceHeight, boolean isRtl) {
        // The base cell applies border, separator and background before this subclass styles its
        // own views.
        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);

        mSectionIndex = sectionIndex;
        mTitle = (TextView) findViewById(R.id.article_title);
        mSubtitle = (TextView) findViewById(R.id.article_infos);

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);
        mTitle.setTextSize(titleSize);

        mSubtitle.setTextColor(subtitleColor);
        mSubtitle.setTypeface(subtitleTypeface);
        mSubtitle.setTextSize(subtitleSize);

        // Gravity is only forced to the right for RTL; otherwise the layout's own gravity stays.
        if(isRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // The thumbnail block is only ever made visible here, never hidden, so it keeps its layout
        // visibility when `showThumb` is false.
        if (showThumb) {
            findViewById(R.id.rl_icon).setVisibility(View.VISIBLE);

            mIcon = (ImageView) findViewById(R.id.article_icon);

            // Exactly one overlay is shown; any `VideoItem` other than `CAMERA` or `DURATION`
            // falls to the play icon.
            switch (videoItem) {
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

        // Hands `spaceHeight` to the spacing support of `CommonSpacedCell`.
        setDividerSpace(spaceHeight);

    }

    /**
     * The cast requires a `GBVideo`; any other `GBItem` subtype throws `ClassCastException`.
     */
    public void refresh(GBItem item, Bitmap defaultIcon) {

        GBVideo video = (GBVideo) item;

        mTitle.setText(video.getTitle());
        if(mSubtitle != null)
            mSubtitle.setText(video.formatSubtitle(mSectionIndex));

        if (mIcon != null) {
            // `defaultIcon` is passed along as the fallback bitmap for the image load.
            DataManager.instance().loadItemImage(video.getThumbnail(), mIcon, defaultIcon);

            if(mDuration != null)
                mDuration.setText(video.getDuration());
        }
    }

}
