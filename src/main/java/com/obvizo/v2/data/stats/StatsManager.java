/*
 * Counts app usage in memory and writes each count to the log, and stores the push token and
 * social users in the stat shared preferences. A single lazily created instance holds the session
 * flag, session start, visible-activity count, per-key counters and viewed items, and every method
 * that touches them is synchronized on that instance. startTracking and stopTracking bound a
 * session, and a repeated call in the same state does nothing. Counters and viewed items last only
 * as long as the process, while the preference writes commit synchronously.
 */
package com.obvizo.v2.data.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * In-app analytics: counts sessions, page views, events and item views and logs them through
 * GBLog; keeps the push device token and the signed-in social users in the stat preferences.
 * No external analytics service is called.
 */
public class StatsManager {

    private static final String TAG = "StatsManager";
    private static final String PREF_DEVICE_TOKEN = "deviceToken";
    private static final String PREF_SOCIAL_USER = "socialUser_";

    /**
     * Created on first use inside getInstance, which runs under the class lock, so only one
     * instance exists per process.
     */
    private static StatsManager sInstance;

    private boolean mTracking;
    private long mSessionStart;
    private int mVisibleActivities;
    /**
     * Running count per key, such as "session", "page:home" or "event:cat/action"; entries are
     * never removed.
     */
    private final Map<String, Integer> mCounters = new HashMap<String, Integer>();
    /**
     * Holds "sectionId/itemId" keys, so each item in a given section is counted only once per
     * process.
     */
    private final Set<String> mViewedItems = new HashSet<String>();

    private StatsManager() {
    }

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    /**
     * Attaches the signed-in user of a social service to the stats.
     */
    public static void setSocialUserWithServiceName(String service, GBSocialUser user) {
        final SharedPreferences.Editor editor = preferences().edit();
        if (user == null) {
            editor.remove(PREF_SOCIAL_USER + service);
        } else {
            // Fields are joined with '|' in the order id, screen name, name; the profile image URL
            // is not stored.
            editor.putString(PREF_SOCIAL_USER + service, user.mId + "|" + user.mScreenName + "|" + user.mName);
        }
        // commit writes synchronously, so the caller waits until the preferences reach disk.
        editor.commit();
        GBLog.d(TAG, "social user " + service + ": " + (user == null ? "none" : user.mScreenName));
    }

    /**
     * Stores the push token ("" when unregistered).
     */
    public void setDeviceToken(String token) {
        preferences().edit().putString(PREF_DEVICE_TOKEN, token == null ? "" : token).commit();
        GBLog.d(TAG, "device token set");
    }

    public synchronized boolean getIfStatManagerIsTracking() {
        return mTracking;
    }

    /**
     * Starts an app session.
     */
    public synchronized void startTracking() {
        // A second start while already tracking keeps the first start time and does not count
        // another session.
        if (!mTracking) {
            mTracking = true;
            mSessionStart = System.currentTimeMillis();
            count("session");
            GBLog.d(TAG, "session started");
        }
    }

    /**
     * Ends the app session.
     */
    public synchronized void stopTracking() {
        if (mTracking) {
            mTracking = false;
            // The elapsed milliseconds use integer division, so 2500 ms is logged as "2 s".
            GBLog.d(TAG, "session ended after " + (System.currentTimeMillis() - mSessionStart) / 1000 + " s");
        }
    }

    public synchronized void startTrackingExternStats(Activity a) {
        mVisibleActivities++;
        GBLog.v(TAG, "start " + (a == null ? null : a.getClass().getSimpleName()) + " (" + mVisibleActivities + ")");
    }

    public synchronized void stopTrackingExternStats(Activity a) {
        // Clamped at zero, so a stop without a matching start cannot make the count negative.
        mVisibleActivities = Math.max(0, mVisibleActivities - 1);
        GBLog.v(TAG, "stop " + (a == null ? null : a.getClass().getSimpleName()) + " (" + mVisibleActivities + ")");
    }

    public synchronized void trackPageView(String page) {
        GBLog.d(TAG, "page " + page + " #" + count("page:" + page));
    }

    public synchronized void trackEvent(String category, String action, String label) {
        GBLog.d(TAG, "event " + category + "/" + action + "/" + label + " #" + count("event:" + category + "/" + action));
    }

    /**
     * Records the view of an item once per session of the process.
     */
    public synchronized void checkListAndAddItemForStats(GBItem item, String thumbnailUrl, String sectionId) {
        // Set.add returns false for a key already present, so a repeat view is neither logged nor
        // counted.
        if (item != null && mViewedItems.add(sectionId + "/" + item.getId())) {
            GBLog.d(TAG, "item viewed " + item.getId() + " in section " + sectionId + " #" + count("item:" + sectionId));
        }
    }

    public synchronized void trackItemFavorite(GBItem item, String sectionId, String thumbnailUrl) {
        if (item != null) {
            GBLog.d(TAG, "item bookmarked " + item.getId() + " in section " + sectionId + " #" + count("favorite"));
        }
    }

    private int count(String key) {
        final Integer old = mCounters.get(key);
        // The first call for a key yields 1, then 2, 3 and so on; the new value is returned so
        // callers can log it.
        final int value = old == null ? 1 : old + 1;
        mCounters.put(key, value);
        return value;
    }

    private static SharedPreferences preferences() {
        return GBApplication.getAppContext().getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }
}
