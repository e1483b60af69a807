/*
 * A small replacement for Utils of the blankj utilcode library (com.blankj:utilcode), which is
 * served only as androidx builds that cannot share one resource set with this android.support app.
 * It holds the application and keeps the list of the app's live activities for ActivityUtils.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Utils {

    private static Application app;

    /** The app's live activities, oldest first. */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The resumed activity is the top one.
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    private Utils() {
    }

    /** Called once from Application.onCreate. */
    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (app == application) {
            return;
        }
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(TRACKER);
            ACTIVITIES.clear();
        }
        app = application;
        app.registerActivityLifecycleCallbacks(TRACKER);
    }

    static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Context) was not called");
        }
        return app;
    }

    /** A copy of the live activities, oldest first. */
    static List<Activity> getActivityList() {
        return new ArrayList<>(ACTIVITIES);
    }
}
