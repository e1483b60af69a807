/*
 * Connects the chart and the two min/max setting items of DeviceGroupPowerChartActivity to their
 * layout views by id, and sets those fields back to null on unbind. The one-argument constructor
 * searches the window's decor view.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import lecho.lib.hellocharts.view.LineChartView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DeviceGroupPowerChartActivity_ViewBinding implements Unbinder {
  private DeviceGroupPowerChartActivity target;

  @UiThread
  public DeviceGroupPowerChartActivity_ViewBinding(DeviceGroupPowerChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceGroupPowerChartActivity_ViewBinding(DeviceGroupPowerChartActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, and the message
    // names the field.
    target.yc_line_chart = Utils.findRequiredViewAsType(source, R.id.yc_line_chart, "field 'yc_line_chart'", LineChartView.class);
    target.min_val = Utils.findRequiredViewAsType(source, R.id.min_val, "field 'min_val'", LSettingItem.class);
    target.max_val = Utils.findRequiredViewAsType(source, R.id.max_val, "field 'max_val'", LSettingItem.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceGroupPowerChartActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yc_line_chart = null;
    target.min_val = null;
    target.max_val = null;
  }
}
