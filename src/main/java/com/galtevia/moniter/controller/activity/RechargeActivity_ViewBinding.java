/*
 * Binds the recharge screen's two payment-method text views and its amount choice group to fields
 * of RechargeActivity. Clicks on both text views go to the one handler onViewClicked, which
 * receives the clicked view and must tell the two apart by it. The constructor looks up each view
 * and sets its listener; unbind reverses that work and may run only once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.MyRadioGroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View alipayView;

  private View weixinView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With only the activity given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, so a
    // missing view stops binding at once.
    view = Utils.findRequiredView(source, R.id.weixin, "field 'mWeixin' and method 'onViewClicked'");
    target.mWeixin = Utils.castView(view, R.id.weixin, "field 'mWeixin'", TextView.class);
    weixinView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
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
    target.recharge_amount_items = Utils.findRequiredViewAsType(source, R.id.recharge_amount_items, "field 'recharge_amount_items'", MyRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call has nothing left to clear, so it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeixin = null;
    target.alipay = null;
    target.recharge_amount_items = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    weixinView.setOnClickListener(null);
    weixinView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
