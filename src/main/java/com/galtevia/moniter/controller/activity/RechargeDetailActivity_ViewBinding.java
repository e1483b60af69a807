/*
 * Binds the seven rows of the recharge detail screen to the fields of RechargeDetailActivity and
 * clears them again on unbind. No listeners are set, so unbind only nulls fields. Each lookup
 * checks both that the id exists in source and that the view has the field's type.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
  private RechargeDetailActivity target;

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
    // Uses the decor view of the activity window as the search root, so binding must happen after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // string names the field in that error.
    target.recharge_type = Utils.findRequiredViewAsType(source, R.id.recharge_type, "field 'recharge_type'", LSettingItem.class);
    target.recharge_amount = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'recharge_amount'", LSettingItem.class);
    target.recharge_status = Utils.findRequiredViewAsType(source, R.id.recharge_status, "field 'recharge_status'", LSettingItem.class);
    target.recharge_date = Utils.findRequiredViewAsType(source, R.id.recharge_date, "field 'recharge_date'", LSettingItem.class);
    target.trade_no = Utils.findRequiredViewAsType(source, R.id.trade_no, "field 'trade_no'", LSettingItem.class);
    target.trade_account = Utils.findRequiredViewAsType(source, R.id.trade_account, "field 'trade_account'", LSettingItem.class);
    target.trade_content = Utils.findRequiredViewAsType(source, R.id.trade_content, "field 'trade_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDetailActivity target = this.target;
    // Clearing twice throws, which keeps unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the activity object lives on.
    target.recharge_type = null;
    target.recharge_amount = null;
    target.recharge_status = null;
    target.recharge_date = null;
    target.trade_no = null;
    target.trade_account = null;
    target.trade_content = null;
  }
}
