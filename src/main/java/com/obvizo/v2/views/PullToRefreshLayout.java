/*
 * Hosts a list (or two side-by-side lists) under a pull-to-refresh header and a
 * release-to-load-more footer, and moves all three as the user drags. initPullToRefresh inflates
 * the header and footer; initUI or initUIPinterest then creates the list, stores the
 * RefreshListener and adds the list as the last child. Drag callbacks from
 * PullToRefreshDelegate.OnPullListener go to onPullMove, which makes the header or footer follow
 * the finger and flips its arrow and label past a threshold. On release, onPullUp either snaps
 * back or sets ptrRefreshed/rtlmRefreshed and calls the listener. While either flag is set every
 * drag is ignored, so hidePullToRefresh or hideReleaseToLoadMore must end each refresh. onMove
 * separately lays out the fragment's navbar, circle band and under-navbar view from a reference
 * view's bottom.
 */
package com.obvizo.v2.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * PullToRefresh implementation for a RelativeLayout container, with two inside RelativeLayout PTR.<br/>
 * Enables PTR on three types of AbsListView : {@link ListView}, {@link ExpandableListView}, and Pinterest implementation of AbsListView (a row splitted in 2 cells).<br/>
 * By default it will return a listview with layout_width MATCH_PARENT and layout_height MATCH_PARENT.
 *
 */
public class PullToRefreshLayout extends RelativeLayout implements PullToRefreshDelegate.OnPullListener {
    
    /**
     * Number of column lists built by initUIPinterest; only column 0 is wired to this layout's
     * pull handling.
     */
    public static final int COLUMNS_PINTEREST_COUNT = 2;
    /**
     * Milliseconds used for snap-back, arrow flips and hide animations; the drag-following
     * animations in onPullMove use 1000 instead.
     */
    public static final int ANIM_DURATION = 200;
    
    private static final String TAG = PullToRefreshLayout.class.getSimpleName();
    
    /**
     * The content that every pull callback translates; it stays null until initUI or
     * initUIPinterest runs.
     */
    private View view;

    private TextView ptr_pulldown, ptr_release, ptr_loading, ptr_update;
    private TextView rtlm_pulldown, rtlm_release, rtlm_loading;
    private ImageView ptr_img, rtlm_img;
    private ProgressBar ptr_progress, rtlm_progress;
    /**
     * The latest translate animations for the list, header and footer; each drag step or release
     * replaces them with new ones.
     */
    private TranslateAnimation animList, animPtr, animRtlm;

    // Header
    private RelativeLayout pullToRefresh;
    /**
     * Pixel sizes read in the fragment branch of initUI; without a fragment they stay 0, so the
     * header is not offset below any navbar.
     */
    private int navBarHeight, circleHeight;
    private View underNavBar;
    /**
     * Vertical space reserved under the top bars: the navbar height, plus the circle band height
     * for the CIRCLEBAND template. The header is shifted down by this amount while dragging.
     */
    private int underNavBarHeight;
    /**
     * True when the fragment's navbar effect is HIDE; it enables the navbar sliding, scaling and
     * fading in onMove.
     */
    private boolean navBarDisparition = false;
    private View underNavBarRef;
    /**
     * Scale applied in the last onMove; the next scale animation starts from it.
     */
    private float previousUnderNavBarScaleY;
    private int screenWidth;

    // Footer
    private RelativeLayout releaseToLoadMore;

    /**
     * The refresh flags are set in onPullUp when a load starts and cleared only by the hide
     * methods. imgAnimated records that the arrow currently shows the "release" orientation; the
     * header and footer share it.
     */
    private boolean ptrRefreshed, rtlmRefreshed, imgAnimated;
    /**
     * When true, footer gestures are ignored and the footer is never made visible.
     */
    private boolean noMore;
    /**
     * When true, header gestures are ignored.
     */
    private boolean noRefresh;
    private String lastUpdate;
    /**
     * Target offset computed in the latest onPullMove: currentY plus the step, negated for the
     * footer.
     */
    private float viewY;
    private RefreshListener listener;
    private SimpleNavbarListFragment fragment;

