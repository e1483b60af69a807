package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (one of its activities becomes visible while none
 * was) and when it goes to the background (its last visible activity stops). A screen rotation is
 * neither.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface Callback {

        /** The app came to the foreground showing this activity. */
        void onForegroundActivity(Activity activity);

        /** No activity of the app is visible any more. */
        void onAppBackground();
    }

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private Application application;
    private Callback callback;
    private int startedCount;
    private boolean changingConfigurations;

    private ActivityTracker() {
    }

    /**
     * Starts tracking the application's activities; calling it again for the same application
     * changes nothing, a new application instance is tracked instead of the old one.
     */
    public static void init(Application application) {
        synchronized (INSTANCE) {
            if (INSTANCE.application != application) {
                if (INSTANCE.application != null) {
                    INSTANCE.application.unregisterActivityLifecycleCallbacks(INSTANCE);
                }
                INSTANCE.application = application;
                INSTANCE.startedCount = 0;
                INSTANCE.changingConfigurations = false;
                application.registerActivityLifecycleCallbacks(INSTANCE);
            }
        }
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && !changingConfigurations && callback != null) {
            callback.onForegroundActivity(activity);
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        changingConfigurations = activity.isChangingConfigurations();
        if (startedCount == 0 && !changingConfigurations && callback != null) {
            callback.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
