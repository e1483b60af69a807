/*
 * Binds the two views of DeviceDelayListActivity and wires its add button to the activity's
 * addDeviceDelay handler. The constructor writes the views into the activity's fields, and unbind
 * clears them again; unbind must run only once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceDelayListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private DeviceDelayListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View addDeviceDelayBtnView;

  @UiThread
  public DeviceDelayListActivity_ViewBinding(DeviceDelayListActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDelayListActivity_ViewBinding(DeviceDelayListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not an EasyRecyclerView.
    target.device_delay_list = Utils.findRequiredViewAsType(source, R.id.device_delay_list, "field 'device_delay_list'", EasyRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.add_device_delay_btn, "field 'add_device_delay_btn' and method 'addDeviceDelay'");
    target.add_device_delay_btn = Utils.castView(view, R.id.add_device_delay_btn, "field 'add_device_delay_btn'", Button.class);
    addDeviceDelayBtnView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls addDeviceDelay
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDeviceDelay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDelayListActivity target = this.target;
    // A second unbind fails here rather than silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_delay_list = null;
    target.add_device_delay_btn = null;

    // Detaching the listener drops the anonymous listener's link to the activity.
    addDeviceDelayBtnView.setOnClickListener(null);
    addDeviceDelayBtnView = null;
  }
}
