/*
 * Binds the single recycler view of RechargeHistActivity to its field and clears it on unbind,
 * which may run only once because a second call throws. With only the activity given, the window's
 * decor view is the search root.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class RechargeHistActivity_ViewBinding implements Unbinder {
  private RechargeHistActivity target;

  @UiThread
  public RechargeHistActivity_ViewBinding(RechargeHistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHistActivity_ViewBinding(RechargeHistActivity target, View source) {
    this.target = target;

    // Fails if the id is missing from source or the view is not an EasyRecyclerView.
    target.common_recycler_view = Utils.findRequiredViewAsType(source, R.id.common_recycler_view, "field 'common_recycler_view'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.common_recycler_view = null;
  }
}
