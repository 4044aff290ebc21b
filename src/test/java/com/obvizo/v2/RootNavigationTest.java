/*
 * Drives the app through Robolectric from the splash screen into its root activities, and checks
 * which section list each screen ends up showing against the backend's feed files. startFromSplash
 * runs the splash, skips an AdInterstitialActivity if one was started, and builds whichever
 * RootActivity subclass the splash asked for. texts and waitForList read the visible TextViews and
 * poll until one matches an item title from stubs/backend/data/feeds/<sectionId>.json. useRootType
 * must run before startFromSplash: it reloads the sample app and then rewrites the settings cache
 * files with only root.type changed. shownSection reports the sectionIndex argument of the
 * fragment in R.id.root_content.
 */
package com.obvizo.v2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.activities.*;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.other.TabbarRootOtherList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the splash screen: each root type opens its root with the sample sections, choosing a
 * section shows its list, and a push notification opens the app at its section.
 */
@RunWith(RobolectricTestRunner.class)
public class RootNavigationTest {

    /** Starts SplashscreenActivity (with intent's extras) and the root activity it opens. */
    static RootActivity startFromSplash(Intent intent) throws Exception {
        // setup() runs the splash through resume, but its work finishes later, so waitFor idles
        // the main looper until the splash is finishing; only then are its started intents read.
        final SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, intent).setup().get();
        TestApp.waitFor(() -> splash.isFinishing());
        // getNextStartedActivity pops started intents in order, so a second call after the ad
        // returns the activity started next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(AdInterstitialActivity.class.getName())) {
            next = shadowOf(splash).getNextStartedActivity(); // the sample app asks for the splash ad first
        }
        // The started class is loaded by name and narrowed with asSubclass, so a class that is not
        // a RootActivity throws ClassCastException rather than being built; passing the intent on
        // keeps its extras, such as a notification's sectionId.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(RootActivity.class), next).setup().get();
    }

    /** Visible texts of the activity's screen, in view-tree order. */
    static List<String> texts(android.app.Activity a) {
        List<String> out = new ArrayList<String>();
        // Starting at the decor view takes in the toolbar and any opened menu, not just the
        // content layout.
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Returning here skips the whole subtree, so children of an INVISIBLE or GONE parent are
        // never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Blank or whitespace-only texts are dropped, but kept texts are added untrimmed, so
        // callers compare exact strings.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString());
        // Depth-first with children in index order, which gives the view-tree order the result
        // promises.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Waits until the activity shows an item title of the section's feed (backend data). */
    static void waitForList(final android.app.Activity a, String sectionId) throws Exception {
        final List<String> titles = new ArrayList<String>();
        // Titles come from the feed JSON for the section; path() yields a missing node rather than
        // null, so a file without items gives no titles and the wait then times out.
        for (JsonNode item : new ObjectMapper().readTree(new File("stubs/backend/data/feeds/" + sectionId + ".json")).path("items")) titles.add(item.path("title").asText());
        try {
            // Succeeds as soon as any single title appears anywhere on screen.
            TestApp.waitFor(() -> { for (String t : texts(a)) if (titles.contains(t)) return true; return false; });
        } catch (AssertionError e) {
            // waitFor reports a timeout through fail(), an AssertionError; it is replaced by one
            // naming the activity, the section and every text shown.
            throw new AssertionError(a.getClass().getSimpleName() + " shows no item of " + sectionId + ": " + texts(a));
        }
    }

    static int shownSection(RootActivity root) {
        // Idling first lets posted clicks and pending fragment transactions settle before the
        // fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = root.getSupportFragmentManager().findFragmentById(R.id.root_content);
        // Returns -1 when the arguments hold no sectionIndex.
        return f.getArguments().getInt("sectionIndex", -1);
    }

    /** Loads the sample app with another root type, stored as the fresh settings cache the splash reads. */
    private static void useRootType(String type) throws Exception {
        // loadSampleApp loads settings from the backend, giving a current gbsettings tree;
        // deepCopy leaves the loaded Settings unchanged.
        TestApp.loadSampleApp();
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) gb.path("root")).put("type", type);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), CommonConstants.SETTINGS_CACHE_FOLDER);
        // The tree is wrapped as {"gbsettings": ...}; FileOutputStream creates no parent folders,
        // so the cache folder must already exist.
        write(new File(dir, CommonConstants.SETTINGS_CACHE_NAME), new ObjectMapper().createObjectNode().set("gbsettings", gb).toString());
        // The timestamp is the current time in milliseconds, written as decimal text.
        write(new File(dir, CommonConstants.SETTINGS_TIMESTAMP_CACHE_NAME), String.valueOf(System.currentTimeMillis()));
    }

    private static void write(File f, String s) throws Exception {
        // try-with-resources closes the stream even when write throws; the text is encoded as
        // UTF-8 regardless of the platform default.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(s.getBytes("UTF-8")); }
    }

    @Test
    public void eachRootTypeShowsTheSectionsAndOpensTheirLists() throws Exception {
        // Each row pairs a root type with the RootActivity subclass the splash must start for it;
        // FacebookMenu and Grid share SwipeActivity, both tab bars share TabbarActivity, and both
        // Typo types share TypoActivity.
        Object[][] types = { { "GBRootControllerTypeFacebookMenu", SwipeActivity.class }, { "GBRootControllerTypeGrid", SwipeActivity.class },
                { "GBRootControllerTypeLittleSwipe", LittleSwipeActivity.class }, { "GBRootControllerTypeCustomTabBar", TabbarActivity.class },
                { "GBRootControllerTypeClassicTabBar", TabbarActivity.class }, { "GBRootControllerTypeSlate", SlateActivity.class },
                { "GBRootControllerTypeTypo", TypoActivity.class }, { "GBRootControllerTypeLargeTypo", TypoActivity.class } };
        for (Object[] t : types) {
            useRootType((String) t[0]);
            RootActivity root = startFromSplash(null);
            // The type name is the assertion message, so a failure names the row that broke.
            assertEquals((String) t[0], t[1], root.getClass());
            // Without opening the menu its rows are not visible, and texts() skips views that are
            // not visible.
            if (root instanceof SwipeActivity || root instanceof LittleSwipeActivity) root.findViewById(R.id.root_menu_button).performClick(); // opens the menu
            List<String> shown = texts(root);
            // Vidéos and Photos are section titles of the sample settings, and every root type
            // must show both.
            assertTrue(t[0] + " " + shown, shown.contains("Vidéos") && shown.contains("Photos"));
            // Swipe and tab-bar roots switch sections in place, so clicking child 1 of the menu
            // rows or of the tab bar selects section 1 inside the same activity.
            if (root instanceof SwipeActivity || root instanceof TabbarActivity) {
                waitForList(root, "101"); // the first section is shown at once
                ((ViewGroup) root.findViewById(root instanceof SwipeActivity ? R.id.swipe_menu_rows : R.id.tab_bar)).getChildAt(1).performClick();
            } else if (root instanceof LittleSwipeActivity) {
                ListView menu = (ListView) root.findViewById(R.id.little_menu);
                // performItemClick with position 1 and id 1 runs the list's item-click listener as
                // a tap on the second row would.
                menu.performItemClick(menu.getChildAt(1), 1, 1);
            } else { // a home: the section opens in HomeRootActivity
                // Slate uses a pager and Typo a list; for the pager, the clicked view is child 1
                // of its first page.
                ViewGroup list = (ViewGroup) root.findViewById(root instanceof SlateActivity ? R.id.slate_pager : R.id.typo_list);
                if (list instanceof ListView) ((ListView) list).performItemClick(list.getChildAt(1), 1, 1);
                else ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
                // Homes do not show the section themselves: they start HomeRootActivity with
                // sectionIndex 1, and that activity is built from the intent so the checks below
                // treat it like the other roots.
                Intent home = shadowOf(root).getNextStartedActivity();
                assertEquals(1, home.getIntExtra("sectionIndex", -1));
                root = Robolectric.buildActivity(HomeRootActivity.class, home).setup().get();
            }
            // Every branch must end with section 1 in R.id.root_content; in the sample data, index
            // 0 lists feed 101, index 1 feed 102 and index 4 feed 105.
            assertEquals((String) t[0], 1, shownSection(root));
            waitForList(root, "102");
        }
    }

    /**
     * Jumping to item 2 and back to 0 without smooth scrolling, and then expecting two children,
     * checks that page 2, built while it was current, was dropped again.
     */
    @Test
    public void slateHomeKeepsOnlyThePagesBesideTheShownOne() throws Exception {
        useRootType("GBRootControllerTypeSlate");
        ViewPager pages = (ViewPager) startFromSplash(null).findViewById(R.id.slate_pager);
        // More than two pages are needed, or item 2 would not exist and the child count would
        // prove nothing.
        assertTrue(pages.getAdapter().getCount() > 2);
        pages.setCurrentItem(2, false);
        pages.setCurrentItem(0, false);
        assertEquals(2, pages.getChildCount()); // pages 0 and 1
    }

    /**
     * CustomTabBar gives four sections their own tabs and adds an "other" tab that lists the
     * remaining sections in TabbarRootOtherList.
     */
    @Test
    public void otherTabListsTheSectionsWithNoTab() throws Exception {
        useRootType("GBRootControllerTypeCustomTabBar");
        RootActivity tabs = startFromSplash(null);
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.tab_bar);
        assertEquals(5, bar.getChildCount()); // sections 0-3 and "other"
        bar.getChildAt(4).performClick();
        // The tab click commits a fragment transaction that runs later; executing it now puts the
        // list fragment in place before it is looked up.
        tabs.getSupportFragmentManager().executePendingTransactions();
        Fragment other = tabs.getSupportFragmentManager().findFragmentById(R.id.root_content);
        assertTrue(other instanceof TabbarRootOtherList);
        ListView rows = (ListView) other.getView().findViewById(R.id.other_list);
        // Rows = sections count minus the four with tabs; for example, 7 sections would give 3
        // rows, with row 0 being section 4.
        assertEquals(Settings.getGbsettingsSectionsCount() - 4, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0); // row 0 = section 4, the agenda
        assertEquals(4, shownSection(tabs));
        waitForList(tabs, "105");
    }

    @Test
    public void pushMessageNotificationOpensTheAppAtItsSection() throws Exception {
        useRootType("GBRootControllerTypeFacebookMenu");
        // id_section carries the section's id, 105, not its index; the app must map it to index 4.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("body", "New photos")
                .putExtra("id_notif", "n1").putExtra("id_section", "105");
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1 after create(), as
        // the system would.
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted later, so the test polls until exactly one is posted.
        TestApp.waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("New photos", shadowOf(n).getContentText().toString());

        // getSavedIntent gives the intent wrapped in the PendingIntent, so it can be started
        // without the system.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), open.getComponent().getClassName());
        RootActivity root = startFromSplash(open);
        // The splash must hand sectionId on to the root activity's intent.
        assertEquals("105", root.getIntent().getStringExtra("sectionId"));
        assertEquals(4, shownSection(root));
        waitForList(root, "105");
    }
}
