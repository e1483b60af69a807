/*
 * Binds the two payment buttons, the price row and the amount field of
 * DeviceEnergyRechargeActivity, and routes clicks on both buttons to its single onViewClicked
 * handler. Unbind clears the fields and removes both listeners, and it may run only once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

/**
 * 设备电费充值页
 */
public class DeviceEnergyRechargeActivity_ViewBinding implements Unbinder {
  private DeviceEnergyRechargeActivity target;

  /**
   * The two button views are kept so unbind can remove their listeners.
   */
  private View mWeixinView;

  private View alipayView;

  @UiThread
  public DeviceEnergyRechargeActivity_ViewBinding(DeviceEnergyRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceEnergyRechargeActivity_ViewBinding(DeviceEnergyRechargeActivity target,
      View source) {
    this.target = target;

    // One local is reused for both buttons; each is stored in its own field before the next
    // lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.weixin, "field 'mWeixin' and method 'onViewClicked'");
    target.mWeixin = Utils.castView(view, R.id.weixin, "field 'mWeixin'", TextView.class);
    mWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and onViewClicked picks WeChat or Alipay by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "field 'alipay' and method 'onViewClicked'");
    target.alipay = Utils.castView(view, R.id.alipay, "field 'alipay'", TextView.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views have no click handler, so they are only looked up and typed.
    target.electrovalence = Utils.findRequiredViewAsType(source, R.id.electrovalence, "field 'electrovalence'", LSettingItem.class);
    target.energy_recharge_num = Utils.findRequiredViewAsType(source, R.id.energy_recharge_num, "field 'energy_recharge_num'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceEnergyRechargeActivity target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeixin = null;
    target.alipay = null;
    target.electrovalence = null;
    target.energy_recharge_num = null;

    // Both listeners hold the activity, so both are removed.
    mWeixinView.setOnClickListener(null);
    mWeixinView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