    // Pauses the DataManager background work while the list is flinging
    private AbsListView.OnScrollListener stopUpdateUiScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Only a fling pauses the DataManager work; idle and touch-scroll states both resume
            // it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                GBLog.w(TAG, "SCROLLING");
                DataManager.instance().setPauseWork(true);
            } else {
                GBLog.w(TAG, "STOPPED");
                DataManager.instance().setPauseWork(false);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    
    /**
     * In initUI only EXPANDABLE_LISTVIEW gets its own list class; every other value builds a
     * PullToRefreshListView. The Pinterest layout is built by initUIPinterest.
     */
    public static enum AbsListViewType {
        LISTVIEW,
        GRIDVIEW_PHOTO_PINTEREST,
        EXPANDABLE_LISTVIEW
    }

    /**
     * Each method is called once per successful release in onPullUp. The matching hide method must
     * be called afterwards, or all later pulls stay blocked.
     */
    public interface RefreshListener {
        public void onRefreshPTR();
        public void onRefreshRTLM();
    }
    
    /**
     * All three constructors run initPullToRefresh, so the header and footer exist before any
     * initUI call adds the list.
     */
    public PullToRefreshLayout(Context context) {
        super(context);
        initPullToRefresh(context);
    }

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPullToRefresh(context);
    }

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPullToRefresh(context);
    }

    /**
     * Inflates the header and footer into this layout and sets their localized texts, colors and
     * tinted arrows. Both are added before the list, so the list added later is drawn above them.
     */
    public void initPullToRefresh(Context context){

        Resources res = getResources();

        // Get the screen width
        screenWidth = res.getDisplayMetrics().widthPixels;
        
        // **************************************************
        // Inflate the PullToRefresh Header
        // **************************************************
        LayoutInflater.from(context).inflate(R.layout.common_pulltorefresh, PullToRefreshLayout.this, true);
        // findViewById searches this whole layout, so the header and footer ids must differ from
        // anything else inflated here.
        pullToRefresh = ((RelativeLayout) findViewById(R.id.pulltorefresh));

        ptr_img = ((ImageView) pullToRefresh.findViewById(R.id.ptr_img));
        ptr_progress = ((ProgressBar) pullToRefresh.findViewById(R.id.ptr_progress));

        ptr_pulldown = ((TextView) pullToRefresh.findViewById(R.id.ptr_pulldown));
        ptr_release = ((TextView) pullToRefresh.findViewById(R.id.ptr_release));
        ptr_loading = ((TextView) pullToRefresh.findViewById(R.id.ptr_loading));
        ptr_update = ((TextView) pullToRefresh.findViewById(R.id.ptr_update));

        ptr_pulldown.setText(Languages.getPullToRefreshPullDown());
        ptr_release.setText(Languages.getPullToRefreshRelease());
        ptr_loading.setText(Languages.getPullToRefreshLoading());

        lastUpdate = Languages.getPullToRefreshLastUpdate();
        // The "last update" label starts with the current time and changes only after a successful
        // refresh.
        ptr_update.setText(getUpdateDate());

        int color = Settings.getGbsettingsNavbarPulltorefresh();
        ptr_pulldown.setTextColor(color);
        ptr_release.setTextColor(color);
        ptr_loading.setTextColor(color);
        ptr_update.setTextColor(color);

        // Set the Up arrow
        Bitmap arrow = BitmapFactory.decodeResource(res, R.drawable.pulltorefresharrowimage_retina);
        // The arrow bitmap is recolored with the header text color, so the arrow and the labels
        // match.
        ptr_img.setImageBitmap(UiUtils.createTexturedOrColoredBitmap(arrow, null, color));
        
        // **************************************************
        // Inflate the ReleaseToLoadMore Footer
        // **************************************************
        LayoutInflater.from(context).inflate(R.layout.common_releasetoloadmore, PullToRefreshLayout.this, true);
        releaseToLoadMore = ((RelativeLayout) findViewById(R.id.releasetoloadmore));

        rtlm_img = ((ImageView) releaseToLoadMore.findViewById(R.id.rtlm_img));
        // A zero-duration rotation with fill-after turns the footer arrow by 180 degrees at once,
        // the opposite of the header arrow's starting pose. Dragging the footer then rotates it
        // 180 to 0.
        RotateAnimation animImg = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setAnim(animImg, 0, rtlm_img);
        
        rtlm_progress = ((ProgressBar) releaseToLoadMore.findViewById(R.id.rtlm_progress));

        rtlm_pulldown = ((TextView) releaseToLoadMore.findViewById(R.id.rtlm_pulldown));
        rtlm_release = ((TextView) releaseToLoadMore.findViewById(R.id.rtlm_release));
        rtlm_loading = ((TextView) releaseToLoadMore.findViewById(R.id.rtlm_loading));

        rtlm_pulldown.setText(Languages.getReleaseToLoadMorePullUp());
        rtlm_release.setText(Languages.getReleaseToLoadMoreRelease());
        rtlm_loading.setText(Languages.getPullToRefreshLoading());

        lastUpdate = Languages.getPullToRefreshLastUpdate();

        // The footer takes its text and arrow color from a separate setting than the header.
        color = Settings.getGbsettingsLoadmoreTextcolor();
        rtlm_pulldown.setTextColor(color);
        rtlm_release.setTextColor(color);
        rtlm_loading.setTextColor(color);
        rtlm_img.setImageBitmap(UiUtils.createTexturedOrColoredBitmap(BitmapFactory.decodeResource(res, R.drawable.pulltorefresharrowimage_retina), null, color));
    }

    /**
     * This method initialize the view by setting the {@link RefreshListener} and delivering the view to be includeds (PullToRefreshListView)
     * @param context
     * @param listener RefreshListener
     * @param type {@link AbsListViewType}
     * @param listPaddingTop
     * @return the view
     */
    public View initUI(Context context, RefreshListener listener, AbsListViewType type, int listPaddingTop) {
        // Passes no under-navbar views, template NONE and no fragment. The effect therefore stays
        // NONE and the navbar heights stay 0.
        return initUI(context, listener, type, listPaddingTop, null, null, SettingsConstants.CategoryTemplate.NONE, 0, null);
    }

    /**
     * This method initialize the view by setting the {@link RefreshListener} and delivering the view to be includeds (PullToRefreshListView)<br/>
     * @param context
     * @param listener RefreshListener
     * @param type {@link AbsListViewType}
     * @param listPaddingTop
     * @param underNavBarView
     *            View to be shown under the navbar
     * @param underNavBarViewRef
     *            View whose bottom gives the position of the under navbar view while scrolling
     * @param template
     *            Template of the category (used for height)
     * @param sectionIndex
     * @param fragment
     *            Fragment holding the navbar and circleband moved while scrolling
     * @return the view
     */
    public View initUI(Context context, RefreshListener listener, AbsListViewType type, int listPaddingTop, View underNavBarView, View underNavBarViewRef, SettingsConstants.CategoryTemplate template, int sectionIndex, SimpleNavbarListFragment fragment) {
        // Used when no fragment is given; the fragment branch replaces it with the fragment's
        // navbar effect.
        SettingsConstants.NavbarEffect effect = SettingsConstants.NavbarEffect.NONE;
        if(fragment != null){
            navBarDisparition = fragment.mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;
            effect = fragment.mNavBarEffect;
            this.fragment = fragment;
            Resources res = getResources();
            navBarHeight = res.getDimensionPixelOffset(R.dimen.navbar_height);
            
            // Only the CIRCLEBAND template adds the band height to the reserved space, and only it
            // uses circleHeight in onMove.
            if (template == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                underNavBarHeight = navBarHeight + res.getDimensionPixelOffset(R.dimen.circleband_height);
                circleHeight = res.getDimensionPixelOffset(R.dimen.circleband_height);
            } else {
                underNavBarHeight = navBarHeight;
                circleHeight = 0;
            }
        }
        // Both views are stored even when null; onMove reads them.
        this.underNavBarRef = underNavBarViewRef;
        this.underNavBar = underNavBarView;
        
        this.listener = listener;

        if (type == AbsListViewType.EXPANDABLE_LISTVIEW) {
            PullToRefreshExpandableListView list = new PullToRefreshExpandableListView(context);
            // The list receives this layout as its pull listener, along with the top padding and
            // the navbar effect.
            list.initUI(this, listPaddingTop, effect);
            list.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            
            view = list;
            
        } else {
            PullToRefreshListView list = new PullToRefreshListView(context);
            list.initUI(this, listPaddingTop, effect);
            list.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            
            view = list;
        }
        
        // Added last, so it is the top child, drawn over the header and footer.
        addView(view);
        
        return view;
    }

    /**
     * This method initialize the view by setting the {@link RefreshListener} and returns a LinearLayout holding the column lists (set as its tag).
     * @param context
     * @param listener RefreshListener
     * @param paddingTop
     * @param paddingBottom
     * @return the view
     */
    public View initUIPinterest(Context context, RefreshListener listener, int paddingTop, int paddingBottom) {

        this.listener = listener;
        // A LinearLayout defaults to horizontal orientation, so the weight-1 column lists split
        // the width equally.
        LinearLayout llParent = new LinearLayout(context);
        llParent.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ArrayList<ListView> lists = new ArrayList<ListView>();
        for (int i = 0; i < COLUMNS_PINTEREST_COUNT; i++) {
            PullToRefreshListView list = new PullToRefreshListView(context);
            // Only the first column gets this layout as its pull listener; the other columns get
            // null.
            list.initUI(i == 0 ? this : null, paddingTop, SettingsConstants.NavbarEffect.NONE);
            list.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            list.setPadding(0, paddingTop, 0, paddingBottom);
            // Only column index 1, the right-hand one, shows a scrollbar.
            list.setVerticalScrollBarEnabled(i == 1);
            lists.add(list);
            llParent.addView(list);
        }

        view = llParent;
        // The column lists are stored in the tag so callers can get them back from the returned
        // view.
        view.setTag(lists);
        addView(view);
        
        return view;
    }

    /**
     * Hide PullToRefresh if present otherwise nothing will happen.
     * @param requestSucessfull
     */
    @SuppressLint("NewApi")
    public void hidePullToRefresh(boolean requestSucessfull) {

        // Does nothing unless a header refresh is in progress.
        if (ptrRefreshed) {

            // From API 11 the translationY property is animated, which moves the list for touch
            // handling too. Older versions use a fill-after TranslateAnimation, which moves only
            // the drawing.
            if (Utils.hasHoneycomb_API11()) {
                view.clearAnimation();
                // Animates from the header height, where onPullUp parked the list, back to 0.
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(view, "translationY", (float) pullToRefresh.getHeight(), 0);
                transAnimation.setDuration(ANIM_DURATION);
                transAnimation.start();
            } else {
                animList = new TranslateAnimation(0, 0, pullToRefresh.getHeight(), 0);
                setAnim(animList, ANIM_DURATION, view);
            }

            // The header slides from 0 up by its own height, out of view.
            animPtr = new TranslateAnimation(0, 0, 0, -pullToRefresh.getHeight());
            setAnim(animPtr, ANIM_DURATION, pullToRefresh);

            view.setEnabled(true);

            ptr_img.setVisibility(View.VISIBLE);

            ptr_progress.setVisibility(View.INVISIBLE);

            ptr_loading.setVisibility(View.INVISIBLE);
            ptr_pulldown.setVisibility(View.VISIBLE);

            // The timestamp changes only on success, so a failed request keeps the previous time.
            if (requestSucessfull) {
                ptr_update.setText(getUpdateDate());
            }

            // Clearing the flag lets onPullMove and onPullUp react to drags again.
            ptrRefreshed = false;
        }
    }

    /**
     * Hide RealeaseToLoadMore if present otherwise nothing will happen.
     */
    @SuppressLint("NewApi")
    public void hideReleaseToLoadMore() {

        GBLog.d(TAG, "hideReleaseToLoadMore");
        // Does nothing unless a load-more is in progress.
        if (rtlmRefreshed) {
            if (Utils.hasHoneycomb_API11()) {
                view.clearAnimation();
                // The list was lifted by the footer height in onPullUp; this animates it back to
                // 0.
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(view, "translationY", -releaseToLoadMore.getHeight(), 0);
                transAnimation.setDuration(ANIM_DURATION);
                transAnimation.start();
            } else {
                animList = new TranslateAnimation(0, 0, -releaseToLoadMore.getHeight(), 0);
                setAnim(animList, ANIM_DURATION, view);
            }

            // The footer slides from just above the bottom edge to the bottom edge. For example,
            // with a layout height of 1000 and a footer of 100, it moves from 900 to 1000.
            animRtlm = new TranslateAnimation(0, 0, getHeight() - releaseToLoadMore.getHeight(), getHeight());
            setAnim(animRtlm, ANIM_DURATION, releaseToLoadMore);

            view.setEnabled(true);

            rtlm_img.setVisibility(View.VISIBLE);
            // Resets the arrow at once to its 180-degree starting pose, ready for the next pull.
            RotateAnimation animImg = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            setAnim(animImg, 0, rtlm_img);
            
            rtlm_progress.setVisibility(View.INVISIBLE);

            rtlm_loading.setVisibility(View.INVISIBLE);
            rtlm_pulldown.setVisibility(View.VISIBLE);
            
            rtlmRefreshed = false;
        }
    }

    /**
     * Builds the "last update" label text. When Settings.getLang() equals "jp" it uses the
     * year-first formatter, otherwise the day-first one, applied to the current time.
     */
    private String getUpdateDate() {
        if ("jp".contentEquals(Settings.getLang())) {
            return lastUpdate + " " + CommonConstants.DATE_OUTPUT_FORMATTER_yyyyMMdd_HHmm.getDateFormat().format(new Date());
        }
        return lastUpdate + " " + CommonConstants.DATE_OUTPUT_FORMATTER_ddMMyy_HHmm.getDateFormat().format(new Date());
    }

    /**
     * Moves the header or footer with the drag and flips the arrow when the drag crosses the
     * header or footer height. For example, with a 120 px header, currentY 100 and a step of 30
     * give viewY 130; that is above 120, so the arrow rotates and "release" shows. A later viewY
     * of 110 flips it back. A value exactly equal to 120 changes nothing.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPullMove(float currentY, float pixelDirection, boolean isPTR) {

        // *********************************************
        // Do not move if it refreshes PTR or LoadMore
        // *********************************************
        viewY = currentY + pixelDirection;

        // A currentY of 0 means no offset yet, so the event is ignored, as is any drag during a
        // refresh.
        if (!ptrRefreshed && !rtlmRefreshed && currentY != 0) {
            
            // **********************************
            // PullToRefresh Header
            // **********************************
            if (isPTR) {
            
                if (!noRefresh) {

                    // Detect if the user passes the Up arrow in order to animate it
                    if (viewY > pullToRefresh.getHeight() && !imgAnimated) {
                        imgAnimated = true;

                        RotateAnimation animImg = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        setAnim(animImg, ANIM_DURATION, ptr_img);

                        ptr_pulldown.setVisibility(View.INVISIBLE);
                        ptr_release.setVisibility(View.VISIBLE);

                    } else if (viewY < pullToRefresh.getHeight() && imgAnimated) {
                        imgAnimated = false;

                        RotateAnimation animImg = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        setAnim(animImg, ANIM_DURATION, ptr_img);

                        ptr_release.setVisibility(View.INVISIBLE);
                        ptr_pulldown.setVisibility(View.VISIBLE);
                    }

                    // Layout position
                    animList = new TranslateAnimation(0, 0, currentY, viewY);
                    // Each move event starts a new animation from currentY, replacing the one
                    // already running, so the list tracks the finger. Disabling the list stops
                    // item clicks while dragging.
                    setAnim(animList, 1000, view);
                    view.setEnabled(false);

                    // Keeps the header just above the list's top, shifted down by
                    // underNavBarHeight. For example, a 120 px header, a reserve of 48 and viewY
                    // 130 translate the header to 58.
                    animPtr = new TranslateAnimation(0, 0, currentY - pullToRefresh.getHeight() + underNavBarHeight, viewY - pullToRefresh.getHeight() + underNavBarHeight);
                    setAnim(animPtr, 1000, pullToRefresh);
                }
            }
            
            // **********************************
            // ReleaseToLoadMore Footer
            // **********************************
            else {
                
                if (!noMore) {
                    releaseToLoadMore.setVisibility(View.VISIBLE);
                    // Footer offsets are negated, so an upward drag gives a negative viewY. With a
                    // 100 px footer, currentY 90 and a step of 20 give viewY -110. That is below
                    // -100, so the arrow turns back to 0 and "release" shows.
                    viewY = -currentY - pixelDirection;
                    
                    // Detect if the user passes the arrow in order to animate it
                    if (viewY < -releaseToLoadMore.getHeight() && !imgAnimated) {
                        imgAnimated = true;

                        RotateAnimation animImg = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        setAnim(animImg, ANIM_DURATION, rtlm_img);

                        rtlm_pulldown.setVisibility(View.INVISIBLE);
                        rtlm_release.setVisibility(View.VISIBLE);

                    } else if (viewY > -releaseToLoadMore.getHeight() && imgAnimated) {
                        imgAnimated = false;

                        RotateAnimation animImg = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        setAnim(animImg, ANIM_DURATION, rtlm_img);
                        

                        rtlm_release.setVisibility(View.INVISIBLE);
                        rtlm_pulldown.setVisibility(View.VISIBLE);
                    }

                    // Layout position
                    animList = new TranslateAnimation(0, 0, -currentY, viewY);
                    setAnim(animList, 1000, view);
                    view.setEnabled(false);

                    // Translating by viewY plus the layout height keeps the footer level with the
                    // lifted list's bottom. For example, a height of 1000 and viewY -110 give 890.
                    animRtlm = new TranslateAnimation(0, 0, -currentY + getHeight(), viewY + getHeight());
                    setAnim(animRtlm, 1000, releaseToLoadMore);
                }
            }
        }
    }

    /**
     * Decides on release whether to start a load. The header triggers only when currentY is
     * strictly greater than its height: with a 120 px header, 130 refreshes while 120 snaps back.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPullUp(float currentY, boolean isPTR) {
        
        // *********************************************
        // Do not answer back if it is refreshing PTR or LoadMore
        // *********************************************
        if (!ptrRefreshed && !rtlmRefreshed && currentY != 0) {
            
            // **********************************
            // PullToRefresh Header
            // **********************************
            if (isPTR) {
            
                if (!noRefresh) {
                    if (currentY > pullToRefresh.getHeight()) {
                        view.setEnabled(false);

                        ptr_release.setVisibility(View.INVISIBLE);
                        ptr_loading.setVisibility(View.VISIBLE);

                        imgAnimated = false;

                        ptr_img.clearAnimation();
                        ptr_img.setVisibility(View.INVISIBLE);

                        ptr_progress.setVisibility(View.VISIBLE);

                        // Setting the flag blocks all drag handling until hidePullToRefresh clears
                        // it.
                        ptrRefreshed = true;

                        // Launch the PTR
                        listener.onRefreshPTR();
                        
                        if (Utils.hasHoneycomb_API11()) {
                            view.clearAnimation();
                            // The list is parked one header-height down, and the header at
                            // underNavBarHeight, so the loading header stays fully visible below
                            // the navbar.
                            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(view, "translationY", currentY, (float) pullToRefresh.getHeight());
                            transAnimation.setDuration(ANIM_DURATION);
                            transAnimation.start();
                        } else {
                            animList = new TranslateAnimation(0, 0, currentY, pullToRefresh.getHeight());
                            setAnim(animList, ANIM_DURATION, view);
                        }

                        animPtr = new TranslateAnimation(0, 0, currentY - pullToRefresh.getHeight() + underNavBarHeight, 0 + underNavBarHeight);
                        setAnim(animPtr, ANIM_DURATION, pullToRefresh);
                        
                    } else {
                        view.setEnabled(true);
                        
                        if (Utils.hasHoneycomb_API11()) {
                            view.clearAnimation();
                            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(view, "translationY", currentY, (float) 0);
                            transAnimation.setDuration(ANIM_DURATION);
                            transAnimation.start();
                        } else {
                            animList = new TranslateAnimation(0, 0, currentY, 0);
                            setAnim(animList, ANIM_DURATION, view);
                        }

                        // Snap-back: the list returns to 0 and the header slides to minus its
                        // height, out of view.
                        animPtr = new TranslateAnimation(0, 0, currentY - pullToRefresh.getHeight(), -pullToRefresh.getHeight());
                        setAnim(animPtr, ANIM_DURATION, pullToRefresh);
                    }
                }
            }
            
            // **********************************
            // ReleaseToLoadMore Footer
            // **********************************
            else {
                
                if (!noMore) {
                    // Equivalent to currentY greater than the footer height; the footer triggers
                    // only past that.
                    if (-currentY < -releaseToLoadMore.getHeight()) {
                        view.setEnabled(false);

                        rtlm_release.setVisibility(View.INVISIBLE);
                        rtlm_loading.setVisibility(View.VISIBLE);

                        imgAnimated = false;

                        rtlm_img.clearAnimation();
                        rtlm_img.setVisibility(View.INVISIBLE);

                        rtlm_progress.setVisibility(View.VISIBLE);

                        rtlmRefreshed = true;

                        // Launch the LoadMore
                        listener.onRefreshRTLM();

                        if (Utils.hasHoneycomb_API11()) {
                            view.clearAnimation();
                            // The list is parked lifted by the footer height, and the footer sits
                            // at the layout height minus its height, visible at the bottom while
                            // loading.
                            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(view, "translationY", -currentY, -releaseToLoadMore.getHeight());
                            transAnimation.setDuration(ANIM_DURATION);
                            transAnimation.start();
                        } else {
                            animList = new TranslateAnimation(0, 0, -currentY, -releaseToLoadMore.getHeight());
                            setAnim(animList, ANIM_DURATION, view);
                        }

                        animRtlm = new TranslateAnimation(0, 0, getHeight() - currentY, getHeight() - releaseToLoadMore.getHeight());
                        setAnim(animRtlm, ANIM_DURATION, releaseToLoadMore);
                    } else {
                        view.setEnabled(true);

                        if (Utils.hasHoneycomb_API11()) {
                            view.clearAnimation();
                            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(view, "translationY", -currentY, 0);
                            transAnimation.setDuration(ANIM_DURATION);
                            transAnimation.start();
                        } else {
                            animList = new TranslateAnimation(0, 0, -currentY, 0);
                            setAnim(animList, ANIM_DURATION, view);
                        }

                        // The footer slides from its dragged spot back to the layout height, below
                        // the bottom edge.
                        animRtlm = new TranslateAnimation(0, 0, getHeight() - currentY, getHeight());
                        setAnim(animRtlm, ANIM_DURATION, releaseToLoadMore);
                    }
                }
            }
        }
    }

    /**
     * Simple method to set animation fillEnabled and fillAfter.
     * @param anim
     * @param animDuration
     * @param view
     */
    private void setAnim(Animation anim, int animDuration, View view) {
        // Fill-after keeps the view drawn at the animation's end state. A duration of 0 jumps
        // straight to that state. These view animations move only the drawing, not the layout
        // bounds.
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        view.startAnimation(anim);
    }
    
    public boolean isPtrRefreshed() { return ptrRefreshed; }
    public boolean isRtlmRefreshed() { return rtlmRefreshed; }

    /**
     * Both flags are checked in onPullMove and onPullUp; setting them while a refresh is in
     * progress does not change that refresh.
     */
    public void setNoMore(boolean noMore) { this.noMore = noMore; }
    public void setNoRefresh(boolean noRefresh) { this.noRefresh = noRefresh; }

    /**
     * Resting list offset reported through OnPullListener: the header height while refreshing,
     * minus the footer height while loading more, otherwise 0.
     */
    @Override
    public float getListY() {
        
        return ptrRefreshed ? pullToRefresh.getHeight() 
                             : rtlmRefreshed ? -releaseToLoadMore.getHeight() 
                             : 0;
    }

    @Override
    public float getFirstChildY() { return 0; }

    /**
     * The top argument is replaced by the reference view's bottom. When the list has at most one
     * child, top becomes navBarHeight, so the bar is shown in full.
     */
    @Override
    public void onMove(int top) {
    	
    	top = underNavBarRef.getBottom();
    	
    	if (view != null && ((AbsListView) view).getChildCount() <= 1) {
    		top = navBarHeight;
    	}
    	
    	GBLog.d(TAG, "TOP = " + top);
    	
    	// Once the reference view is off screen, the under-navbar view collapses to zero size.
    	// With the HIDE effect and a non-empty item list, the navbar is also laid out above the
    	// top and hidden.
    	if (!underNavBarRef.isShown()) {
    		
    		// Clip circleband height from navbar height
    		underNavBar.layout(0, 0, 0, 0);
    		underNavBar.setVisibility(View.INVISIBLE);
    		
    		// Clip navbar height - only when the fragment already has items
    		if (navBarDisparition && fragment.getmItemsList().size() != 0) {

    			fragment.mNavbar.layout(0, -navBarHeight, 0, 0);
        		fragment.mNavbar.setVisibility(View.INVISIBLE);
        		
        		GBLog.d(TAG, "mNavbar CACHEE / " + fragment.mNavbar.getBottom());
    			
        		// Clip circleband from top
        		if (fragment.mCircleBand.isShown())
        			fragment.mCircleBand.layout(0, 0, screenWidth, circleHeight);
    		}
    		
    	} else {
	    	// Clamps top into 0..underNavBarHeight. For example, with a reserve of 128, a top of
	    	// 200 gives 128 and a top of -10 gives 0.
	    	int veryTop = 0;
	    		
	    	// Only lift the under navbar under the navbar
	    	veryTop = top > underNavBarHeight ? underNavBarHeight : top;
	    	veryTop = veryTop < 0 ? 0 : veryTop;
	    	underNavBar.layout(0, 0, screenWidth, veryTop);
	    	
	    	if (navBarDisparition) {
		    	// Scale with the navbar + fade in/out
		    	float scale = Math.abs((float) top) / navBarHeight;
		    	
				int lastY = top;
				
				// With a visible band, the navbar measures from the band's top. For example, with
				// a 48 px navbar, an 80 px band and top 100: top becomes 20 and the scale 20/48.
				// The band spans 20..100, and the navbar bottom is 20, so it spans -28..20.
				if (fragment.mCircleBand.isShown()) {
					top -= circleHeight;
					scale = Math.abs((float) top) / navBarHeight;
					
					// Move the circleband and stop it when it is under the under navbar
					lastY = lastY < circleHeight ? circleHeight : lastY;
					
					if (lastY > circleHeight + navBarHeight)
						lastY = circleHeight + navBarHeight;
					
					fragment.mCircleBand.layout(0, lastY - circleHeight, screenWidth, lastY);
				}
				
				// Move the navbar and stop it when it is under the circleband 
				lastY = top < 0 ? 0 : top > navBarHeight ? navBarHeight : top;
				
				GBLog.d(TAG, "navBarBottom = " + lastY);
				
		    	fragment.mNavbar.layout(0, lastY - navBarHeight, screenWidth, lastY);
		    	scale = scale > 1 ? 1 : scale;
		    	// The children animate from the previous scale to the new one, and the new value
		    	// is then stored for the next call.
		    	setAspectScaleAnim(fragment.mNavbar, previousUnderNavBarScaleY, scale);
				
		    	previousUnderNavBarScaleY = scale;
	    	}
	    	underNavBar.setVisibility(View.VISIBLE);
	    	fragment.mNavbar.setVisibility(View.VISIBLE);
	    	
	    	GBLog.d(TAG, "mNavbar VISIBLE / " + fragment.mNavbar.getBottom());
    	}
    }
    
    /**
     * Scales and fades the children of the navbar, except the navbar banner, in case of navbar disappearing
     * @param bottomViewReference
     * @param from
     * @param to
     */
    private void setAspectScaleAnim(ViewGroup bottomViewReference, float from, float to) {
    	
    	// Applies a combined scale and fade to every navbar child except the banner. The pivot is
    	// bottom-center (0.5, 1), so children shrink toward the bar's bottom edge. Zero duration
    	// with fill-after means each child ends at the "to" value at once.
    	for (int i = 0; i < bottomViewReference.getChildCount(); i++) {
    		
    		View v = bottomViewReference.getChildAt(i);
    		
    		if (v.getId() != R.id.template_navbar_banner) {
    			AnimationSet set = new AnimationSet(true);
		    	Animation backAnimation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
		    	set.addAnimation(backAnimation);
		    	Animation alphaAnimation = new AlphaAnimation(from, to);
				set.addAnimation(alphaAnimation);
				setAnim(set, 0, v);
    		}
    	}
    }
}
