/*
 * Builds SysLoginActivity from the package's launch intent, lets queued work run with settle, and
 * prints the visible text views through the recursive print pair. When a phone is given it types
 * the credentials, presses login, and repeats the same build, settle and print steps for whichever
 * activity the login started. Nothing is asserted, so a run's only result is its printed output.
 */
package com.galtevia.moniter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.SysLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher activity under Robolectric, pointed at a running server stand-in
 * (-Dmoniter.server=http://127.0.0.1:PORT), and prints what the screen shows. With
 * -Dmoniter.phone and -Dmoniter.password it also types them, presses login and prints the
 * screen that opens. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // No server is started here, unlike the test base, so a missing address fails at once.
        if (System.getProperty("moniter.server") == null) {
            throw new IllegalStateException("start the server stand-in and pass -Dmoniter.server=http://127.0.0.1:PORT");
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent is used for its extras and flags, but the activity class is fixed to
        // SysLoginActivity.
        Activity activity = Robolectric.buildActivity(SysLoginActivity.class, launch).setup().get();
        settle();
        print(activity);
        String phone = System.getProperty("moniter.phone");
        if (phone != null) {
            ((EditText) activity.findViewById(R.id.user_phone)).setText(phone);
            ((EditText) activity.findViewById(R.id.et_login_password)).setText(System.getProperty("moniter.password", ""));
            activity.findViewById(R.id.btn_login).performClick();
            settle();
            // A null intent means the login answer started no screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("login refused, the login screen stays");
                return;
            }
            // The started class name is resolved by reflection, so whatever activity login opens
            // can be built.
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            print(opened);
        }
    }

    /**
     * Idles the main looper 100 times, 20 ms apart, which is about two seconds for answers from
     * other threads. It waits out the whole time with no condition to end early.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
            // EditText is tested first because it is also a TextView that may be clickable. Other
            // clickable text prints as button, and the rest as text.
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // Empty text falls back to the hint. A null hint prints as an empty string.
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            System.out.println(kind + " " + id + ": " + (shown == null ? "" : shown));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
