package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.obvizo.v2.data.stats.StatsManager;

/**
 * The application (declared in the manifest): gives static access to the application context
 * and resources, counts the started activities, and holds the stats manager.
 */
public class GBApplication extends Application {

    private static Context sContext;
    private static int sStartedActivities;

    /**
     * Same instance as StatsManager.getInstance().
     */
    public static StatsManager mStatsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity. Before this runs, getAppContext returns
        // null and getAppResources throws a NullPointerException.
        sContext = getApplicationContext();
        sStartedActivities = 0;
        mStatsManager = StatsManager.getInstance();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Resources getAppResources() {
        return sContext.getResources();
    }

    /**
     * Called in each activity's onStart.
     */
    public static synchronized void incrementCounter() {
        sStartedActivities++;
    }

    /**
     * Called in each activity's onStop.
     */
    public static synchronized void decrementCounter() {
        // The guard keeps the count at 0 or above when an onStop arrives without a matching
        // onStart, so 0 still means "in the background".
        if (sStartedActivities > 0) {
            sStartedActivities--;
        }
    }

    /**
     * Number of started activities; 0 means the app went to the background.
     */
    public static synchronized int getCounterStateForBackground() {
        return sStartedActivities;
    }
}
