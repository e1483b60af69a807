/*
 * Binds the six views of DeviceGroupShareConfigActivity by id and routes clicks on the commit
 * button to shareDeviceGroup. The button view is also kept in commitButton so unbind can detach
 * its listener after clearing the activity's fields. The single-argument constructor searches the
 * window's decor view.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceGroupShareConfigActivity_ViewBinding implements Unbinder {
  private DeviceGroupShareConfigActivity target;

  private View commitButton;

  @UiThread
  public DeviceGroupShareConfigActivity_ViewBinding(DeviceGroupShareConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listener below can call it.
   */
  @UiThread
  public DeviceGroupShareConfigActivity_ViewBinding(final DeviceGroupShareConfigActivity target,
      View source) {
    this.target = target;

    View view;
    target.share_privilege = Utils.findRequiredViewAsType(source, R.id.share_privilege, "field 'share_privilege'", TextView.class);
    target.enable_share = Utils.findRequiredViewAsType(source, R.id.enable_share, "field 'enable_share'", CheckBox.class);
    target.threshold_edit_privilege = Utils.findRequiredViewAsType(source, R.id.threshold_edit_privilege, "field 'threshold_edit_privilege'", TextView.class);
    target.enable_threshold_edit = Utils.findRequiredViewAsType(source, R.id.enable_threshold_edit, "field 'enable_threshold_edit'", CheckBox.class);
    // Found as a plain View first because it serves both the button field and the click binding;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.share_device_group_commit_btn, "field 'share_device_group_commit_btn' and method 'shareDeviceGroup'");
    target.share_device_group_commit_btn = Utils.castView(view, R.id.share_device_group_commit_btn, "field 'share_device_group_commit_btn'", Button.class);
    commitButton = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a fast double tap calls shareDeviceGroup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareDeviceGroup();
      }
    });
    target.threshold_edit_layout = Utils.findRequiredViewAsType(source, R.id.threshold_edit_layout, "field 'threshold_edit_layout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceGroupShareConfigActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_privilege = null;
    target.enable_share = null;
    target.threshold_edit_privilege = null;
    target.enable_threshold_edit = null;
    target.share_device_group_commit_btn = null;
    target.threshold_edit_layout = null;

    // Removing the listener drops the view's reference to target held through the anonymous class.
    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
