/*
 * Binds the login screen's views to SysLoginActivity's fields and routes taps on the login button
 * to login() and taps on the countdown text to onViewClicked(). The constructor looks up each view
 * by id and throws if one is missing or has the wrong type. unbind clears the fields and both
 * listeners, and it can run only once per binding.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class SysLoginActivity_ViewBinding implements Unbinder {
  private SysLoginActivity target;

  private View loginButtonView;

  private View countdownTimerView;

  @UiThread
  public SysLoginActivity_ViewBinding(SysLoginActivity target) {
    // The window's decor view is the root of every lookup, so the activity's content must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysLoginActivity_ViewBinding(final SysLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or is not of the given class; the
    // quoted text names the field in that message.
    target.tvCopyrightNotic = Utils.findRequiredViewAsType(source, R.id.tv_copyright_notic, "field 'tvCopyrightNotic'", TextView.class);
    target.iv_login_eye = Utils.findRequiredViewAsType(source, R.id.iv_login_eye, "field 'iv_login_eye'", ImageView.class);
    target.tv_forget_password_login = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_login, "field 'tv_forget_password_login'", TextView.class);
    target.et_login_password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_login_password'", EditText.class);
    // The view is kept in loginButtonView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'bt_login_login' and method 'login'");
    target.bt_login_login = Utils.castView(view, R.id.btn_login, "field 'bt_login_login'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow one another before the main thread's
    // next pass, so a quick double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.et_login_name = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'et_login_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_countdown_timer1, "field 'tvCountdownTimer1' and method 'onViewClicked'");
    target.tvCountdownTimer1 = Utils.castView(view, R.id.tv_countdown_timer1, "field 'tvCountdownTimer1'", TextView.class);
    countdownTimerView = view;
    // Same debouncing for the countdown text, which calls onViewClicked().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rl_login_eye = Utils.findRequiredViewAsType(source, R.id.rl_login_eye, "field 'rl_login_eye'", RelativeLayout.class);
    target.cb_remember_password = Utils.findRequiredViewAsType(source, R.id.cb_remember_password, "field 'cb_remember_password'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysLoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCopyrightNotic = null;
    target.iv_login_eye = null;
    target.tv_forget_password_login = null;
    target.et_login_password = null;
    target.bt_login_login = null;
    target.et_login_name = null;
    target.tvCountdownTimer1 = null;
    target.rl_login_eye = null;
    target.cb_remember_password = null;

    // The listeners are removed so that the views no longer reference the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    countdownTimerView.setOnClickListener(null);
    countdownTimerView = null;
  }
}
