/*
 * Binds 18 fields of SettingDeviceMeasureSwitchActivity to views found by id under a source view,
 * and unbind sets all 18 back to null. Setting rows are cast to LSettingItem, the list to
 * EasyRecyclerView, and the partition views are kept as plain View. No listeners are attached, so
 * clearing the fields is the whole unbind.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.LSettingItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class SettingDeviceMeasureSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null marks bindings that are already cleared.
   */
  private SettingDeviceMeasureSwitchActivity target;

  @UiThread
  public SettingDeviceMeasureSwitchActivity_ViewBinding(SettingDeviceMeasureSwitchActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before binding,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDeviceMeasureSwitchActivity_ViewBinding(SettingDeviceMeasureSwitchActivity target, View source) {
    // Stored first so unbind can reach the same activity later.
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time, with the quoted field name in
    // the message.
    target.friendlist = Utils.findRequiredViewAsType(source, R.id.friendlist, "field 'friendlist'", EasyRecyclerView.class);
    // The field name and the id differ here: mLSDeviceName is bound to LS_DeviceName and
    // mLSDeviceLocatton to LS_DeviceLocatton. A rename on one side does not carry over to the
    // other.
    target.mLSDeviceName = Utils.findRequiredViewAsType(source, R.id.LS_DeviceName, "field 'mLSDeviceName'", LSettingItem.class);
    target.LS_DeviceRemark = Utils.findRequiredViewAsType(source, R.id.LS_DeviceRemark, "field 'LS_DeviceRemark'", LSettingItem.class);
    target.mLSDeviceLocatton = Utils.findRequiredViewAsType(source, R.id.LS_DeviceLocatton, "field 'mLSDeviceLocatton'", LSettingItem.class);
    target.device_iccid = Utils.findRequiredViewAsType(source, R.id.device_iccid, "field 'device_iccid'", LSettingItem.class);
    target.firmware = Utils.findRequiredViewAsType(source, R.id.firmware, "field 'firmware'", LSettingItem.class);
    // Bound without a cast, so any view type is accepted for the partition ids.
    target.partition_1 = Utils.findRequiredView(source, R.id.partition_1, "field 'partition_1'");
    target.partition_2 = Utils.findRequiredView(source, R.id.partition_2, "field 'partition_2'");
    target.device_localcontrol = Utils.findRequiredViewAsType(source, R.id.device_localcontrol, "field 'device_localcontrol'", LSettingItem.class);
    target.device_ectricityover = Utils.findRequiredViewAsType(source, R.id.device_ectricityover, "field 'device_ectricityover'", LSettingItem.class);
    target.reset_energy = Utils.findRequiredViewAsType(source, R.id.reset_energy, "field 'reset_energy'", LSettingItem.class);
    target.flow_start_date = Utils.findRequiredViewAsType(source, R.id.flow_start_date, "field 'flow_start_date'", LSettingItem.class);
    target.flow_end_date = Utils.findRequiredViewAsType(source, R.id.flow_end_date, "field 'flow_end_date'", LSettingItem.class);
    target.flow_recharge = Utils.findRequiredViewAsType(source, R.id.flow_recharge, "field 'flow_recharge'", LSettingItem.class);
    target.flow_partition = Utils.findRequiredView(source, R.id.flow_partition, "field 'flow_partition'");
    target.change_group = Utils.findRequiredViewAsType(source, R.id.change_group, "field 'change_group'", LSettingItem.class);
    target.oper_hist = Utils.findRequiredViewAsType(source, R.id.oper_hist, "field 'oper_hist'", LSettingItem.class);
    target.delete_device = Utils.findRequiredViewAsType(source, R.id.delete_device, "field 'delete_device'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDeviceMeasureSwitchActivity target = this.target;
    // A second call throws instead of clearing an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 18 fields cleared here are the same ones assigned in the constructor.
    target.friendlist = null;
    target.mLSDeviceName = null;
    target.LS_DeviceRemark = null;
    target.mLSDeviceLocatton = null;
    target.device_iccid = null;
    target.firmware = null;
    target.partition_1 = null;
    target.partition_2 = null;
    target.device_localcontrol = null;
    target.device_ectricityover = null;
    target.reset_energy = null;
    target.flow_start_date = null;
    target.flow_end_date = null;
    target.flow_recharge = null;
    target.flow_partition = null;
    target.change_group = null;
    target.oper_hist = null;
    target.delete_device = null;
  }
}
