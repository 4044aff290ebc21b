package com.obvizo.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.backend.Backend;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helpers: load the sample app from the backend stand-in, wait for main-thread callbacks,
 * host a fragment in an activity and find views.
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

    /**
     * Shows f in a new FragmentActivity (android.R.id.content), waits until ready is true, then lays
     * the content out at 480x800; returns the activity.
     */
    public static FragmentActivity host(Fragment f, BooleanSupplier ready) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        waitFor(ready);
        View root = a.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return a;
    }

    /**
     * First view of class c in the tree under v (v included), or null.
     */
    public static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), c);
            if (found != null) return found;
        }
        return null;
    }
}
