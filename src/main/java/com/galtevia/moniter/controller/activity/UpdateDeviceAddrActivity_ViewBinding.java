/*
 * Connects UpdateDeviceAddrActivity to its layout. The constructor looks up the address box and
 * the commit button by id under a root view and routes debounced button clicks to
 * updateDeviceAddr. unbind undoes all of this, once.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class UpdateDeviceAddrActivity_ViewBinding implements Unbinder {
  private UpdateDeviceAddrActivity target;

  private View commitBtnView;

  @UiThread
  public UpdateDeviceAddrActivity_ViewBinding(UpdateDeviceAddrActivity target) {
    // With no root view given, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeviceAddrActivity_ViewBinding(final UpdateDeviceAddrActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, using the quoted description, when the id is missing or the
    // view has a different type.
    target.device_addr_val = Utils.findRequiredViewAsType(source, R.id.device_addr_val, "field 'device_addr_val'", EditText.class);
    view = Utils.findRequiredView(source, R.id.device_addr_commit_btn, "field 'device_addr_commit_btn' and method 'updateDeviceAddr'");
    target.device_addr_commit_btn = Utils.castView(view, R.id.device_addr_commit_btn, "field 'device_addr_commit_btn'", Button.class);
    // Kept so that unbind can remove the click listener after the target's fields have been
    // cleared.
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateDeviceAddr();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDeviceAddrActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_addr_val = null;
    target.device_addr_commit_btn = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
