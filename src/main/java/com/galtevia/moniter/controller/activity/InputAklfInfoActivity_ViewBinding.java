/*
 * Connects InputAklfInfoActivity's name, iccid and button fields to their views and routes button
 * clicks to addDevice, then undoes all of it on unbind. The one-argument constructor searches the
 * activity window's decor view. A missing or mistyped view makes construction throw.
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

public class InputAklfInfoActivity_ViewBinding implements Unbinder {
  private InputAklfInfoActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view after the activity's field has
   * been cleared.
   */
  private View addDeviceView;

  @UiThread
  public InputAklfInfoActivity_ViewBinding(InputAklfInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputAklfInfoActivity_ViewBinding(final InputAklfInfoActivity target, View source) {
    this.target = target;

    target.aklf_name = Utils.findRequiredViewAsType(source, R.id.aklf_name, "field 'aklf_name'", EditText.class);
    target.aklf_iccid = Utils.findRequiredViewAsType(source, R.id.aklf_iccid, "field 'aklf_iccid'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_device_btn, "field 'add_device_btn' and method 'addDevice'");
    target.add_device_btn = Utils.castView(view, R.id.add_device_btn, "field 'add_device_btn'", Button.class);
    addDeviceView = view;
    // Clicks pass through ButterKnife's debouncing listener before calling addDevice on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAklfInfoActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aklf_name = null;
    target.aklf_iccid = null;
    target.add_device_btn = null;

    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}
