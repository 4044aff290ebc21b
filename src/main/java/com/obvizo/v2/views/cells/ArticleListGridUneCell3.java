/*
 * Shows one article per list row: title, a subtitle that is either the formatted infos or the
 * summary cut at the cesure offset, and an optional thumbnail. Each constructor inflates the row
 * layout into cell_content; initUI then styles the text views, records the display flags and the
 * section, and shows the icon frame when asked. refresh must come after initUI, since it reads
 * those flags and views to fill the row from a GBArticle.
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
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItem;

/**
 * Article version of VideoListGridUneCell3 (same layout, no video overlay): one article per row
 * with title, infos or summary and an optional thumbnail, below the GridUne header rows.
 */
public class ArticleListGridUneCell3 extends CommonSpacedCell {

    private static final int ID = R.layout.video_cell_gridune_3;

    public ImageView mIcon;
    private TextView mTitle;
    private TextView mSubtitle;

    private int mSectionIndex;
    private boolean mShowInfos;
    private boolean mShowSummary;
    private int mCesureOffset;

    public ArticleListGridUneCell3(Context context) {
        super(context);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        // Inflating with attachToRoot true places the row layout inside cell_content, so the
        // findViewById calls in initUI find its views.
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public ArticleListGridUneCell3(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    /**
     * marginLeft is the section's side margin; the rows of the list are spaced like the two-item
     * row above them (R.dimen.article_gridune_cell_spacing).
     */
    public void initUI(Context c, boolean showInfos, boolean showSummary, boolean showThumb,
                       Typeface titleTypeface, int titleSize, int titleColor,
                       Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
                       int backgroundColor,
                       int cesureOffset,
                       int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, int sectionIndex, int marginLeft, boolean isRtl) {
        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);

        mSectionIndex = sectionIndex;
        mShowInfos = showInfos;
        mShowSummary = showSummary;
        mCesureOffset = cesureOffset;
        mTitle = (TextView) findViewById(R.id.article_title);
        // The subtitle view here is article_infos, unlike article_subtitle in the two-item row's
        // layout.
        mSubtitle = (TextView) findViewById(R.id.article_infos);

        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);
        mTitle.setTextSize(titleSize);
        mSubtitle.setTextColor(subtitleColor);
        mSubtitle.setTypeface(subtitleTypeface);
        mSubtitle.setTextSize(subtitleSize);

        if (isRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // mIcon stays null without thumbnails, and refresh then loads no image.
        if (showThumb) {
            // Only the visibility changes; the icon frame keeps the size the layout gives it,
            // unlike the two-item row, which computes a 16:9 size in code.
            findViewById(R.id.rl_icon).setVisibility(View.VISIBLE);
            mIcon = (ImageView) findViewById(R.id.article_icon);
        }

        setDividerSpace(c.getResources().getDimensionPixelSize(R.dimen.article_gridune_cell_spacing));
    }

    /**
     * The item must be a GBArticle, or the cast throws ClassCastException.
     */
    public void refresh(GBItem item, Bitmap defaultIcon) {
        GBArticle article = (GBArticle) item;

        mTitle.setText(article.getTitle());
        // Infos take precedence over the summary when both flags are set; with neither, the
        // subtitle is GONE so it takes no space in the row.
        if (mShowInfos) {
            mSubtitle.setText(article.formatSubtitle(mSectionIndex));
            mSubtitle.setVisibility(View.VISIBLE);
        } else if (mShowSummary) {
            mSubtitle.setText(article.getSummaryWithCesure(mCesureOffset));
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

        if (mIcon != null) {
            DataManager.instance().loadItemImage(article.getThumbnail(), mIcon, defaultIcon);
        }
    }
}
