/*
 * Binds GridDeviceFragment's device_erv to its view in the layout and nulls it again on unbind.
 * The fragment's list callback tests that field for null to drop replies after its view is gone,
 * and a second unbind throws.
 */
package com.galtevia.moniter.controller.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class GridDeviceFragment_ViewBinding implements Unbinder{
  private GridDeviceFragment target;

  @UiThread
  public GridDeviceFragment_ViewBinding(GridDeviceFragment target, View source) {
    this.target = target;

    target.device_erv = Utils.findRequiredViewAsType(source, R.id.device_erv, "field 'device_erv'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_erv = null;
  }
}
