package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galtevia.moniter.controller.activity.SysLoginActivity;
import com.galtevia.moniter.controller.activity.TabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserSession;

public class LoginTest extends StandInTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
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
        waitFor("the main tabs", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserSession.loggedIn);
        assertEquals("13800000001", activity.getSharedPreferences("lock", 0).getString("userPhone", ""));
    }
}
