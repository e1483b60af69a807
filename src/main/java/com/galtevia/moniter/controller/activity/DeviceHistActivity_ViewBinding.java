/*
 * Finds the history screen's alarm list and its no-data background in a root view, stores them in
 * the activity's fields, and clears those fields on unbind. Each lookup is required, so the
 * activity's layout must already be set when the constructor runs.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceHistActivity_ViewBinding implements Unbinder {
  private DeviceHistActivity target;

  @UiThread
  public DeviceHistActivity_ViewBinding(DeviceHistActivity target) {
    // With no root passed in, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceHistActivity_ViewBinding(DeviceHistActivity target, View source) {
    this.target = target;

    target.device_hist_alarm = Utils.findRequiredViewAsType(source, R.id.device_hist_alarm, "field 'device_hist_alarm'", EasyRecyclerView.class);
    target.rl_device_hist_nodata_bg = Utils.findRequiredViewAsType(source, R.id.rl_device_hist_nodata_bg, "field 'rl_device_hist_nodata_bg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHistActivity target = this.target;
    // A second call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_hist_alarm = null;
    target.rl_device_hist_nodata_bg = null;
  }
}
