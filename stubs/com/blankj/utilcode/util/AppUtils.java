/*
 * A small replacement for AppUtils of the blankj utilcode library (com.blankj:utilcode), which is
 * served only as androidx builds that cannot share one resource set with this android.support app.
 * It reads the app's label and version from the package manager.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** The app's label; "" when it cannot be read. */
    public static String getAppName() {
        Application app = Utils.getApp();
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info.loadLabel(app.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** The app's versionName; "" when it has none. */
    public static String getAppVersionName() {
        Application app = Utils.getApp();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
