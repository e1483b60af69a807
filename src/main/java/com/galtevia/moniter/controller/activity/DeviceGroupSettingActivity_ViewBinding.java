/*
 * Binds the name, device count and reassign-leader setting items of DeviceGroupSettingActivity to
 * their layout views by id, and sets the fields back to null on unbind. The single-argument
 * constructor uses the window's decor view as the search root.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceGroupSettingActivity_ViewBinding implements Unbinder {
  private DeviceGroupSettingActivity target;

  @UiThread
  public DeviceGroupSettingActivity_ViewBinding(DeviceGroupSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceGroupSettingActivity_ViewBinding(DeviceGroupSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view is not an LSettingItem.
    target.device_group_name = Utils.findRequiredViewAsType(source, R.id.device_group_name, "field 'device_group_name'", LSettingItem.class);
    target.device_group_device_num = Utils.findRequiredViewAsType(source, R.id.device_group_device_num, "field 'device_group_device_num'", LSettingItem.class);
    target.reassign_manager = Utils.findRequiredViewAsType(source, R.id.reassign_manager, "field 'reassign_manager'", LSettingItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceGroupSettingActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_group_name = null;
    target.device_group_device_num = null;
    target.reassign_manager = null;
  }
}
