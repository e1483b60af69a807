/*
 * Connects RechargeRecordActivity's common_recycler_view field to the view with that id and sets
 * the field back to null on unbind. By default the view is looked up under the window's decor
 * view.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class RechargeRecordActivity_ViewBinding implements Unbinder {
  private RechargeRecordActivity target;

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target, View source) {
    this.target = target;

    target.common_recycler_view = Utils.findRequiredViewAsType(source, R.id.common_recycler_view, "field 'common_recycler_view'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.common_recycler_view = null;
  }
}
