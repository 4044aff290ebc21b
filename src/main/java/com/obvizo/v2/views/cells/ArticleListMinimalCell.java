package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.views.MeasurableTextView;

/**
 * Article copy of VideoListMinimalCell: one full page of the minimal pager, in picture mode (large
 * thumbnail behind highlighted title and infos) or color mode (solid colour block). The layout is
 * chosen at construction and each mode has its own instantiate method.
 */
public class ArticleListMinimalCell extends CommonCell implements MeasurableTextView.OnMesureListener {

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

    public ArticleListMinimalCell(Context context, CommonConstants.MinimalMode mode) {
        super(context);
        // Any mode other than PICTURE, null included, gets the colour layout.
        int id = mode == CommonConstants.MinimalMode.PICTURE ? ID_PICTURE : ID_COLOR;
        LayoutInflater.from(context).inflate(id, mContent, true);
    }

    /**
     * Title size and isTitleUppercase are accepted but not applied (as in VideoListMinimalCell);
     * uppercase is passed to the instantiate methods instead.
     */
    public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb,
                       Typeface titleTypeface, int titleSize, int titleColor, boolean isTitleUppercase,
                       Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
                       int backgroundColor,
                       int cesureOffset,
                       int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int sectionIndex) {
        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
        // Must come after super.initUI, which sets the section margins, so the page fills the full
        // width.
        disableCellMargins();

        mSectionIndex = sectionIndex;
        mTitle = (MeasurableTextView) findViewById(R.id.minimal_title);
        mSubtitle = (MeasurableTextView) findViewById(R.id.minimal_subtitle);
        // Found in both modes: picture mode loads the image into it, and colour mode paints its
        // background.
        mIcon = (ImageView) findViewById(R.id.minimal_background);

        mShowInfos = showInfos;
        mShowSummary = showSummary;
        mCesureOffset = cesureOffset;

        // Only ever shown here, never hidden, so without thumbnails the layout's own visibility
        // applies.
        if (showThumb)
            mIcon.setVisibility(View.VISIBLE);

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);

        mSubtitle.setTextColor(subtitleColor);
        mSubtitle.setTypeface(subtitleTypeface);
        // No text size is set on the title.
        mSubtitle.setTextSize(subtitleSize);
    }

    /**
     * Picture mode: the title and infos get a background span, and the fake views behind them
     * follow their measured heights.
     */
    public void instantiatePictureModeCell(GBArticle article, Bitmap defaultIcon, boolean uppercase, int titleBackgroundColor, int subtitleBackgroundColor)
    {
        // The fake views are looked up only in picture mode. They must be found before the measure
        // listeners below are registered, because the callback uses them.
        mTitleFakeView = findViewById(R.id.minimal_title_fake_view);
        mSubtitleFakeView = findViewById(R.id.minimal_subtitle_fake_view);

        mTitleFakeView.setBackgroundColor(titleBackgroundColor);
        mSubtitleFakeView.setBackgroundColor(subtitleBackgroundColor);

        mTitle.setOnMesureListener(this);
        mSubtitle.setOnMesureListener(this);

        // toUpperCase() follows the default locale.
        String articleTitle = uppercase ? article.getTitle().toUpperCase() : article.getTitle();
        Spannable titleToSpan = Spannable.Factory.getInstance().newSpannable(articleTitle);
        // The span covers the whole title, so every wrapped line gets the highlight.
        titleToSpan.setSpan(new BackgroundColorSpan(titleBackgroundColor), 0, titleToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(titleToSpan);

        if (mShowInfos) {
            // Line breaks become spaces, so the infos run on as one highlighted text.
            Spannable subtitleToSpan = Spannable.Factory.getInstance().newSpannable(article.formatSubtitle(mSectionIndex).replace("\n", " "));
            subtitleToSpan.setSpan(new BackgroundColorSpan(subtitleBackgroundColor), 0, subtitleToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSubtitle.setText(subtitleToSpan);
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            // mShowSummary is not checked in either mode: without infos the subtitle is hidden.
            mSubtitle.setVisibility(View.GONE);
        }

        // The whole page shows the picture, so the large thumbnail is loaded.
        DataManager.instance().loadItemImage(article.getLargeThumbnail(), mIcon, defaultIcon);
    }

    /**
     * Color mode shows no image: the background view only provides the solid colour.
     */
    public void instantiateColorModeCell(GBArticle article, boolean uppercase, int backgroundColor)
    {
        // Plain text with no span, and no measure listener is registered in this mode.
        String articleTitle = uppercase ? article.getTitle().toUpperCase() : article.getTitle();
        mTitle.setText(articleTitle);

        if (mShowInfos) {
            mSubtitle.setText(article.formatSubtitle(mSectionIndex));
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

        mIcon.setBackgroundColor(backgroundColor);
    }

    private void setFakeViewHeight(int viewId, int newHeight)
    {
        // Any id other than the title's maps to the subtitle fake view.
        View fake = viewId == mTitle.getId() ? mTitleFakeView : mSubtitleFakeView;
        // The cast requires each fake view's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fake.getLayoutParams();
        // Only a change triggers a new layout, so the measure callback does not loop.
        if (params.height != newHeight)
        {
            params.height = newHeight;
            fake.setLayoutParams(params);
        }
    }

    @Override
    public void onMesuredHeight(int mesuredHeight, int viewId) {
        setFakeViewHeight(viewId, mesuredHeight);
    }
}
