/*
 * Connects TabMapFragment's annotated fields to views found by id in the inflated layout, and
 * sends clicks on the device panel to onViewClicked. The constructor fills the fields. unbind
 * nulls them again and removes the click listener, which lets the fragment's later callbacks see
 * that the view is gone.
 */
package com.galtevia.moniter.controller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.galtevia.moniter.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class TabMapFragment_ViewBinding implements Unbinder {
  private TabMapFragment target;

  private View rlDeviceView;

  @UiThread
  public TabMapFragment_ViewBinding(final TabMapFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing or the view has another type, so the
    // layout and these fields must stay in step.
    target.mTvDeviceNameEd = Utils.findRequiredViewAsType(source, R.id.tv_device_name_ed, "field 'mTvDeviceNameEd'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_device, "field 'mRlDevice' and method 'onViewClicked'");
    target.mRlDevice = Utils.castView(view, R.id.rl_device, "field 'mRlDevice'", RelativeLayout.class);
    rlDeviceView = view;
    // The debouncing listener merges rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.map_device_count = Utils.findRequiredViewAsType(source, R.id.map_device_count, "field 'map_device_count'", Button.class);
    target.all_device_map = Utils.findRequiredViewAsType(source, R.id.all_device_map, "field 'all_device_map'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMapFragment target = this.target;
    // A second unbind throws, so each binding may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceNameEd = null;
    target.mRlDevice = null;
    target.map_device_count = null;
    target.all_device_map = null;

    rlDeviceView.setOnClickListener(null);
    rlDeviceView = null;
  }
}
