/*
 * Binds 23 fields of RechargeSettingDeviceActivity to views found by id under a source view, and
 * unbind sets all 23 back to null. The activity must declare each field with a type that matches
 * its view. Setting rows are cast to LSettingItem, the list to EasyRecyclerView, and the partition
 * views are kept as plain View. No click listeners are attached here, so unbind only has to
 * release field references.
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

public class RechargeSettingDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind. A null value here means the bindings are
   * already cleared.
   */
  private RechargeSettingDeviceActivity target;

  @UiThread
  public RechargeSettingDeviceActivity_ViewBinding(RechargeSettingDeviceActivity target) {
    // The one-argument form uses the window's decor view as the search root, so the activity's
    // layout must already be set, or every required view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeSettingDeviceActivity_ViewBinding(RechargeSettingDeviceActivity target, View source) {
    // The target is stored before any lookup, so unbind can later reach the same activity.
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has the wrong type, so a layout change surfaces at bind time.
    target.friendlist = Utils.findRequiredViewAsType(source, R.id.friendlist, "field 'friendlist'", EasyRecyclerView.class);
    target.device_amount = Utils.findRequiredViewAsType(source, R.id.device_amount, "field 'device_amount'", LSettingItem.class);
    // Field names and id names differ here: mLSDeviceName is bound to the id LS_DeviceName and
    // mLSDeviceLocatton to LS_DeviceLocatton. Renaming one of them does not rename the other.
    target.mLSDeviceName = Utils.findRequiredViewAsType(source, R.id.LS_DeviceName, "field 'mLSDeviceName'", LSettingItem.class);
    target.LS_DeviceRemark = Utils.findRequiredViewAsType(source, R.id.LS_DeviceRemark, "field 'LS_DeviceRemark'", LSettingItem.class);
    target.mLSDeviceLocatton = Utils.findRequiredViewAsType(source, R.id.LS_DeviceLocatton, "field 'mLSDeviceLocatton'", LSettingItem.class);
    target.device_iccid = Utils.findRequiredViewAsType(source, R.id.device_iccid, "field 'device_iccid'", LSettingItem.class);
    target.firmware = Utils.findRequiredViewAsType(source, R.id.firmware, "field 'firmware'", LSettingItem.class);
    target.device_electrovalence = Utils.findRequiredViewAsType(source, R.id.device_electrovalence, "field 'device_electrovalence'", LSettingItem.class);
    target.device_boss_recharge = Utils.findRequiredViewAsType(source, R.id.device_boss_recharge, "field 'device_boss_recharge'", LSettingItem.class);
    target.device_clear_recharge = Utils.findRequiredViewAsType(source, R.id.device_clear_recharge, "field 'device_clear_recharge'", LSettingItem.class);
    target.device_recharge_hist = Utils.findRequiredViewAsType(source, R.id.device_recharge_hist, "field 'device_recharge_hist'", LSettingItem.class);
    // Partition views are bound without a cast, so any view type in the layout is accepted for
    // these ids.
    target.partition_1 = Utils.findRequiredView(source, R.id.partition_1, "field 'partition_1'");
    target.partition_2 = Utils.findRequiredView(source, R.id.partition_2, "field 'partition_2'");
    target.flow_start_date = Utils.findRequiredViewAsType(source, R.id.flow_start_date, "field 'flow_start_date'", LSettingItem.class);
    target.flow_end_date = Utils.findRequiredViewAsType(source, R.id.flow_end_date, "field 'flow_end_date'", LSettingItem.class);
    target.flow_recharge = Utils.findRequiredViewAsType(source, R.id.flow_recharge, "field 'flow_recharge'", LSettingItem.class);
    target.flow_partition = Utils.findRequiredView(source, R.id.flow_partition, "field 'flow_partition'");
    target.device_localcontrol = Utils.findRequiredViewAsType(source, R.id.device_localcontrol, "field 'device_localcontrol'", LSettingItem.class);
    target.device_ectricityover = Utils.findRequiredViewAsType(source, R.id.device_ectricityover, "field 'device_ectricityover'", LSettingItem.class);
    target.reset_energy = Utils.findRequiredViewAsType(source, R.id.reset_energy, "field 'reset_energy'", LSettingItem.class);
    target.change_group = Utils.findRequiredViewAsType(source, R.id.change_group, "field 'change_group'", LSettingItem.class);
    target.oper_hist = Utils.findRequiredViewAsType(source, R.id.oper_hist, "field 'oper_hist'", LSettingItem.class);
    target.delete_device = Utils.findRequiredViewAsType(source, R.id.delete_device, "field 'delete_device'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSettingDeviceActivity target = this.target;
    // A second unbind throws an IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references. The list matches the 23
    // fields assigned in the constructor.
    target.friendlist = null;
    target.device_amount = null;
    target.mLSDeviceName = null;
    target.LS_DeviceRemark = null;
    target.mLSDeviceLocatton = null;
    target.device_iccid = null;
    target.firmware = null;
    target.device_electrovalence = null;
    target.device_boss_recharge = null;
    target.device_clear_recharge = null;
    target.device_recharge_hist = null;
    target.partition_1 = null;
    target.partition_2 = null;
    target.flow_start_date = null;
    target.flow_end_date = null;
    target.flow_recharge = null;
    target.flow_partition = null;
    target.device_localcontrol = null;
    target.device_ectricityover = null;
    target.reset_energy = null;
    target.change_group = null;
    target.oper_hist = null;
    target.delete_device = null;
  }
}
