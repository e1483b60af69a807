/*
 * Connects UpdateInfoActivity to its layout. The value box and the submit button are looked up by
 * id under a root view, and debounced clicks on the button call updateInfo. unbind clears both
 * fields and the listener.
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

public class UpdateInfoActivity_ViewBinding implements Unbinder {
  private UpdateInfoActivity target;

  private View updateBtnView;

  @UiThread
  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target) {
    // Without a root view, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateInfoActivity_ViewBinding(final UpdateInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, using the quoted description, when the id is missing or the
    // view has a different type.
    target.update_info_val = Utils.findRequiredViewAsType(source, R.id.update_info_val, "field 'update_info_val'", EditText.class);
    view = Utils.findRequiredView(source, R.id.update_info_btn, "field 'update_info_btn' and method 'updateInfo'");
    target.update_info_btn = Utils.castView(view, R.id.update_info_btn, "field 'update_info_btn'", Button.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateInfoActivity target = this.target;
    // Only one unbind is allowed. target is nulled first, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.update_info_val = null;
    target.update_info_btn = null;

    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
