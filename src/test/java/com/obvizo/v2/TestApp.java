package com.obvizo.v2;

import com.obvizo.backend.Backend;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helpers: load the sample app from the backend stand-in, wait for main-thread callbacks.
 */
public final class TestApp {

    private TestApp() {
    }

    /**
     * Starts the backend stand-in, clears the caches, and loads settings and language through
     * DataManager; fails when they do not load.
     */
    public static void loadSampleApp() {
        Backend.ensureStarted();
        final DataManager dm = DataManager.instance();
        dm.clearItemsCache();
        dm.setSettingsTimestamp(-1L);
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
        final long end = System.currentTimeMillis() + 10000L;
        while (!cond.getAsBoolean()) {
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
}
