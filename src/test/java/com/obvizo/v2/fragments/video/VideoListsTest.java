/*
 * Checks under Robolectric that the video section shows the first page of its feed in every list
 * template and appends the second page on load-more. It also checks that a tap opens the chosen
 * detail screen on the tapped video, and that the play button starts a video viewer. setUp fetches
 * the expected titles straight over HTTP. configure rewrites the loaded settings for section 1 and
 * must run before show, which opens that section and waits for items. titles flattens the
 * fragment's items for comparison.
 */
package com.obvizo.v2.fragments.video;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.obvizo.v2.activities.VideoDetailClassicActivity;
import com.obvizo.v2.adapters.VideosListSlideShowCellAdapter;
import com.obvizo.v2.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.views.cells.VideoListGridCell2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The video list templates (first page, load-more) and the 4 video detail screens opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    /**
     * setUp builds its feed URLs from this base, and the play assertion expects each video URL as
     * this base followed by the item's relative videoUrl.
     */
    private static final String BASE = "http://127.0.0.1:8642";
    /**
     * page1 holds the first page's titles in feed order, and all holds the first page followed by
     * the second. JUnit builds a new instance for each test, so both lists start empty every time.
     */
    private final List<String> page1 = new ArrayList<String>(), all = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        TestApp.loadSampleApp();
        // The first page gives the expected titles through "items" and the path of the second page
        // through "nextPage". The assertions only hold if section index 1 of the app loads this
        // same feed.
        JsonNode p1 = new ObjectMapper().readTree(new URL(BASE + "/api/sections/102"));
        // path() yields a missing node instead of null, so a feed without "items" adds no titles
        // rather than throwing.
        for (JsonNode it : p1.path("items")) page1.add(it.path("title").asText());
        all.addAll(page1);
        // Only one further page is fetched, so the load-more assertion expects exactly two pages.
        // nextPage is a path, which is why it is appended to BASE.
        for (JsonNode it : new ObjectMapper().readTree(new URL(BASE + p1.path("nextPage").asText())).path("items")) all.add(it.path("title").asText());
    }

    /** Section 1 (videos) with the given list and detail templates. */
    private static void configure(String list, String detail) {
        // The copy is edited and then handed to Settings.load. Both templates are overwritten on
        // each call, so nothing from an earlier configure call carries over.
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        // The cast needs sections[1] to be an object; a missing entry gives a MissingNode and the
        // cast throws ClassCastException.
        ObjectNode s1 = (ObjectNode) gb.path("sections").path(1);
        // For example, list "Grid" becomes "GBVideoListTemplateTypeGrid". The detail suffix is
        // appended the same way on the next line.
        s1.put("template", "GBVideoListTemplateType" + list);
        ((ObjectNode) s1.path("detail")).put("template", "GBVideoDetailTemplateType" + detail);
        // The copy is wrapped as {"gbsettings": ...}, the same top-level shape that
        // Backend.section reads from settings.json.
        Settings.load(new ObjectMapper().createObjectNode().set("gbsettings", gb));
    }

    private static SimpleNavbarListFragment show() {
        final SimpleNavbarListFragment f = (SimpleNavbarListFragment) TestApp.openSection(1);
        // Waits only until at least one item has arrived, and callers compare against the full
        // page1 right after.
        TestApp.waitFor(() -> !f.getmItemsList().isEmpty());
        return f;
    }

    /**
     * Keeps the fragment's order, so the assertions check order as well as content.
     */
    private static List<String> titles(SimpleNavbarListFragment f) {
        List<String> t = new ArrayList<String>();
        for (GBItem it : f.getmItemsList()) t.add(it.getTitle());
        return t;
    }

    @Test
    public void everyTemplateShowsTheFirstPageThenLoadsMore() {
        // Each of the eight list templates is paired with the Classic detail. The template name is
        // passed as the assertion message, so a failure names it.
        for (String t : new String[] {"Classic", "ClassicUne", "Grid", "UneGrid", "Visuels", "SlideShow", "MinimalPhotos", "MinimalColor"}) {
            configure(t, "Classic");
            SimpleNavbarListFragment f = show();
            assertEquals(t, page1, titles(f));
            // After this call the fragment must hold the first page followed by the second, not
            // the second page alone.
            f.onRefreshRTLM();
            TestApp.waitForItems(f, all.size());
            assertEquals(t, all, titles(f));
        }
    }

    @Test
    public void slideshowKeepsTheSearchBarWithoutVideosAndBuildsAnyPageFirst() {
        configure("SlideShow", "Classic");
        SearchNavbarListFragment f = (SearchNavbarListFragment) show();
        // The first three items are copied because subList is only a view, and the clear below
        // would empty it. The page must hold at least three items.
        List<GBItem> first = new ArrayList<GBItem>(f.getmItemsList().subList(0, 3));
        // Clearing the backing list directly gives the adapter an empty page without loading
        // anything.
        f.getmItemsList().clear(); // a page without videos
        ListView list = TestApp.find(f.getView(), ListView.class);
        // With no items the list still has two rows, and row 1 must be the fragment's own search
        // bar view (checked by identity).
        assertEquals(2, list.getAdapter().getCount());
        assertSame(f.mSearchLL, list.getAdapter().getView(1, null, list));
        // A pager restored on its last page builds that page before the others.
        VideosListSlideShowCellAdapter pages = new VideosListSlideShowCellAdapter(f.getFragmentManager(), 1);
        // The pager gets its three items before any page has been built.
        pages.refresh(first);
        // Position 2 is the last of the three pages and is built with no earlier page present. Its
        // title must still be that of item 2.
        View page = (View) pages.instantiateItem(new FrameLayout(f.getActivity()), 2);
        assertEquals(first.get(2).getTitle(), ((TextView) page.findViewById(R.id.article_title)).getText().toString());
        // Passes only if refreshing again, once a page exists, completes without an exception.
        pages.refresh(first);
    }

    @Test
    public void aTapOpensEachDetailTemplateOnTheTappedVideoWhichPlays() {
        // details[k] must open screens[k]. The suffixes are spelled exactly as the settings
        // expect, including the differing capitals.
        String[] details = {"Classic", "ToolBarUp", "ToolbarSwipe", "ToolBarSlide"};
        Class<?>[] screens = {VideoDetailClassicActivity.class, VideoDetailToolbarUpActivity.class,
                VideoDetailToolbarSwipeActivity.class, VideoDetailToolbarAndroidActivity.class};
        for (int k = 0; k < details.length; k++) {
            configure("Classic", details[k]);
            SimpleNavbarListFragment f = show();
            // Rows 0 and 1 are the first cell and the search bar: row 3 is video 1.
            TestApp.find(f.getView(), ListView.class).performItemClick(null, 3, 3);
            // Reads the intent recorded by the tap; Robolectric does not launch the activity
            // itself.
            Intent i = Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
            assertEquals(details[k], screens[k].getName(), i.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            FragmentActivity d = Robolectric.buildActivity((Class<FragmentActivity>) screens[k], i).setup().get();
            ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager);
            // The pager must open on item 1, the tapped video, and the page shown must carry
            // page1's second title.
            assertEquals(1, pager.getCurrentItem());
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
            assertEquals(page1.get(1), ((TextView) page.findViewById(R.id.video_title)).getText().toString());
            page.findViewById(R.id.video_play).performClick();
            Intent play = Shadows.shadowOf(d).getNextStartedActivity();
            // Action and type are joined into one string, so a single assertion reports both.
            assertEquals(Intent.ACTION_VIEW + " video/*", play.getAction() + " " + play.getType());
            // The expected URL is BASE plus item 1's relative videoUrl, the same item whose title
            // was checked above.
            assertEquals(BASE + f.getmItemsList().get(1).getJson().path("videoUrl").asText(), play.getData().toString());
        }
        // Grid: the right half of the first row is video 1.
        configure("Grid", "Classic");
        SimpleNavbarListFragment g = show();
        VideoListGridCell2 row = TestApp.find(g.getView(), VideoListGridCell2.class);
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.cell_content)).getChildAt(0)).getChildAt(2).performClick();
        // The default -1 makes a missing selectedItem extra fail the assertion instead of reading
        // as 0.
        assertEquals(1, Shadows.shadowOf(g.getActivity()).getNextStartedActivity().getIntExtra("selectedItem", -1));
    }
}
