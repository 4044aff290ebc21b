package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.Backend;
import com.obvizo.v2.activities.LoginTwitterActivity;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.activities.SplashscreenActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.fragments.SimpleNavbarListFragment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helpers: load the sample app from the backend stand-in, wait for main-thread callbacks,
 * open a section from the app's root activity and find views.
 */
public final class TestApp {

    /**
     * Holds only static helpers; never instantiated.
     */
    private TestApp() {
    }

    /**
     * Starts the backend stand-in, clears the caches, and loads settings and language through
     * DataManager; fails when they do not load.
     */
    public static void loadSampleApp() {
        Backend.ensureStarted();
        final DataManager dm = DataManager.instance();
        // Items cached by an earlier test are dropped, so they are fetched again.
        dm.clearItemsCache();
        // -1 makes settings and language load from the backend rather than from any cache.
        dm.setSettingsTimestamp(-1L);
        // result[0] is set on success and result[1] on failure. The wait ends on either, so a
        // failure shows as this assertion rather than a timeout.
        final boolean[] result = new boolean[2];
        dm.loadSettingsAndLanguage(new IDataManager.SettingsListener() {
            @Override
            public void settingsLoaded() {
                result[0] = true;
            }

            @Override
            public void settingsNotLoaded() {
                result[1] = true;
            }
        });
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return result[0] || result[1];
            }
        });
        assertTrue("settings not loaded", result[0]);
    }

    /**
     * Idles the main looper until cond is true; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier cond) {
        // Wall-clock deadline: the 10 ms sleeps let work on other threads go on between idles,
        // which idling alone would not wait for.
        final long end = System.currentTimeMillis() + 10000L;
        while (!cond.getAsBoolean()) {
            // cond is checked before the deadline, so a condition that is already true returns at
            // once without idling.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                fail("interrupted");
            }
        }
    }

    /**
     * Idles the main looper until the list fragment holds at least min items.
     */
    public static void waitForItems(final SimpleNavbarListFragment f, final int min) {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return f.getmItemsList().size() >= min;
            }
        });
    }

    /**
     * Sets the backend's gone-fishing state (POST /admin/deactivated).
     */
    public static void setDeactivated(boolean deactivated) throws Exception {
        // The admin path is made absolute against the items base URL, so it reaches the same
        // backend the app uses.
        final HttpURLConnection c = (HttpURLConnection) new URL(
                DataManager.instance().getItemsAbsoluteUrl("/admin/deactivated")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        final OutputStream out = c.getOutputStream();
        out.write(String.valueOf(deactivated).getBytes("UTF-8"));
        out.close();
        // getResponseCode sends the request and waits for the answer; anything but 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /**
     * Completes the Twitter sign-in that loginIntent starts: runs LoginTwitterActivity and does its WebView's part
     * (Robolectric's WebView loads nothing): fetches the authorize page and hands its redirect to the screen's
     * WebViewClient. Returns once TwitterSharer is signed in.
     */
    public static void signInToTwitter(Intent loginIntent) throws IOException {
        Activity login = Robolectric.buildActivity(LoginTwitterActivity.class, loginIntent).setup().get();
        final WebView web = (WebView) login.findViewById(R.id.login_twitter_webview);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        // The WebView loads nothing, so the authorize URL it was given is fetched here instead.
        HttpURLConnection c = (HttpURLConnection) new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header can be read and handed on as the
        // WebView would.
        c.setInstanceFollowRedirects(false);
        String redirect = c.getHeaderField("Location");
        c.disconnect();
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        waitFor(() -> TwitterSharer.getInstance().isLoggedOnTwitter());
    }

    /**
     * Opens section sectionIndex the way the app does: starts the root activity of the loaded
     * settings' root type, shows the section in it and returns the fragment of R.id.root_content.
     */
    public static Fragment openSection(int sectionIndex) {
        // The root class is chosen as the splash chooses it, from the loaded settings' root type;
        // the activity gets no intent.
        RootActivity root = Robolectric.buildActivity(SplashscreenActivity.rootActivityClass(Settings.getGbsettingsRootType())).setup().get();
        root.showSectionOrCategories(sectionIndex);
        // Runs the queued transaction now, so findFragmentById returns the section's fragment.
        root.getSupportFragmentManager().executePendingTransactions();
        return root.getSupportFragmentManager().findFragmentById(R.id.root_content);
    }

    /**
     * Loads a copy of the loaded settings where section sectionIndex has this list template.
     */
    public static void useTemplate(int sectionIndex, String template) {
        // sectionIndex must exist in "sections": for a missing index, path gives a missing node
        // and the cast to ObjectNode fails.
        ObjectNode gb = Settings.getGbsettingsNode().deepCopy();
        ((ObjectNode) gb.path("sections").path(sectionIndex)).put("template", template);
        Settings.load(new ObjectMapper().createObjectNode().set("gbsettings", gb));
    }

    /**
     * First view of class c in the tree under v (v included), or null.
     */
    public static <T extends View> T find(View v, Class<T> c) {
        // Depth-first: v is tested before its children, and earlier children before later ones.
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), c);
            if (found != null) return found;
        }
        return null;
    }
}
