package com.galtevia.moniter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;
import unnamed.ApiClient;
import unnamed.UserInfo;
import unnamed.UserSession;

/** Starts the server stand-in in-process for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, new File("stubs/server/data.json"));
        System.setProperty("moniter.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds (the API answers arrive from OkHttp's threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for 1.5 s, time for an answer that shows nothing to arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the data file's main account in. */
    protected void login() {
        loginAs("13800000001", "000001");
    }

    /** Logs an account in through the app's own API and keeps the session as SysLoginActivity does. */
    protected static void loginAs(String phone, String password) {
        final boolean[] done = {false};
        ApiClient.login(phone, password, response -> {
            UserSession.token = response.getObj().getToken();
            UserSession.userName = response.getObj().getUserName();
            UserSession.userInfo = new UserInfo(response.getObj().getUserId() + "", response.getObj().getUserName(),
                    ApiClient.getServer() + "/" + response.getObj().getHeadImg(), response.getObj().getUserType());
            UserSession.loggedIn = true;
            done[0] = true;
        });
        waitFor("login", () -> done[0]);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected static Intent intentFor(Class<?> type) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The right-hand text of a setting row. */
    protected static String right(Activity activity, int id) {
        return text(activity.findViewById(id), R.id.setting_right_text);
    }
}
