/*
 * Looks up the info screen's three setting rows in a root view, stores them in the activity's
 * fields, and clears them again on unbind. Each lookup is required, so the layout must already be
 * set when the constructor runs.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // With no root passed in, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", LSettingItem.class);
    target.device_loc = Utils.findRequiredViewAsType(source, R.id.device_loc, "field 'device_loc'", LSettingItem.class);
    target.device_info_type = Utils.findRequiredViewAsType(source, R.id.device_info_type, "field 'device_info_type'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // Unbinding twice fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_name = null;
    target.device_loc = null;
    target.device_info_type = null;
  }
}
