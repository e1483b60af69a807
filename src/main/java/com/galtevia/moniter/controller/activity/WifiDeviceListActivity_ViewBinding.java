/*
 * Binds the two device buttons of WifiDeviceListActivity. The constructor finds each button by id
 * in the source view and attaches a debounced listener that calls addWiwfDevice or addWiwgDevice,
 * and unbind detaches both listeners. The views are kept in fields only so that unbind can reach
 * them again.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class WifiDeviceListActivity_ViewBinding implements Unbinder {
  private WifiDeviceListActivity target;

  private View wiwfDeviceView;

  private View wiwgDeviceView;

  @UiThread
  public WifiDeviceListActivity_ViewBinding(WifiDeviceListActivity target) {
    // Searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiDeviceListActivity_ViewBinding(final WifiDeviceListActivity target, View source) {
    this.target = target;

    View view;
    // The text names the method in the exception thrown when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.wiwf_device, "method 'addWiwfDevice'");
    wiwfDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWiwfDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.wiwg_device, "method 'addWiwgDevice'");
    wiwgDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWiwgDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    wiwfDeviceView.setOnClickListener(null);
    wiwfDeviceView = null;
    wiwgDeviceView.setOnClickListener(null);
    wiwgDeviceView = null;
  }
}
