/*
 * Process-wide setup and shared state. onCreate starts the libraries and SDKs, records the
 * application as a static context and instance, installs a global RxJava error handler and tells
 * the monitoring service when the app comes to the foreground or goes to the background. The
 * static getters return null until onCreate has reached the assignments, so code run by the
 * earlier initializers cannot rely on them.
 */
package com.galtevia.moniter.controller.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.galtevia.moniter.MoniterService;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.ActivityTracker;
import unnamed.AppInitializer;
import unnamed.AppSdks;
import android.util.Log;
import unnamed.ServiceHolder;

public class IMApplication extends Application {
    private static Context appContext;
    private static IMApplication instance;
    private static boolean debugMode;

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.getInstance().init(this);
        Utils.init(getApplicationContext());

        SDKInitializer.initialize(this);
        AppSdks.init(this);

        appContext = this;
        instance = this;

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        exemptHiddenApiWarning();

        // Undeliverable RxJava errors are logged here instead of reaching the thread's
        // uncaught-exception handler, which would end the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Log.e("RXJava错误------->", e.toString() + "||getMessage=" + e.getMessage());
            }
        });
        ActivityTracker.init(this);
        ActivityTracker.getInstance().setCallback(new ActivityTracker.Callback() {
            @Override
            public void onForegroundActivity(Activity activity) {
                // The tab and login screens are skipped. Any other activity reaching the
                // foreground calls onForeground, but only when a service instance is registered.
                if (!(activity instanceof TabActivity) && !(activity instanceof SysLoginActivity)) {
                    MoniterService moniterService = ServiceHolder.get();
                    if (moniterService != null) {
                        moniterService.onForeground();
                    }
                }
            }

            @Override
            public void onAppBackground() {
                MoniterService moniterService = ServiceHolder.get();
                if (moniterService != null) {
                    moniterService.onBackground();
                }
            }
        });
    }

    //android hook 警告解决
    private void exemptHiddenApiWarning() {
        // Below Android 9 (API 28) there is no hidden-API warning to suppress, so the method
        // returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Marks the current ActivityThread's hidden-API warning as already shown. Any
            // reflection failure is caught and printed, so startup carries on.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static IMApplication getInstance() {
        return instance;
    }

    /**
     * Static flag shared by the whole process, false until set.
     */
    public static void setDebugMode(boolean debugMode) {
        IMApplication.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
