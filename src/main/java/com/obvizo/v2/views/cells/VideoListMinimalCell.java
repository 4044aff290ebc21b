/*
 * A full-bleed "minimal" video cell whose layout is chosen at construction by `MinimalMode`:
 * either a picture layout or a color layout. `initUI` looks up the title, subtitle and background
 * views and applies colors and fonts. Then the caller must invoke whichever of
 * `instantiatePictureModeCell` or `instantiateColorModeCell` matches the inflated layout. In
 * picture mode the cell registers itself as measure listener on both text views. Each height they
 * report is copied onto a matching "fake" view, paired by view id, so those views track the text
 * height.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.MeasurableTextView;

@SuppressWarnings("unused")
public class VideoListMinimalCell extends CommonCell implements MeasurableTextView.OnMesureListener {

    private static final String TAG = VideoListMinimalCell.class.getSimpleName();

    private static final int ID_PICTURE = R.layout.article_list_minimal_cell;
    private static final int ID_COLOR = R.layout.article_list_minimal_colormode_cell;

    public ImageView mIcon;

    protected boolean mShowInfos;
    protected boolean mShowSummary;
    protected int mCesureOffset;

    private int mSectionIndex;

    private View mTitleFakeView;
    private View mSubtitleFakeView;

    protected MeasurableTextView mTitle;
    protected MeasurableTextView mSubtitle;

    /**
     * Inflates no layout, so the `minimal_*` views exist only when one of the mode-taking
     * constructors is used.
     */
    public VideoListMinimalCell(Context context) {
        super(context);
    }

    public VideoListMinimalCell(Context context, CommonConstants.MinimalMode mode) {
        super(context);
        // Any mode other than `PICTURE`, null included, selects the color-mode layout.
        int id = mode == CommonConstants.MinimalMode.PICTURE ? ID_PICTURE : ID_COLOR;
        LayoutInflater.from(context).inflate(id, mContent, true);
    }

    public VideoListMinimalCell(Context context, AttributeSet attrs, int defStyle, CommonConstants.MinimalMode mode) {
        super(context, attrs, defStyle);
        int id = mode == CommonConstants.MinimalMode.PICTURE ? ID_PICTURE : ID_COLOR;
        LayoutInflater.from(context).inflate(id, mContent, true);
    }

    public VideoListMinimalCell(Context context, AttributeSet attrs, CommonConstants.MinimalMode mode) {
        super(context, attrs);
        int id = mode == CommonConstants.MinimalMode.PICTURE ? ID_PICTURE : ID_COLOR;
        LayoutInflater.from(context).inflate(id, mContent, true);
    }

    public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb,
                       Typeface titleTypeface, int titleSize, int titleColor, boolean isTitleUppercase,
                       Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
                       int backgroundColor,
                       int cesureOffset,
                       int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int sectionIndex) {
        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
        disableCellMargins();

        mSectionIndex = sectionIndex;
        mTitle = (MeasurableTextView) findViewById(R.id.minimal_title);
        mSubtitle = (MeasurableTextView) findViewById(R.id.minimal_subtitle);
        mIcon = (ImageView) findViewById(R.id.minimal_background);

        mShowInfos = showInfos;
        mShowSummary = showSummary;
        mCesureOffset = cesureOffset;

        // The icon is only made visible, never hidden, so it keeps the layout's visibility when
        // `showThumb` is false.
        if (showThumb)
            mIcon.setVisibility(View.VISIBLE);

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);

        mSubtitle.setTextColor(subtitleColor);
        mSubtitle.setTypeface(subtitleTypeface);
        mSubtitle.setTextSize(subtitleSize);
    }

    /**
     * Needs `initUI` first for `mTitle`, `mSubtitle` and `mIcon`. The fake views are only looked
     * up here, and the listeners are registered after those lookups, so `setFakeViewHeight` never
     * sees them null.
     */
    public void instantiatePictureModeCell(GBVideo video, Bitmap defaultIcon, boolean uppercase, int titleBackgroundColor, int subtitleBackgroundColor)
    {
        mTitleFakeView = findViewById(R.id.minimal_title_fake_view);
        mSubtitleFakeView = findViewById(R.id.minimal_subtitle_fake_view);

        mTitleFakeView.setBackgroundColor(titleBackgroundColor);
        mSubtitleFakeView.setBackgroundColor(subtitleBackgroundColor);

        mTitle.setOnMesureListener(this);
        mSubtitle.setOnMesureListener(this);

        // `toUpperCase()` uses the default locale, so the result can vary with device language.
        String articleTitle = uppercase? video.getTitle().toUpperCase() : video.getTitle();
        Spannable titleToSpan = Spannable.Factory.getInstance().newSpannable(articleTitle);
        // The span covers the whole text from 0 to its length. `SPAN_EXCLUSIVE_EXCLUSIVE` means
        // text later inserted at either end is not highlighted.
        titleToSpan.setSpan(new BackgroundColorSpan(titleBackgroundColor), 0, titleToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(titleToSpan);

        if (mShowInfos) {
            // Newlines become spaces so the subtitle is one highlighted run, e.g. "A\nB" becomes
            // "A B".
            Spannable subtitleToSpan = Spannable.Factory.getInstance().newSpannable(video.formatSubtitle(mSectionIndex).replace("\n", " "));
            subtitleToSpan.setSpan(new BackgroundColorSpan(subtitleBackgroundColor), 0, subtitleToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSubtitle.setText(subtitleToSpan);
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

        // Loads the original thumbnail here, where the other video cells call `getThumbnail`.
        DataManager.instance().loadItemImage(video.getOriginalThumbnail(), mIcon, defaultIcon);
    }

    /**
     * Color mode sets plain text without spans, loads no image and only paints `backgroundColor`
     * onto the `mIcon` view; it also needs `initUI` first.
     */
    public void instantiateColorModeCell(GBVideo video, boolean uppercase, int backgroundColor)
    {
        String articleTitle = uppercase? video.getTitle().toUpperCase() : video.getTitle();
        mTitle.setText(articleTitle);

        if (mShowInfos) {
            mSubtitle.setText(video.formatSubtitle(mSectionIndex));
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

        mIcon.setBackgroundColor(backgroundColor);
    }

    /**
     * Any id other than the title's is treated as the subtitle. The layout params are cast to
     * `LinearLayout.LayoutParams`, so both fake views must sit in a `LinearLayout`. Params are
     * only reassigned when the height differs: if the title reports 120 twice, the second call
     * changes nothing and requests no new layout.
     */
    private void setFakeViewHeight(int viewId, int newHeight)
    {
        if(viewId == mTitle.getId())
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mTitleFakeView.getLayoutParams();
            if(params.height != newHeight)
            {
                params.height = newHeight;
                mTitleFakeView.setLayoutParams(params);
            }
        }
        else
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mSubtitleFakeView.getLayoutParams();
            if(params.height != newHeight)
            {
                params.height = newHeight;
                mSubtitleFakeView.setLayoutParams(params);
            }
        }
    }

    /**
     * Called by a `MeasurableTextView` with its measured height and its own id, which selects the
     * fake view to resize.
     */
    @Override
    public void onMesuredHeight(int mesuredHeight, int viewId) {
        setFakeViewHeight(viewId, mesuredHeight);
    }
}
