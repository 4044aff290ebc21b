/*
 * A slideshow cell: a view pager of videos with a row of dot indicators under a shared selection
 * index. `initUI` sizes the pager to 16:9 of the screen width minus margins, wires page-change and
 * click callbacks, creates the fragment adapter and reads the dot colors from section settings.
 * `refresh` rebuilds one dot per item and hands the items to the adapter. `setSelection` recolors
 * the dots and runs on every page change and after each rebuild. `currentIndex` is updated by page
 * changes, read when coloring dots, and reported to the listener on a pager click.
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
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.adapters.VideosListSlideShowCellAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.CustomViewPager;

import java.util.List;

public class VideoListSlideshowCell1 extends CommonCell implements CustomViewPager.OnPagerListener {

    private static final int ID = R.layout.article_list_4_slideshow_cell_1;

    /**
     * Receives the index of the page that was current when the pager was clicked.
     */
    public interface SlideshowListener {
        void onClickItem(int position);
    }

    private SlideshowListener listener;
    private CustomViewPager pager;

    private VideosListSlideShowCellAdapter pageAdapter;

    /**
     * Starts at 0 and survives `refresh`, so a rebuilt dot row keeps the previous selection.
     */
    public int currentIndex = 0;

    private int mOnColor;
    /**
     * After `initUI`, this holds the section's off color with the section opacity applied.
     */
    private int mOffColor;

    private int mDotSpacing;
    private int mDotDiameter;

    private ViewGroup mContainer;

    private FragmentManager mFragmentManager;

    TextView mTitle;

    public VideoListSlideshowCell1(Context context) {
        super(context);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public VideoListSlideshowCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    public VideoListSlideshowCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, vg, true);
    }

    /**
     * `pSectionIndex` drives the adapter and dot colors, while `sectionIndex` goes to the base
     * cell styling.
     */
    public void initUI(Context c, int pSectionIndex, Activity ac, int borderColor, SettingsConstants.SeparatorType divider, int separatorColor, boolean isUne, SlideshowListener pListener, FragmentManager pFragmentManager, SettingsConstants.VideoItem mVideoItem, int margin, int sectionIndex, int backgroundColor) {

        super.initUI(c, borderColor, divider, separatorColor, sectionIndex, backgroundColor);
        Resources res = GBApplication.getAppResources();

        mDotSpacing = res.getDimensionPixelOffset(R.dimen.article_detail_pager_spacing);
        mDotDiameter = res.getDimensionPixelOffset(R.dimen.article_detail_pager_diameter);

        mFragmentManager = pFragmentManager;

        pager = (CustomViewPager) findViewById(R.id.slideshow_viewpager);

        // Example: with a 1080 px wide screen and a 24 px margin, w = 1032 and h = 580.5, which
        // the cast truncates to 580.
        int w = res.getDisplayMetrics().widthPixels - margin*2;
        float h = w * 9 / 16.0f;

        // Replaces the XML params with `RelativeLayout` ones, so the pager's parent must be a
        // `RelativeLayout`.
        pager.setLayoutParams(new RelativeLayout.LayoutParams(w,(int)h));

        pager.setOnPagerListener(this);
        // Only `onPageSelected` acts; scroll progress and state changes are ignored.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        listener = pListener;

        // `mFragmentManager` is set above, so the adapter receives the caller's fragment manager.
        pageAdapter = new VideosListSlideShowCellAdapter(mFragmentManager, pSectionIndex);
        pager.setAdapter(pageAdapter);

        mOnColor = Settings.getGbsettingsSectionsPagercolor(pSectionIndex);
        mOffColor = Settings.getGbsettingsSectionsPageroffcolor(pSectionIndex);

        int opacity = Settings.getGbsettingsSectionsPageropacity(pSectionIndex);

        // Only the off color gets the section opacity; the on color is used as stored.
        mOffColor = UiUtils.addOpacity(mOffColor, opacity);

        mContainer = (LinearLayout) findViewById(R.id.pager_container);
    }

    /**
     * Needs `initUI` first for `mContainer`, the dot sizes and the adapter. Removing all views
     * first keeps repeated refreshes from piling up dots: five items always give five dots, and an
     * empty list gives none. Every dot, the last included, gets a right margin of `mDotSpacing`.
     */
    public void refresh(List<GBItem> pItems, Bitmap defaultIcon, Activity a) {

        mContainer.removeAllViews();

        for (int i = 0; i < pItems.size(); ++i) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotDiameter, mDotDiameter);
            lp.setMargins(0, 0, mDotSpacing, 0);

            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(lp);

            // Each dot gets its own `ShapeDrawable`, so `setSelection` can color its paint
            // independently.
            ShapeDrawable dotDrawable = new ShapeDrawable(new OvalShape());
            dotDrawable.setIntrinsicHeight(mDotDiameter);
            dotDrawable.setIntrinsicWidth(mDotDiameter);
            iv.setImageDrawable(dotDrawable);

            mContainer.addView(iv);
        }
        // Runs before the adapter sees the new items. If `currentIndex` is beyond the new dot
        // count, no dot is lit.
        setSelection(currentIndex);

        pageAdapter.refresh(pItems);
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Expects every container child to be an `ImageView` holding a `ShapeDrawable`, as `refresh`
     * builds them. Any index outside 0 to childCount-1 leaves all dots in the off color.
     */
    public void setSelection(int newIndex) {

        currentIndex = newIndex;

        for (int i = 0; i < mContainer.getChildCount(); ++i) {
            ImageView iv = (ImageView) mContainer.getChildAt(i);
            ShapeDrawable circle = (ShapeDrawable) iv.getDrawable();
            int color = i == currentIndex ? mOnColor : mOffColor;
            circle.getPaint().setColor(color);
            // Changing the paint color does not redraw by itself, hence the invalidate.
            iv.invalidate();
        }
    }

    /**
     * Scroll and fling callbacks from the pager are not used.
     */
    @Override
    public void onScroll(float scrollX) {
    }

    @Override
    public void onFling(float deltaX) {
    }

    /**
     * A null `pListener` given to `initUI` makes this throw on the first click.
     */
    @Override
    public void onPagerClick() {
        listener.onClickItem(currentIndex);
    }
}
