/*
 * Wires the gprs and wifi views of AddDeviceActivity to meterDeviceClick and wiwfDeviceClick
 * through debouncing listeners. It sets no fields on the activity and keeps only the two views, so
 * that unbind can detach their listeners.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View gprsButton;

  private View wifiButton;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gprs, "method 'meterDeviceClick'");
    gprsButton = view;
    // DebouncingOnClickListener drops a rapid second click, so a double tap does not open the menu
    // or the Wi-Fi screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meterDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi, "method 'wiwfDeviceClick'");
    wifiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wiwfDeviceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gprsButton.setOnClickListener(null);
    gprsButton = null;
    wifiButton.setOnClickListener(null);
    wifiButton = null;
  }
}
