/*
 * Robolectric tests drive the login flow of the app: the launcher entry, phone-and-password login,
 * the validation messages, automatic login from values kept in the "lock" preferences, the SMS
 * code countdown and logout from the profile tab. Each test starts activities through the base
 * class helpers, types into fields and clicks, then checks the latest toast, the next started
 * activity, the static UserSession fields and the "lock" preferences. Answers from the backend
 * arrive asynchronously and are awaited with waitFor before they are asserted. The accepted
 * password 000001 and the user name checked here are fixed by the data the backend returns.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.SysLoginActivity;
import com.galtevia.moniter.controller.activity.TabActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserSession;

public class LoginTest extends StandInTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
        // The launch intent comes from the package manager, so this checks the manifest's launcher
        // entry rather than an activity the test picked.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galtevia.moniter");
        assertNotNull(launch);
        assertEquals(SysLoginActivity.class.getName(), launch.getComponent().getClassName());
        SysLoginActivity activity = start(SysLoginActivity.class, launch);
        assertTrue(activity.findViewById(R.id.user_phone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.et_login_password) instanceof EditText);
        assertNotNull(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void loginWithPhoneAndPasswordOpensTheTabs() {
        SysLoginActivity activity = start(SysLoginActivity.class, intentFor(SysLoginActivity.class));
        ((EditText) activity.findViewById(R.id.user_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("000001");
        click(activity, R.id.btn_login);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call on
        // the next line can still take it.
        waitFor("the main tabs", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login is recorded twice: in the static UserSession and, under userPhone, in
        // the "lock" preferences.
        assertTrue(UserSession.loggedIn);
        assertEquals("13800000001", activity.getSharedPreferences("lock", 0).getString("userPhone", ""));
    }

    @Test
    public void loginRefusesEmptyPhoneEmptyPasswordMalformedPhoneAndWrongPassword() {
        SysLoginActivity activity = start(SysLoginActivity.class, intentFor(SysLoginActivity.class));
        EditText phone = activity.findViewById(R.id.user_phone);
        EditText password = activity.findViewById(R.id.et_login_password);
        // The clicks follow the order of the checks: empty phone first, then empty password, then
        // phone format. Only a well-formed pair reaches the backend, and each click replaces the
        // latest toast.
        click(activity, R.id.btn_login);
        assertEquals("输入的手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        click(activity, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // "12345" has five digits, so it fails the phone-format check even though a password is
        // filled in.
        phone.setText("12345");
        password.setText("000001");
        click(activity, R.id.btn_login);
        assertEquals("输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        password.setText("999999");
        click(activity, R.id.btn_login);
        // Only the wrong-password case goes to the backend, so only it needs waitFor. Afterwards
        // no activity has been started and rememberPasswd is still false.
        waitFor("the refusal", () -> "验证码校验失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.getSharedPreferences("lock", 0).getBoolean("rememberPasswd", false));
    }

    @Test
    public void rememberedLoginLogsInAtStart() {
        // commit writes synchronously, so the values are in place before the activity is created
        // and reads them.
        SharedPreferences lock = RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0);
        lock.edit().putBoolean("rememberPasswd", true).putString("userPhone", "13800000001")
                .putString("userPwd", "999999").commit();
        // With the stored password 999999 the automatic login fails with a different toast from
        // the one shown for a manual wrong password.
        SysLoginActivity refused = start(SysLoginActivity.class, intentFor(SysLoginActivity.class));
        waitFor("the refusal", () -> "登陆失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(refused).peekNextStartedActivity());
        // Only the password changes; rememberPasswd and userPhone from the first write stay in
        // place.
        lock.edit().putString("userPwd", "000001").commit();
        SysLoginActivity activity = start(SysLoginActivity.class, intentFor(SysLoginActivity.class));
        waitFor("the main tabs", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // userName comes from the login answer, not from anything the test stored.
        assertEquals("王工", UserSession.userName);
    }

    @Test
    public void smsCodeButtonCountsDownAndShowsTheServersRefusal() {
        SysLoginActivity activity = start(SysLoginActivity.class, intentFor(SysLoginActivity.class));
        TextView button = activity.findViewById(R.id.tv_countdown_timer1);
        // Without a phone the request is refused on the device, so no wait is needed.
        click(activity, R.id.tv_countdown_timer1);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.user_phone)).setText("13900000009");
        // 13900000009 is not registered, yet the countdown still starts: the button shows its
        // remaining-time text and stays disabled while the refusal is shown.
        click(activity, R.id.tv_countdown_timer1);
        waitFor("the server's message", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.getText().toString().startsWith("剩余"));
        assertFalse(button.isEnabled());
        // Advancing the main looper by 61 seconds runs the countdown out, after which the button
        // shows its resend text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void logoutStopsTheServiceForgetsTheLoginAndOpensTheLoginScreen() {
        login();
        SharedPreferences lock = RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0);
        // The remembered login is stored before logout so that the test can see logout clear it.
        lock.edit().putBoolean("rememberPasswd", true).putString("userPhone", "13800000001").commit();
        TabActivity tabs = start(TabActivity.class, intentFor(TabActivity.class));
        // The exit button is on the profile tab, so that tab has to be selected first.
        click(tabs, R.id.tab_mine);
        click(tabs, R.id.user_exit_btn);
        Application app = RuntimeEnvironment.getApplication();
        // Logout stops MoniterService, sets rememberPasswd to false, removes userPhone and starts
        // the login screen.
        assertEquals(MoniterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(lock.getBoolean("rememberPasswd", true));
        assertFalse(lock.contains("userPhone"));
        assertEquals(SysLoginActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // A fresh login screen must not log in by itself once the remembered values are gone; idle
        // lets its startup work run before the check.
        SysLoginActivity login = start(SysLoginActivity.class, intentFor(SysLoginActivity.class));
        idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
