/*
 * Shows a horizontal pager of article pages with a row of dots marking the selected page, and
 * reports taps on it. initUI sizes the pager, wires the page-change and pager callbacks, creates
 * the page adapter and reads the dot colours; refresh must follow, rebuilding one dot per item and
 * handing the items to the adapter. currentIndex is the shared state: page swipes update it
 * through setSelection, which recolours the dots, and onPagerClick passes it to the
 * SlideshowListener.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.adapters.ArticlesListSlideShowCellAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.CustomViewPager;

import java.util.List;

/**
 * Article version of VideoListSlideshowCell1: the header row of the Slideshow list, a 16:9 pager of
 * the first articles with one dot per article below it; a tap reports the current page, which is
 * the article's index in the list.
 */
public class ArticleListSlideshowCell1 extends CommonCell implements CustomViewPager.OnPagerListener {

    private static final int ID = R.layout.article_list_4_slideshow_cell_1;

    public interface SlideshowListener {
        void onClickItem(int position);
    }

    private SlideshowListener listener;
    private CustomViewPager pager;
    private ArticlesListSlideShowCellAdapter pageAdapter;

    /**
     * Kept across refreshes and clamped by refresh when the list shrinks; assigning this public
     * field directly does not recolour the dots, setSelection does.
     */
    public int currentIndex = 0;

    private int mOnColor;
    private int mOffColor;
    private int mDotSpacing;
    private int mDotDiameter;

    private ViewGroup mContainer;

    public ArticleListSlideshowCell1(Context context) {
        super(context);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    /**
     * isUne is accepted for symmetry with the video cell; the slideshow always uses the section's
     * "une" title style (read by the page adapter).
     */
    public void initUI(Context c, int pSectionIndex, Activity ac, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, boolean isUne, SlideshowListener pListener, FragmentManager pFragmentManager, int sectionIndex, int backgroundColor) {
        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
        Resources res = GBApplication.getAppResources();

        // Dot size and gap in pixels, shared by every dot that refresh creates.
        mDotSpacing = res.getDimensionPixelOffset(R.dimen.article_detail_pager_spacing);
        mDotDiameter = res.getDimensionPixelOffset(R.dimen.article_detail_pager_diameter);

        pager = (CustomViewPager) findViewById(R.id.slideshow_viewpager);

        // The pager spans the row (screen less the section's side margins) at a 16:9 height.
        int w = res.getDisplayMetrics().widthPixels - Settings.getGbsettingsSectionsMarginLeft(sectionIndex, true)
                - Settings.getGbsettingsSectionsMarginRight(sectionIndex, true);
        // E.g. a 1080 px screen with 20 px side margins gives w = 1040 and a height of 1040 * 9 /
        // 16 = 585 px.
        pager.setLayoutParams(new RelativeLayout.LayoutParams(w, (int) (w * 9 / 16.0f)));

        pager.setOnPagerListener(this);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex, and so the dot colours and the index reported on tap, in
                // step with the page the user swiped to.
                setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        listener = pListener;

        pageAdapter = new ArticlesListSlideShowCellAdapter(pFragmentManager, pSectionIndex);
        pager.setAdapter(pageAdapter);

        mOnColor = Settings.getGbsettingsSectionsPagercolor(pSectionIndex);
        // Inactive dots use the off colour with the section's pager opacity applied by
        // UiUtils.addOpacity.
        mOffColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsPageroffcolor(pSectionIndex), Settings.getGbsettingsSectionsPageropacity(pSectionIndex));

        mContainer = (LinearLayout) findViewById(R.id.pager_container);
    }

    public void refresh(List<GBItem> pItems, Bitmap defaultIcon, Activity a) {
        // Dots are rebuilt on every refresh so their count matches pItems; an empty list leaves no
        // dots.
        mContainer.removeAllViews();

        for (int i = 0; i < pItems.size(); ++i) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotDiameter, mDotDiameter);
            lp.setMargins(0, 0, mDotSpacing, 0);

            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(lp);

            // Each dot gets its own ShapeDrawable, so setSelection can recolour one dot's paint
            // without affecting the others.
            ShapeDrawable dotDrawable = new ShapeDrawable(new OvalShape());
            dotDrawable.setIntrinsicHeight(mDotDiameter);
            dotDrawable.setIntrinsicWidth(mDotDiameter);
            iv.setImageDrawable(dotDrawable);

            mContainer.addView(iv);
        }
        // A shorter list (after a refresh) brings the selection back to its last page.
        if (currentIndex >= pItems.size()) {
            // E.g. currentIndex 4 with 3 items becomes 2; with an empty list it becomes 0 and no
            // dot is lit.
            currentIndex = Math.max(0, pItems.size() - 1);
        }
        // Recolours the new dots only; this method does not move the pager itself.
        setSelection(currentIndex);

        pageAdapter.refresh(pItems);
        pageAdapter.notifyDataSetChanged();
    }

    public void setSelection(int newIndex) {
        currentIndex = newIndex;

        for (int i = 0; i < mContainer.getChildCount(); ++i) {
            ImageView iv = (ImageView) mContainer.getChildAt(i);
            ShapeDrawable circle = (ShapeDrawable) iv.getDrawable();
            circle.getPaint().setColor(i == currentIndex ? mOnColor : mOffColor);
            iv.invalidate();
        }
    }

    /**
     * Left empty: only the click callback of OnPagerListener acts in this cell.
     */
    @Override
    public void onScroll(float scrollX) {
    }

    @Override
    public void onFling(float deltaX) {
    }

    @Override
    public void onPagerClick() {
        // No report while the adapter is empty, since currentIndex would name no article; a null
        // listener is also skipped.
        if (listener != null && pageAdapter.getCount() > 0) {
            listener.onClickItem(currentIndex);
        }
    }
}
