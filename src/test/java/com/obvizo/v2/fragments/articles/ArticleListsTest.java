/*
 * Runs section 0 of the sample app through each article list template and each detail template. It
 * checks the first page, load-more, which detail screen a tap starts, and the gone-fishing state
 * of a deactivated app. setUp reads the section's two feed pages straight from the backend, so the
 * expected titles come from the same data the app receives. configure() rewrites section 0 in a
 * deep copy of the settings and reloads it. show() then opens the section from the start and waits
 * until a condition holds.
 */
package com.obvizo.v2.fragments.articles;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.adapters.ArticlesListSlideShowCellAdapter;
import com.obvizo.v2.adapters.GoneFishingAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The 8 article list templates: first page, load-more, tap to the detail screen, gone fishing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

    /**
     * LIST and DETAIL are prefixes; for example, "Grid" becomes "GBArticleListTemplateTypeGrid".
     */
    private static final String BASE = "http://127.0.0.1:8642", LIST = "GBArticleListTemplateType", DETAIL = "GBArticleDetailTemplateType";
    /**
     * page1 holds the first page's titles. bothPages holds those followed by the second page's, in
     * feed order.
     */
    private final List<String> page1 = new ArrayList<String>(), bothPages = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        TestApp.loadSampleApp();
        // The first page gives its items and a nextPage path, which is appended to BASE to fetch
        // the second page.
        JsonNode p1 = new ObjectMapper().readTree(new URL(BASE + "/api/sections/101"));
        for (JsonNode it : p1.path("items")) page1.add(it.path("title").asText());
        bothPages.addAll(page1);
        for (JsonNode it : new ObjectMapper().readTree(new URL(BASE + p1.path("nextPage").asText())).path("items")) bothPages.add(it.path("title").asText());
    }

    /** Section 0 (articles; whole feed, subsections off) with the given list and detail templates. */
    private static void configure(String list, String detail) {
        ObjectNode root = new ObjectMapper().createObjectNode(), gb = Settings.getGbsettingsNode().deepCopy();
        ObjectNode s0 = (ObjectNode) gb.path("sections").path(0);
        // Turning subsections off makes the list show the whole feed, so its titles can equal
        // page1.
        s0.put("template", LIST + list).put("subsectionsEnabled", false);
        ((ObjectNode) s0.path("detail")).put("template", DETAIL + detail);
        Settings.load(root.set("gbsettings", gb));
    }

    /** Opens section 0 from the start and waits for cond (null: the first page). */
    private static SimpleNavbarListFragment show(final Predicate<SimpleNavbarListFragment> cond) {
        final SimpleNavbarListFragment f = (SimpleNavbarListFragment) TestApp.openSection(0);
        // With cond null, the wait ends once the item list is non-empty.
        TestApp.waitFor(() -> cond == null ? !f.getmItemsList().isEmpty() : cond.test(f));
        return f;
    }

    private static List<String> titles(SimpleNavbarListFragment f) {
        return f.getmItemsList().stream().map(GBItem::getTitle).collect(Collectors.toList());
    }

    /** First shown TextView under v with that text. */
    private static View find(View v, String text) {
        // A view matches only if isShown is true, meaning it and all its ancestors are visible, so
        // text in a hidden layer never matches.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        // The loop condition also stops on views that are not ViewGroups. The search is
        // depth-first and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void everyTemplateShowsTheFirstPageThenLoadsMore() {
        for (String t : new String[] {"Classic", "ClassicUne", "Grid", "UneGrid", "Visuels", "SlideShow", "MinimalPhotos", "MinimalColor"}) {
            configure(t, "Classic");
            final SimpleNavbarListFragment f = show(null);
            assertEquals(t, page1, titles(f));
            assertEquals(t + " shows its first item", true, find(f.getView(), page1.get(0)) != null);
            // onRefreshRTLM loads the next page. The list must then hold both pages' titles in
            // feed order.
            f.onRefreshRTLM();
            TestApp.waitForItems(f, bothPages.size());
            assertEquals(t, bothPages, titles(f));
        }
    }

    @Test
    public void colorMinimalWithoutColorEntriesUsesTheSectionColors() {
        configure("MinimalColor", "Classic");
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) gb.path("sections").path(0).path("minimal")).remove("articleParams");
        Settings.load(new ObjectMapper().createObjectNode().set("gbsettings", gb));
        assertEquals(true, find(show(null).getView(), page1.get(0)) != null);
    }

    @Test
    public void slideshowKeepsTheSearchBarWithoutItemsAndBuildsAnyPageFirst() {
        configure("SlideShow", "Classic");
        SearchNavbarListFragment f = (SearchNavbarListFragment) show(null);
        // The first three items are copied for the pager check before the list is emptied.
        List<GBItem> first = new ArrayList<GBItem>(f.getmItemsList().subList(0, 3));
        f.getmItemsList().clear(); // a page without items
        ListView list = TestApp.find(f.getView(), ListView.class);
        // With no items the adapter still reports two rows, and row 1 is the search bar view
        // itself, the same instance.
        assertEquals(2, list.getAdapter().getCount());
        assertSame(f.mSearchLL, list.getAdapter().getView(1, null, list));
        // A pager restored on its last page builds that page before the others.
        ArticlesListSlideShowCellAdapter pages = new ArticlesListSlideShowCellAdapter(f.getFragmentManager(), 0);
        pages.refresh(first);
        View page = (View) pages.instantiateItem(new FrameLayout(f.getActivity()), 2);
        assertEquals(first.get(2).getTitle(), ((TextView) page.findViewById(R.id.article_title)).getText().toString());
        pages.refresh(first);
    }

    @Test
    public void aTapOpensTheConfiguredDetailScreenOnTheTappedItem() {
        String[] details = {"Classic", "ToolBarUp", "ToolBarSwipe", "ToolBarSlide"};
        // Each entry names the activity for the detail template at the same index; for example,
        // ToolBarSlide starts ArticleDetailToolbarAndroidActivity.
        String[] screens = {"Classic", "ToolbarUp", "ToolbarSwipe", "ToolbarAndroid"};
        for (int k = 0; k < details.length; k++) {
            configure("Classic", details[k]);
            SimpleNavbarListFragment f = show(null);
            // Rows 0 and 1 are the first cell and the search bar: row 3 is item 1.
            TestApp.find(f.getView(), ListView.class).performItemClick(null, 3, 3);
            // The started intent carries the tapped item's index as selectedItem and the item ids
            // in list order under "items".
            Intent i = Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
            assertEquals(details[k], "com.obvizo.v2.activities.ArticleDetail" + screens[k] + "Activity", i.getComponent().getClassName());
            assertEquals(1, i.getIntExtra("selectedItem", -1));
            assertEquals(f.getmItemsList().get(1).getId(), i.getStringArrayListExtra("items").get(1));
        }
        // Minimal: a tap on the pager opens the shown page's item (page 1 = item 0).
        configure("MinimalPhotos", "ToolBarUp");
        SimpleNavbarListFragment f = show(null);
        View pager = f.getView().findViewById(R.id.minimal_pager);
        // A touch down and up at the same point, 10 ms apart, act as a tap on the pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 300, 0));
        Intent i = Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals("com.obvizo.v2.activities.ArticleDetailToolbarUpActivity", i.getComponent().getClassName());
        // The shown page is item 0, so selectedItem is 0.
        assertEquals(0, i.getIntExtra("selectedItem", -1));
    }

    @Test
    public void aDeactivatedAppShowsGoneFishingInListsAndPagers() throws Exception {
        // Reset in finally, so a failing assertion does not leave later tests with a deactivated
        // app.
        TestApp.setDeactivated(true);
        try {
            configure("Classic", "Classic");
            // For the classic list the wait ends once the adapter is a GoneFishingAdapter. For the
            // minimal pager it ends at exactly two pages.
            show(f -> TestApp.find(f.getView(), ListView.class).getAdapter() instanceof GoneFishingAdapter);
            configure("MinimalColor", "Classic"); // pages: the refresh page and the gone-fishing page
            show(f -> ((ViewPager) f.getView().findViewById(R.id.minimal_pager)).getAdapter().getCount() == 2);
        } finally {
            TestApp.setDeactivated(false);
        }
    }
}
