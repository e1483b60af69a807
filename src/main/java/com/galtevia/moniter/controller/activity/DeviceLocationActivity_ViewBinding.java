/*
 * Looks up the location screen's map, address label, input field and button in a root view, and
 * stores them in the activity's fields. It also routes clicks on the button to manualLocation.
 * unbind clears those fields, detaches the click listener and drops the activity reference. It may
 * be called only once, and the layout must already be set when the constructor runs.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceLocationActivity_ViewBinding implements Unbinder {
  private DeviceLocationActivity target;

  /**
   * Kept so that unbind can detach the click listener it attached.
   */
  private View manualInputView;

  @UiThread
  public DeviceLocationActivity_ViewBinding(DeviceLocationActivity target) {
    // With no root passed in, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLocationActivity_ViewBinding(final DeviceLocationActivity target, View source) {
    this.target = target;

    target.device_location = Utils.findRequiredViewAsType(source, R.id.device_location, "field 'device_location'", MapView.class);
    target.location_addr = Utils.findRequiredViewAsType(source, R.id.location_addr, "field 'location_addr'", TextView.class);
    target.addr_input = Utils.findRequiredViewAsType(source, R.id.addr_input, "field 'addr_input'", EditText.class);
    // The button is looked up once as a plain view, used both for the typed field and as the click
    // target.
    manualInputView = Utils.findRequiredView(source, R.id.manual_input, "field 'manual_input' and method 'manualLocation'");
    target.manual_input = Utils.castView(manualInputView, R.id.manual_input, "field 'manual_input'", Button.class);
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // starts one geocode rather than two.
    manualInputView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.manualLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLocationActivity target = this.target;
    // Unbinding twice fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_location = null;
    target.location_addr = null;
    target.addr_input = null;
    target.manual_input = null;

    // Detaching the listener drops its captured reference to the activity.
    manualInputView.setOnClickListener(null);
    manualInputView = null;
  }
}
