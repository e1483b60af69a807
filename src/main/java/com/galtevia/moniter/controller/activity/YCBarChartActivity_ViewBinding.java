/*
 * Fills the chart view and the three figure rows of YCBarChartActivity from the layout, and nulls
 * them again on unbind. Each lookup checks both that the id exists and that the view has the
 * expected class, and it names the field when it fails. unbind works once, and a second call
 * throws.
 */
package com.galtevia.moniter.controller.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;

import lecho.lib.hellocharts.view.ColumnChartView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class YCBarChartActivity_ViewBinding implements Unbinder {
  private YCBarChartActivity target;

  @UiThread
  public YCBarChartActivity_ViewBinding(YCBarChartActivity target) {
    // Looks up views across the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YCBarChartActivity_ViewBinding(YCBarChartActivity target, View source) {
    this.target = target;

    target.column_chart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'column_chart'", ColumnChartView.class);
    target.node_min = Utils.findRequiredViewAsType(source, R.id.node_min, "field 'node_min'", LSettingItem.class);
    target.node_average = Utils.findRequiredViewAsType(source, R.id.node_average, "field 'node_average'", LSettingItem.class);
    target.node_max = Utils.findRequiredViewAsType(source, R.id.node_max, "field 'node_max'", LSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first, which marks the binder as spent before the
    // fields are nulled.
    YCBarChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.column_chart = null;
    target.node_min = null;
    target.node_average = null;
    target.node_max = null;
  }
}
