/*
 * Binds the friend list and the share button of RechargeDeviceShareActivity and sends button
 * clicks to shareDevice. The button view is also kept in shareDeviceView so unbind can remove its
 * listener; unbind may run only once.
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

public class RechargeDeviceShareActivity_ViewBinding implements Unbinder {
  private RechargeDeviceShareActivity target;

  private View shareDeviceView;

  @UiThread
  public RechargeDeviceShareActivity_ViewBinding(RechargeDeviceShareActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDeviceShareActivity_ViewBinding(final RechargeDeviceShareActivity target,
      View source) {
    this.target = target;

    View view;
    target.share_friends = Utils.findRequiredViewAsType(source, R.id.share_friends, "field 'share_friends'", EasyRecyclerView.class);
    // The same lookup feeds both the button field and the click listener, so the id must exist in
    // source.
    view = Utils.findRequiredView(source, R.id.share_device_btn, "field 'share_device_btn' and method 'shareDevice'");
    target.share_device_btn = Utils.castView(view, R.id.share_device_btn, "field 'share_device_btn'", Button.class);
    shareDeviceView = view;
    // Rapid repeat taps are filtered here before shareDevice runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDeviceShareActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_friends = null;
    target.share_device_btn = null;

    // Dropping the listener releases the activity reference that the anonymous class holds.
    shareDeviceView.setOnClickListener(null);
    shareDeviceView = null;
  }
}
