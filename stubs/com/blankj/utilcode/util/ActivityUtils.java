/*
 * A small replacement for ActivityUtils of the blankj utilcode library (com.blankj:utilcode),
 * which is served only as androidx builds that cannot share one resource set with this
 * android.support app. It starts and finishes real activities, using the list Utils keeps.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts the activity from the top activity, or as a new task when none is alive. */
    public static void startActivity(Class<? extends Activity> clz) {
        Activity top = getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, clz);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Finishes every live activity that is not of the given class. */
    public static void finishOtherActivities(Class<? extends Activity> clz) {
        List<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.getClass().equals(clz) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static Activity getTopActivity() {
        List<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
