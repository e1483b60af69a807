/*
 * Connects the flow-recharge activity's two pay buttons and plan row to views under a root view,
 * and undoes this in unbind. Each pay button is looked up once, stored in its field and kept for
 * unbind. Both clicks go to the same onViewClicked, which tells them apart by view id. The
 * one-argument constructor roots the lookup at the window's decor view.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceFlowRechargeActivity_ViewBinding implements Unbinder {
  private DeviceFlowRechargeActivity target;

  private View weixinView;

  private View alipayView;

  @UiThread
  public DeviceFlowRechargeActivity_ViewBinding(DeviceFlowRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceFlowRechargeActivity_ViewBinding(final DeviceFlowRechargeActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.weixin, "field 'mWeixin' and method 'onViewClicked'");
    target.mWeixin = Utils.castView(view, R.id.weixin, "field 'mWeixin'", TextView.class);
    weixinView = view;
    // The debouncing listener ignores taps that follow one another in quick succession, which
    // limits repeated order requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "field 'alipay' and method 'onViewClicked'");
    target.alipay = Utils.castView(view, R.id.alipay, "field 'alipay'", TextView.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flow_recharge = Utils.findRequiredViewAsType(source, R.id.flow_recharge, "field 'flow_recharge'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFlowRechargeActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeixin = null;
    target.alipay = null;
    target.flow_recharge = null;

    // Clearing the listeners removes the buttons' references back to the activity.
    weixinView.setOnClickListener(null);
    weixinView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
