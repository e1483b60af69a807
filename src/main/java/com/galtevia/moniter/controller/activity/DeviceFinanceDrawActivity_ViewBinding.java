/*
 * Binds the balance row and the amount field of DeviceFinanceDrawActivity, and routes clicks on
 * the draw_balance view to onViewClicked. Unbind clears both fields and the listener, and it may
 * run only once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

/**
 * 设备余额提现页面
 */
public class DeviceFinanceDrawActivity_ViewBinding implements Unbinder {
  private DeviceFinanceDrawActivity target;

  /**
   * draw_balance has no activity field, so this reference is the only handle unbind has for
   * removing its listener.
   */
  private View drawBalanceView;

  @UiThread
  public DeviceFinanceDrawActivity_ViewBinding(DeviceFinanceDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceFinanceDrawActivity_ViewBinding(DeviceFinanceDrawActivity target, View source) {
    this.target = target;

    target.device_balance = Utils.findRequiredViewAsType(source, R.id.device_balance, "field 'device_balance'", LSettingItem.class);
    target.draw_num = Utils.findRequiredViewAsType(source, R.id.draw_num, "field 'draw_num'", EditText.class);
    // Looked up only for its click handler; its type is not checked.
    View view = Utils.findRequiredView(source, R.id.draw_balance, "method 'onViewClicked'");
    drawBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFinanceDrawActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_balance = null;
    target.draw_num = null;

    // Removing the listener drops its reference to the activity.
    drawBalanceView.setOnClickListener(null);
    drawBalanceView = null;
  }
}
