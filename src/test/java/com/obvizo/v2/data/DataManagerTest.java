/*
 * Exercises DataManager and Settings on the sample app that TestApp loads before each test. The
 * tests cover settings read from the served settings file, a first feed page followed by the page
 * its nextPage token points to, the favorites map across the two cache-clearing calls, and the
 * failure path for an unreachable or deactivated feed. Feed requests answer asynchronously, so
 * each test hands an Answer to getItems and blocks in Answer.await until one of its two callbacks
 * has fired.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.TestApp;
import com.obvizo.v2.models.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /** Records the answer of a feed request. */
    static class Answer implements IDataManager.ItemsListener {
        /**
         * Set by itemsRetrieved; stays null when the request fails, which the unreachable-backend
         * test asserts.
         */
        IDataManager.ItemsContainer container;
        /**
         * Set by itemsNotRetrieved; a success leaves it false.
         */
        boolean failed;

        @Override
        public void itemsRetrieved(IDataManager.ItemsContainer c) {
            container = c;
        }

        @Override
        public void itemsNotRetrieved() {
            failed = true;
        }

        /**
         * Blocks through TestApp.waitFor until either callback has recorded something, then
         * returns itself so callers can chain to container or failed. Either outcome ends the
         * wait, so each test still asserts which one arrived.
         */
        Answer await() {
            TestApp.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return container != null || failed;
                }
            });
            return this;
        }
    }

    @Before
    public void setUp() {
        TestApp.loadSampleApp();
    }

    @Test
    public void settingsComeFromTheBackend() throws Exception {
        assertEquals(SettingsConstants.ModuleType.ARTICLE, Settings.getGbsettingsSectionsType(0));
        assertEquals(SettingsConstants.TemplateType.ARTICLE_LIST_CLASSIC, Settings.getGbsettingsSectionsTemplate(0));
        // Reads the same file the app was loaded from, so the expected colour comes from the data
        // rather than being written into the test; each path() step yields a missing node instead
        // of null.
        final JsonNode served = new ObjectMapper().readTree(new File("stubs/backend/data/settings.json"));
        final String colour = served.path("gbsettings").path("sections").path(0).path("titleFont").path("color").asText();
        assertEquals(Color.parseColor(colour), Settings.getGbsettingsSectionsTitlefontColor(0));
    }

    @Test
    public void firstPageThenNextPage() {
        final Answer first = new Answer();
        // The short overload asks section 0 for its first page; the result must carry a nextPage
        // token, which the longer overload below takes to fetch the following page.
        DataManager.instance().getItems(first, 0, -1, false);
        final IDataManager.ItemsContainer page1 = first.await().container;
        assertNotNull(page1);
        assertFalse(page1.isRTLM);
        assertNotNull(page1.nextPage);
        final Answer second = new Answer();
        DataManager.instance().getItems(second, page1.nextPage, 0, -1, false, true, true);
        final IDataManager.ItemsContainer page2 = second.await().container;
        assertNotNull(page2);
        assertTrue(page2.isRTLM);
        // Different first ids show that the second page is not a repeat of the first.
        assertNotEquals(page1.items.get(0).getId(), page2.items.get(0).getId());
        // both pages are indexed by id, in the order asked
        final java.util.ArrayList<String> ids = new java.util.ArrayList<String>();
        ids.add(page2.items.get(0).getId());
        ids.add(page1.items.get(0).getId());
        // The ids are asked in the order page 2, then page 1, so matching result order proves the
        // cache lookup follows the requested order rather than load order.
        final java.util.List<GBItem> cached = DataManager.instance().getItemsFromCacheForDetails(ids, 0, -1);
        assertEquals(ids.get(0), cached.get(0).getId());
        assertEquals(ids.get(1), cached.get(1).getId());
    }

    @Test
    public void favoriteSurvivesClearingItemsButNotClearingAll() {
        final Answer answer = new Answer();
        DataManager.instance().getItems(answer, 0, -1, false);
        final GBItem item = answer.await().container.items.get(0);
        final DataManager dm = DataManager.instance();
        // The favorites map keeps the section id as each item's value, which the assertion after
        // the partial clear checks.
        dm.addFavorite(item, 0);
        dm.clearItemsCacheWithoutFavorites();
        assertTrue(dm.isFavorite(item));
        assertEquals(Settings.getGbsettingsSectionsId(0), dm.getFavorites().values().iterator().next());
        // Unlike clearItemsCacheWithoutFavorites, this call also empties the favorites.
        dm.clearItemsCache();
        assertFalse(dm.isFavorite(item));
        assertTrue(dm.getFavorites().isEmpty());
    }

    @Test
    public void unreachableBackendEndsInItemsNotRetrieved() {
        final ObjectNode root = new ObjectMapper().createObjectNode();
        // Works on a deep copy of the loaded gbsettings, so the live tree is not edited in place;
        // section 0's contentUrl then points at port 1 on the loopback address, where the
        // connection is expected to fail.
        root.set("gbsettings", Settings.getGbsettingsNode().deepCopy());
        ((ObjectNode) root.path("gbsettings").path("sections").path(0)).put("contentUrl", "http://127.0.0.1:1/x");
        Settings.load(root);
        final Answer answer = new Answer();
        DataManager.instance().getItems(answer, 0, -1, true);
        assertTrue(answer.await().failed);
        assertNull(answer.container);
        // A network failure must not be reported as deactivation, in contrast to
        // deactivatedFeedMeansGoneFishing.
        assertFalse(DataManager.instance().isAppDeactivate());
    }

    @Test
    public void deactivatedFeedMeansGoneFishing() throws Exception {
        // The finally block switches deactivation back off, so a failing assertion cannot leave
        // the flag set for later tests.
        TestApp.setDeactivated(true);
        try {
            final Answer answer = new Answer();
            DataManager.instance().getItems(answer, 0, -1, false);
            assertTrue(answer.await().failed);
            assertTrue(DataManager.instance().isAppDeactivate());
        } finally {
            TestApp.setDeactivated(false);
        }
    }
}
